/*
 * Drives the device screen: each public method starts one request through the DeviceModel and
 * turns its callbacks into calls on the view. Most callbacks hide the loading indicator before
 * reporting. Requests built on NetRequest run only while the view is attached and cast the context
 * to an Activity. They accept a success only when the data is non-null and the reply type matches
 * the expected code, so other replies are dropped without a view call. Requests built on
 * CallbackRequest send server errors and network failures to separate view methods. Several
 * methods judge success by a status inside onSuccess, 200 or 0x9001, rather than by which callback
 * fires.
 */
package com.talvatia.smarthome.activity.device.request;

import android.app.Activity;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.model.ConnectWirelessData;
import com.talvatia.smarthome.model.RomaingData;
import com.talvatia.smarthome.model.UpgradeData;
import com.talvatia.smarthome.model.WirelessDetailFullData.DataBean;
import com.talvatia.smarthome.model.device.DeviceBaseInfo;
import com.talvatia.smarthome.model.device.DeviceStatusInfo;
import com.talvatia.smarthome.model.face.FaceDeviceList;
import com.talvatia.smarthome.model.face.FaceRomaingData;
import com.talvatia.smarthome.model.face.FacedeviceStatusInfo;
import com.talvatia.smarthome.model.face.FacetcpBaseInfo;
import com.talvatia.smarthome.model.face.FamilyData;

import java.util.Map;

public final class DevicePresenter extends BasePresenter<DeviceContract.DeviceView, DeviceContract.DeviceModel> {
    @Override
    protected final DeviceContract.DeviceModel createModel() {
        // Supplies DeviceModelImpl as this presenter's model; the methods below reach it through
        // the model field.
        return new DeviceModelImpl();
    }

    public final void loadDeviceBaseInfo() {
        // Because of this check, nothing is sent while the view is detached. The context must also
        // be an Activity, or the cast throws ClassCastException.
        if (isViewAttached()) {
            model.getDeviceBaseInfo((Activity) getContext(), new NetRequest<DeviceBaseInfo>() {
                @Override
                public void onSuccess(int error, String message, DeviceBaseInfo data, int type) {
                    DeviceBaseInfo info = data;
                    // replies carry the request code plus one
                    if (info != null && type == 8198) {
                        proxyView.showDeviceBaseInfo(info);
                    }
                }

                @Override
                public void onFailure(String information) {
                    // This request shows no loading indicator, so its callbacks report without
                    // hiding one.
                    proxyView.showDeviceBaseInfoError(information);
                }

                @Override
                public void onConnectFailed() {
                    proxyView.showTimeout();
                }
            });
        }
    }

    public final void loadFamily() {
        if (isViewAttached()) {
            model.getFamily((Activity) getContext(), new NetRequest<FamilyData>() {
                @Override
                public void onSuccess(int error, String message, FamilyData data, int type) {
                    FamilyData info = data;
                    // 8232 is one above the 8231 sent by getFamily. A reply of any other type, or
                    // with null data, is dropped without telling the view.
                    if (info != null && type == 8232) {
                        proxyView.showFamily(info);
                    }
                }

                @Override
                public void onFailure(String information) {
                    // Failures go to the face device list error method, the same one
                    // loadFaceRoaming uses.
                    proxyView.showFaceDeviceListError(information);
                }

                @Override
                public void onConnectFailed() {
                    proxyView.showTimeout();
                }
            });
        }
    }

    public final void loadFaceRoaming() {
        if (isViewAttached()) {
            model.getFaceRoaming((Activity) getContext(), new NetRequest<FaceRomaingData>() {
                @Override
                public void onSuccess(int error, String message, FaceRomaingData data, int type) {
                    FaceRomaingData info = data;
                    if (info != null && type == 8228) {
                        proxyView.showFaceRoaming(info);
                    }
                }

                @Override
                public void onFailure(String information) {
                    proxyView.showFaceDeviceListError(information);
                }

                @Override
                public void onConnectFailed() {
                    proxyView.showTimeout();
                }
            });
        }
    }

