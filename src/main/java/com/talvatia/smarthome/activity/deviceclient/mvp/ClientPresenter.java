/*
 * Drives the device-client control screen. Each public method shows the loading state, hands the
 * request to the ClientApiImpl model and turns the three callback outcomes into view calls. Every
 * outcome hides loading first. A success with non-null data reports that operation as done, a
 * server error goes to that operation's own error method, and a failure goes to the shared
 * showError.
 */
package com.talvatia.smarthome.activity.deviceclient.mvp;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;

import java.util.List;
import java.util.Map;

public final class ClientPresenter extends BasePresenter {
	@Override
	protected BaseModel createModel() {
		// The inherited model field holds this instance, which the methods below cast to ClientApi
		// before calling it.
		return new ClientApiImpl();
	}

	/**
	 * netSwitch is final so the success callback can hand the requested value back to the view;
	 * the reply data itself is only checked for null, never read.
	 */
	public void setNetSwitch(String sn, String companyId, final int netSwitch, List<String> macList) {
		((DeviceClientContract.ClientView) proxyView).showLoading();
		((DeviceClientContract.ClientApi) model).postNetSwitch(getContext(), sn, companyId, netSwitch, macList, new CallbackRequest<Object>() {
			@Override
			public void onSuccess(int code, String msg, Object data) {
				((DeviceClientContract.ClientView) ClientPresenter.this.proxyView).hideLoading();
				// A success with null data hides the loading state but never notifies the view, so
				// the screen stays as it was.
				if (data != null) {
					((DeviceClientContract.ClientView) ClientPresenter.this.proxyView).onNetSwitchSet(netSwitch);
				}
			}

			@Override
			public void onError(int code, String msg) {
				((DeviceClientContract.ClientView) ClientPresenter.this.proxyView).hideLoading();
				((DeviceClientContract.ClientView) ClientPresenter.this.proxyView).showNetSwitchError(msg);
			}

			@Override
			public void onFailure(String error) {
				((DeviceClientContract.ClientView) ClientPresenter.this.proxyView).hideLoading();
				((DeviceClientContract.ClientView) ClientPresenter.this.proxyView).showError(error);
			}
		});
	}

	/**
	 * upRate and downRate are forwarded unchanged and become UpLimit and DownLimit in the request;
	 * the success callback passes nothing back.
	 */
	public void setLimitSwitch(String sn, String companyId, final int limitSwitch, int upRate, int downRate, List<String> macList) {
		((DeviceClientContract.ClientView) proxyView).showLoading();
		((DeviceClientContract.ClientApi) model).postLimitSwitch(getContext(), sn, companyId, limitSwitch, upRate, downRate, macList, new CallbackRequest<Object>() {
			@Override
			public void onSuccess(int code, String msg, Object data) {
				((DeviceClientContract.ClientView) ClientPresenter.this.proxyView).hideLoading();
				if (data != null) {
					((DeviceClientContract.ClientView) ClientPresenter.this.proxyView).onLimitSwitchSet();
				}
			}

			@Override
			public void onError(int code, String msg) {
				((DeviceClientContract.ClientView) ClientPresenter.this.proxyView).hideLoading();
				((DeviceClientContract.ClientView) ClientPresenter.this.proxyView).showLimitSwitchError(msg);
			}

			@Override
			public void onFailure(String error) {
				((DeviceClientContract.ClientView) ClientPresenter.this.proxyView).hideLoading();
				((DeviceClientContract.ClientView) ClientPresenter.this.proxyView).showError(error);
			}
		});
	}

	/**
	 * The map goes to the model as given, so the caller chooses every key in the request.
	 */
	public void setClientStatus(Map<String, Object> map) {
		((DeviceClientContract.ClientView) proxyView).showLoading();
		((DeviceClientContract.ClientApi) model).postClientStatus(getContext(), map, new CallbackRequest<Object>() {
			@Override
			public void onSuccess(int code, String msg, Object data) {
				((DeviceClientContract.ClientView) ClientPresenter.this.proxyView).hideLoading();
				if (data != null) {
					((DeviceClientContract.ClientView) ClientPresenter.this.proxyView).onClientStatusSet();
				}
			}

			@Override
			public void onError(int code, String msg) {
				((DeviceClientContract.ClientView) ClientPresenter.this.proxyView).hideLoading();
				((DeviceClientContract.ClientView) ClientPresenter.this.proxyView).showClientStatusError(msg);
			}

			@Override
			public void onFailure(String error) {
				((DeviceClientContract.ClientView) ClientPresenter.this.proxyView).hideLoading();
				((DeviceClientContract.ClientView) ClientPresenter.this.proxyView).showError(error);
			}
		});
	}
}
