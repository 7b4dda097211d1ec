/*
 * Runs each black-list request through Contract.Model and turns the callback into View2 calls.
 * Every request shows loading first and hides it in each callback before anything else. The
 * CallbackRequest methods report through onSuccess, onError and onFailure. The NetRequest methods
 * first return when no view is attached, then act on a success only when both the returned cmd and
 * code match fixed values. The model comes from createModel as a new NetworkModel.
 */
package com.talvatia.smarthome.activity.balckmenu.mvp;

import android.app.Activity;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.model.BlacMenuData;
import com.talvatia.smarthome.model.ConnectWirelessData;
import com.talvatia.smarthome.model.face.FaceBlackList;
import com.talvatia.smarthome.model.face.FaceDeviceList;

import java.util.List;

public final class Presenter extends BasePresenter<Contract.View2, Contract.Model> {

    public void queryBlackMenu(String sn, String cid) {
        proxyView.showLoading();
        model.queryBlackMenu(getContext(), sn, cid, new CallbackRequest<BlacMenuData>() {
            @Override
            public void onSuccess(int state, String msg, BlacMenuData blackMenuData) {
                proxyView.hideLoading();
                // A null body on success only hides the loading indicator; nothing is shown.
                if (blackMenuData!=null){
                    proxyView.showMacFilter(blackMenuData);
                }
            }

            @Override
            public void onError(int state, String msg) {
                proxyView.hideLoading();
                proxyView.showMessage(msg);
            }

            @Override
            public void onFailure(String msg) {
                proxyView.hideLoading();
                proxyView.showError(msg);
            }
        });
    }

    public void connectWireless(String sn, String cid) {
        proxyView.showLoading();
        model.connectWireless(getContext(), sn, cid, new CallbackRequest<ConnectWirelessData>() {
            @Override
            public void onSuccess(int state, String msg, ConnectWirelessData connectWirelessData) {
                proxyView.hideLoading();
                if (connectWirelessData!=null){
                    proxyView.showWirelessData(connectWirelessData);
                }
            }

            @Override
            public void onError(int state, String msg) {
                proxyView.hideLoading();
                proxyView.showFetchError(msg);
            }

            @Override
            public void onFailure(String msg) {
                proxyView.hideLoading();
                proxyView.showError(msg);
            }
        });
    }

    public void setMacFilter(String sn, String cid, int isOpen, List<String> macs) {
        proxyView.showLoading();
        model.setMacFilter(getContext(), sn, cid, isOpen, macs, new CallbackRequest<Object>() {
            @Override
            public void onSuccess(int state, String msg, Object s) {
                proxyView.hideLoading();
                // State 200 reports onOperationSuccess; any other state in a success callback
                // toasts the server message instead.
                if (200 == state) {
                    proxyView.onOperationSuccess();
                } else {
                    proxyView.showToast(msg);
                }

            }

            @Override
            public void onError(int state, String msg) {
                proxyView.hideLoading();
                proxyView.showToast(msg);
            }

            @Override
            public void onFailure(String msg) {
                proxyView.hideLoading();
                proxyView.showError(msg);
            }
        });
    }

    @Override
    protected Contract.Model createModel() {
        return new NetworkModel();
    }

    public void queryFaceDevices() {
        // Returning before showLoading means no indicator is opened for a detached view; the three
        // CallbackRequest methods above make no such check.
        if (!isViewAttached()) {
            return;
        }
        proxyView.showLoading();
        model.queryFaceDevices((Activity) getContext(), new NetRequest<FaceDeviceList>() {
            @Override
            public void onSuccess(int code, String msg, FaceDeviceList faceDeviceList, int cmd) {
                proxyView.hideLoading();
                // A null body hides loading and returns silently.
                if (faceDeviceList == null) {
                    return;
                }
                // Replies with any other cmd are ignored; with 8214, only code 36865 shows the
                // list and any other code goes to showRefreshError.
                if (cmd == 8214) {
                    if (code == 36865) {
                        proxyView.showFaceDeviceList(faceDeviceList);
                    } else {
                        proxyView.showRefreshError(msg);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                proxyView.hideLoading();
                proxyView.showRefreshError(msg);
            }

            @Override
            public void onConnectFailed() {
                proxyView.hideLoading();
                proxyView.showNetworkError();
            }


        });
    }

    public void queryFaceBlackList() {
        if (!isViewAttached()) {
            return;
        }
        proxyView.showLoading();
        model.queryFaceBlackList((Activity) getContext(), new NetRequest<FaceBlackList>() {
            @Override
            public void onSuccess(int code, String msg, FaceBlackList faceBlackList, int cmd) {
                proxyView.hideLoading();
                if (faceBlackList == null) {
                    return;
                }
                // Same pattern: cmd 8208 with code 36865 shows the list, another code goes to
                // showDeleteError, any other cmd is ignored.
                if (cmd == 8208) {
                    if (code == 36865) {
                        proxyView.showFaceBlackList(faceBlackList);
                    } else {
                        proxyView.showDeleteError(msg);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // Transport failures for this query are also reported through showDeleteError.
                proxyView.hideLoading();
                proxyView.showDeleteError(msg);
            }

            @Override
            public void onConnectFailed() {
                proxyView.hideLoading();
                proxyView.showNetworkError();
            }


        });
    }


    public void setMacFilterEntries(int macFilterSwitch, List<String> macs) {
        if (!isViewAttached()) {
            return;
        }
        proxyView.showLoading();
        model.setMacFilterEntries((Activity) getContext(), macFilterSwitch, macs, new NetRequest<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object o, int cmd) {
                proxyView.hideLoading();
                // A null result object ends handling here, even when cmd and code would otherwise
                // match.
                if (o == null) {
                    return;
                }

                // cmd 8210 with code 36865 calls showDeviceUnconnected; any other code goes to
                // showSaveError; other cmd values are ignored.
                if (cmd == 8210) {
                    if (code == 36865) {
                        proxyView.showDeviceUnconnected();
                    } else {
                        proxyView.showSaveError(msg);
                    }
                }


            }

            @Override
            public void onFailure(String msg) {
                proxyView.hideLoading();
                proxyView.showSaveError(msg);

            }

            @Override
            public void onConnectFailed() {
                // In all three NetRequest calls a failed connection maps to showNetworkError,
                // without a message.
                proxyView.hideLoading();
                proxyView.showNetworkError();
            }


        });
    }

}