    public final void loadFaceDeviceList() {
        if (isViewAttached()) {
            model.getFaceDeviceList((Activity) getContext(), new NetRequest<FaceDeviceList>() {
                @Override
                public void onSuccess(int error, String message, FaceDeviceList data, int type) {
                    FaceDeviceList info = data;
                    proxyView.hideLoading();
                    // Both conditions gate the whole branch, so a reply of another type or with
                    // null data only hides the indicator.
                    if (info != null && type == 8214) {
                        // Only status 0x9001 counts as a list to show. A matching, non-null reply
                        // with any other status shows the empty state instead.
                        if (error == 0x9001) {
                            proxyView.showFaceDeviceList(info);
                        } else {
                            proxyView.showFaceDeviceListEmpty();
                        }
                    }
                }

                @Override
                public void onFailure(String information) {
                    proxyView.hideLoading();
                    // A request failure is presented as an empty list, not as an error message.
                    proxyView.showFaceDeviceListEmpty();
                }

                @Override
                public void onConnectFailed() {
                    proxyView.hideLoading();
                    proxyView.showTimeout();
                }
            });
        }
    }

    public final void loadFaceDeviceStatus() {
        if (isViewAttached()) {
            // Loading is shown before sending and hidden first in every callback, so the indicator
            // clears whatever the outcome.
            proxyView.showLoading();
            model.getFaceDeviceStatus((Activity) getContext(), new NetRequest<FacedeviceStatusInfo>() {
                @Override
                public void onSuccess(int error, String message, FacedeviceStatusInfo data, int type) {
                    FacedeviceStatusInfo info = data;
                    proxyView.hideLoading();
                    if (info != null && type == 8212) {
                        proxyView.showFaceDeviceStatus(info);
                    }
                }

                @Override
                public void onFailure(String information) {
                    proxyView.hideLoading();
                    proxyView.showFaceDeviceStatusError(information);
                }

                @Override
                public void onConnectFailed() {
                    proxyView.hideLoading();
                    proxyView.showTimeout();
                }
            });
        }
    }

    public final void loadFaceTcpInfo() {
        if (isViewAttached()) {
            proxyView.showLoading();
            model.getFaceTcpInfo((Activity) getContext(), new NetRequest<FacetcpBaseInfo>() {
                @Override
                public void onSuccess(int error, String message, FacetcpBaseInfo data, int type) {
                    FacetcpBaseInfo info = data;
                    proxyView.hideLoading();
                    // 8200 pairs with the 8199 sent by getFaceTcpInfo.
                    if (info != null && type == 8200) {
                        proxyView.showFaceTcpInfo(info);
                    }
                }

                @Override
                public void onFailure(String information) {
                    proxyView.hideLoading();
                    proxyView.showFaceTcpError(information);
                }

                @Override
                public void onConnectFailed() {
                    proxyView.hideLoading();
                    proxyView.showTimeout();
                }
            });
        }
    }

    public final void loadRoaming(String companyId, String sn) {
        // This runs with no attachment check, and its success callback passes data to the view
        // even when it is null.
        model.getRoaming(getContext(), companyId, sn, new CallbackRequest<RomaingData>() {
            @Override
            public void onSuccess(int error, String message, RomaingData data) {
                RomaingData info = data;
                proxyView.showRoaming(info);
            }

            @Override
            public void onError(int error, String information) {
                // The server's error code is ignored here; only its message reaches the view.
                proxyView.showRoamingError(information);
            }

            @Override
            public void onFailure(String information) {
                proxyView.showNetworkError(information);
            }
        });
    }

    public final void loadWirelessDetail(String sn, String companyId) {
        proxyView.showLoading();
        model.getWirelessDetail(getContext(), sn, companyId, new CallbackRequest<DataBean>() {
            @Override
            public void onSuccess(int error, String message, DataBean data) {
                DataBean info = data;
                proxyView.hideLoading();
                // The success status is forwarded along with the data, so the view decides what
                // each code means.
                proxyView.showWirelessDetail(error, info);
            }

            @Override
            public void onError(int error, String information) {
                proxyView.hideLoading();
                proxyView.showWirelessDetailError(information);
            }

            @Override
            public void onFailure(String information) {
                proxyView.hideLoading();
                proxyView.showNetworkError(information);
            }
        });
    }

