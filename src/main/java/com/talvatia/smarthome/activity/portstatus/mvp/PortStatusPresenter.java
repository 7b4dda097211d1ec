/*
 * Loads port and face status for the port status view. Each load shows the loading indicator and
 * calls the model made in createModel. It then turns the callback outcome into one view call,
 * alongside hiding the indicator. Port status results are accepted by response code and face
 * status results by reply command.
 */
package com.talvatia.smarthome.activity.portstatus.mvp;

import android.app.Activity;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.model.PortStatusData;
import com.talvatia.smarthome.model.face.FacePortStatus;

public final class PortStatusPresenter extends BasePresenter {

    @Override
    protected final BaseModel createModel() {
        // The casts of model to PortStatusModel in both load methods depend on this returning
        // PortStatusModelImpl.
        return new PortStatusModelImpl();
    }

    public final void loadPortStatus() {
        // 显示 Loading 状态
        ((PortStatusContract.PortStatusView) proxyView).showLoading();

        // 请求数据
        ((PortStatusContract.PortStatusModel) model).requestPortStatus(getContext(), new CallbackRequest<PortStatusData>() {
            @Override
            public final void onSuccess(int code, String message, PortStatusData result) {
                PortStatusData data = result; // 强转回真实类型
                ((PortStatusContract.PortStatusView) proxyView).hideLoading();
                // Loading is hidden first in every case; only code 200 shows the data, and any
                // other code, such as 500, shows the load error.
                if(code==200/*成功*/){
                    ((PortStatusContract.PortStatusView) proxyView).showPortStatus(data);
                }else {
                    ((PortStatusContract.PortStatusView) proxyView).showLoadError();
                }
            }

            // The failure and error callbacks both end in the same load error view, so the view
            // cannot tell them apart.
            @Override
            public final void onFailure(String message) {
                ((PortStatusContract.PortStatusView) proxyView).showLoadError();
                ((PortStatusContract.PortStatusView) proxyView).hideLoading();
            }

            @Override
            public final void onError(int code, String message) {
                ((PortStatusContract.PortStatusView) proxyView).showLoadError();
                ((PortStatusContract.PortStatusView) proxyView).hideLoading();
            }
        });
    }
    
    /**
     * When no view is attached, the method returns without showing loading or sending anything.
     */
    public final void loadFaceStatus(){
        // 判断 View 层是否存活
        if (isViewAttached()) {
            // 显示 Loading 状态
            ((PortStatusContract.PortStatusView) proxyView).showLoading();
            // 请求数据
            ((PortStatusContract.PortStatusModel) model).requestFaceStatus((Activity) getContext(), new NetRequest<FacePortStatus>() {
                @Override
                public final void onSuccess(int code, String message, FacePortStatus result, int cmd) {
                    FacePortStatus status = result; // 强转回真实类型
                    ((PortStatusContract.PortStatusView) proxyView).hideLoading();
                    // A reply with another command, or a null status, hides loading and shows
                    // nothing else, leaving the view unchanged.
                    if(status!=null&&cmd==0x2038){
                        ((PortStatusContract.PortStatusView) proxyView).showFacePortStatus(status);
                    }
                }

                @Override
                public final void onFailure(String message) {
                    ((PortStatusContract.PortStatusView) proxyView).hideLoading();
                    ((PortStatusContract.PortStatusView) proxyView).showFaceError();
                }

                // A failed connection is reported as a timeout, which is separate from the failure
                // message path above.
                @Override
                public final void onConnectFailed() {
                    ((PortStatusContract.PortStatusView) proxyView).hideLoading();
                    ((PortStatusContract.PortStatusView) proxyView).showFaceTimeout();
                }
            });
        }
    }
}
