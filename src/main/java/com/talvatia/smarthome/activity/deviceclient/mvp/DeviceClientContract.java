/*
 * Pairs the request interface the presenter calls with the view interface it reports to, so model
 * and screen share one set of device-client operations.
 */
package com.talvatia.smarthome.activity.deviceclient.mvp;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;

import java.util.List;
import java.util.Map;

public final class DeviceClientContract {
	/**
	 * Package-private, so only code in this package, such as ClientApiImpl and ClientPresenter,
	 * can use it.
	 */
	interface ClientApi extends BaseModel {
		void postNetSwitch(Context context, String sn, String companyId, int netSwitch, List<String> macList, CallbackRequest callbackRequest);

		void postLimitSwitch(Context context, String sn, String companyId, int limitSwitch, int upRate, int downRate, List<String> macList, CallbackRequest callbackRequest);

		void postClientStatus(Context context, Map<String, Object> map, CallbackRequest callbackRequest);
	}

	/**
	 * Each operation has a success method and its own error method, while showError is shared by
	 * the failure callbacks of all three.
	 */
	public interface ClientView extends BaseView {
		void onNetSwitchSet(int netSwitch);
		void onLimitSwitchSet();
		void onClientStatusSet();
		void showNetSwitchError(String message);
		void showLimitSwitchError(String message);
		void showClientStatusError(String message);
		void showError(String message);
	}
}