    public final void loadConnectWireless(String sn, String companyId) {
        proxyView.showLoading();
        model.connectWireless(getContext(), sn, companyId, new CallbackRequest<ConnectWirelessData>() {
            @Override
            public void onSuccess(int error, String message, ConnectWirelessData data) {
                ConnectWirelessData info = data;
                proxyView.hideLoading();
                // A null payload on success hides the indicator and reports nothing.
                if (info != null) {
                    proxyView.showConnectWireless(info);
                }
            }

            @Override
            public void onError(int error, String information) {
                proxyView.hideLoading();
                // Server errors drop their message and show a generic failure; only network
                // failures pass their text on.
                proxyView.showConnectWirelessFailed();
            }

            @Override
            public void onFailure(String information) {
                proxyView.hideLoading();
                proxyView.showNetworkError(information);
            }
        });
    }

    public final void upgradeDevice(String companyId, String sn, int requestType, String url, String version,
                                    int configTimes, int strategyType, int upgradeType) {
        proxyView.showLoading();
        // requestType 2 expects an UpgradeData reply and checks its status. Every other value
        // expects no payload and reports success on any onSuccess.
        if (requestType == 2) {
            // configTimes fills the retainConfig position, so it is sent under RetainConfig.
            model.upgradeDevice(getContext(), companyId, sn, requestType, url, version, configTimes,
                    strategyType, upgradeType, new CallbackRequest<UpgradeData>() {
                        @Override
                        public void onSuccess(int code, String message, UpgradeData data) {
                            UpgradeData info = data;
                            proxyView.hideLoading();
                            // Reaching onSuccess is not enough here: a status other than 200, for
                            // example 404, shows the reply's message as an error.
                            if (code == 200) {
                                proxyView.showUpgradeResult(requestType, info);
                            } else {
                                proxyView.showError(message);
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            proxyView.hideLoading();
                            // Code 501 is replaced with a localized message. The two branches use
                            // different strings for it: upgrade_version_not_exist here and
                            // no_upgrade_version below.
                            if (code == 501) {
                                proxyView.showError(getContext().getString(R.string.upgrade_version_not_exist));
                            } else {
                                proxyView.showError(message);
                            }
                        }

                        @Override
                        public void onFailure(String information) {
                            proxyView.hideLoading();
                            proxyView.showNetworkError(information);
                        }
                    });
        } else {
            model.upgradeDevice(getContext(), companyId, sn, requestType, url, version, configTimes,
                    strategyType, upgradeType, new CallbackRequest<Object>() {
                        @Override
                        public void onSuccess(int code, String message, Object data) {
                            proxyView.hideLoading();
                            // This branch carries no data; the view gets requestType so it can
                            // tell which kind of request finished.
                            proxyView.showUpgradeResult(requestType, null);
                        }

                        @Override
                        public void onError(int code, String message) {
                            proxyView.hideLoading();
                            if (code == 501) {
                                proxyView.showError(getContext().getString(R.string.no_upgrade_version));
                            } else {
                                proxyView.showError(message);
                            }
                        }

                        @Override
                        public void onFailure(String information) {
                            proxyView.hideLoading();
                            proxyView.showNetworkError(information);
                        }
                    });
        }
    }

    /**
     * The map goes to the model, which adds CompanyId and Sn to it in place.
     */
    public final void submitDeviceInfo(Map<String, Object> map) {
        proxyView.showLoading();
        model.submitDeviceInfo(getContext(), map, new CallbackRequest<Object>() {
            @Override
            public void onSuccess(int error, String message, Object data) {
                proxyView.hideLoading();
                // Only status 200 inside onSuccess counts as saved; any other status shows the
                // reply message as a save error.
                if (error == 200) {
                    proxyView.showSaveSuccess();
                } else {
                    proxyView.showSaveError(message);
                }
            }

            @Override
            public void onError(int error, String information) {
                proxyView.hideLoading();
                proxyView.showSaveError(information);
            }

            @Override
            public void onFailure(String information) {
                proxyView.hideLoading();
                proxyView.showNetworkError(information);
            }
        });
    }

    public final void saveFaceTcpInfo(FacetcpBaseInfo data) {
        if (isViewAttached()) {
            proxyView.showLoading();
            model.saveFaceTcpInfo((Activity) getContext(), data, new NetRequest<Object>() {
                @Override
                public void onSuccess(int error, String message, Object data, int type) {
                    proxyView.hideLoading();
                    // Here data is the reply payload, which shadows the FacetcpBaseInfo argument.
                    // Success needs it non-null plus reply type 8202, one above the 8201 that was
                    // sent; otherwise only the indicator is hidden.
                    if (data != null && type == 8202) {
                        proxyView.showFaceRegisterSuccess();
                    }
                }

                @Override
                public void onFailure(String information) {
                    proxyView.hideLoading();
                    proxyView.showFaceRegisterError(information);
                }

                @Override
                public void onConnectFailed() {
                    proxyView.hideLoading();
                    proxyView.showTimeout();
                }
            });
        }
    }

    public final void deleteFaceDevice() {
        if (isViewAttached()) {
            proxyView.showLoading();
            model.deleteFaceDevice((Activity) getContext(), new NetRequest<Object>() {
                @Override
                public void onSuccess(int code, String message, Object data, int requestType) {
                    proxyView.hideLoading();
                    // The expected type is 8212, the same as a face status reply, because this
                    // request reuses code 8211. Within a match, status 0x9001 shows deletion and
                    // any other status shows the message as an error.
                    if (data != null && requestType == 8212) {
                        if (code == 0x9001) {
                            proxyView.showDeleteSuccess();
                        } else {
                            proxyView.showDeleteError(message);
                        }
                    }
                }

                @Override
                public void onFailure(String information) {
                    proxyView.hideLoading();
                    proxyView.showDeleteError(information);
                }

                @Override
                public void onConnectFailed() {
                    // A connection failure here only hides the indicator; the view gets no timeout
                    // or error call.
                    proxyView.hideLoading();
                }
            });
        }
    }

    public final void updateDeviceOperation(String sn, String companyId) {
        proxyView.showLoading();
        model.updateDeviceOperation(getContext(), sn, companyId, new CallbackRequest<Object>() {
            @Override
            public void onSuccess(int code, String message, Object data) {
                proxyView.hideLoading();
                // Status 200 shows success; any other status inside onSuccess is reported as an
                // update error with the reply message.
                if (code == 200) {
                    proxyView.showUpdateSuccess();
                } else {
                    proxyView.showUpdateError(message);
                }
            }

            @Override
            public void onError(int code, String information) {
                proxyView.hideLoading();
                proxyView.showUpdateError(information);
            }

            @Override
            public void onFailure(String information) {
                proxyView.hideLoading();
                proxyView.showNetworkError(information);
            }
        });
    }

    public final void updateNickName(String sn, String nickName) {
        proxyView.showLoading();
        model.updateNickName(getContext(), sn, nickName, new CallbackRequest<Object>() {
            @Override
            public void onSuccess(int error, String message, Object data) {
                proxyView.hideLoading();
                // Reports the nickName captured from the outer call, whatever the reply holds, and
                // does so without checking a status.
                proxyView.showNickNameSuccess(nickName);
            }

            @Override
            public void onError(int error, String information) {
                proxyView.hideLoading();
                proxyView.showNickNameError(information);
            }

            @Override
            public void onFailure(String information) {
                proxyView.hideLoading();
                proxyView.showNetworkError(information);
            }
        });
    }

    public final void loadDeviceStatus(String deviceId, String companyId) {
        // deviceId is sent as the serial, and the model adds OperationType 6. No showLoading
        // precedes this request, but each callback still hides the indicator.
        model.getDeviceStatus(getContext(), deviceId, companyId, new CallbackRequest<DeviceStatusInfo>() {
            @Override
            public void onSuccess(int error, String message, DeviceStatusInfo data) {
                DeviceStatusInfo info = data;
                proxyView.hideLoading();
                // Null data on success hides the indicator and shows nothing.
                if (info != null) {
                    proxyView.showDeviceStatus(info);
                }
            }

            @Override
            public void onError(int error, String information) {
                proxyView.hideLoading();
                proxyView.showDeviceStatusError(information);
            }

            @Override
            public void onFailure(String information) {
                proxyView.hideLoading();
                proxyView.showNetworkError(information);
            }
        });
    }
}
