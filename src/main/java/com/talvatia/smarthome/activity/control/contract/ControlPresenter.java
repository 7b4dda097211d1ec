/*
 * Connects ControlView to ControlNetModel: each public method asks the model for one request and
 * supplies an anonymous callback that turns the reply into view calls. Methods that show a loading
 * indicator hide it again in each callback they override, so a success, error or failure reply
 * ends the spinner. Server errors and transport failures are routed separately, the latter usually
 * to showNetError. The two NetRequest-based queries cast the presenter's context to an Activity,
 * so they need an Activity context.
 */
package com.talvatia.smarthome.activity.control.contract;

import android.app.Activity;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.model.AddressData;
import com.talvatia.smarthome.model.DeviceLedData;
import com.talvatia.smarthome.model.RomaingData;
import com.talvatia.smarthome.model.UpgradeData;
import com.talvatia.smarthome.model.device.DeviceBaseInfo;

import java.util.Map;

public final class ControlPresenter extends BasePresenter {

    /**
     * Loading is shown first and hidden on every outcome; a server error goes to showLedError and
     * a transport failure to showNetError.
     */
    public void loadLedData(String sn) {
        ((ControlContract.ControlView) proxyView).showLoading();
        ((ControlContract.ControlModel) model).requestLedData(getContext(), sn, new CallbackRequest<DeviceLedData>() {
            @Override
            public void onSuccess(int code, String msg, DeviceLedData obj) {
                DeviceLedData data = obj;
                ((ControlContract.ControlView) proxyView).hideLoading();
                ((ControlContract.ControlView) proxyView).showLedData(data);
            }

            @Override
            public void onError(int code, String msg) {
                ((ControlContract.ControlView) proxyView).hideLoading();
                ((ControlContract.ControlView) proxyView).showLedError(msg);
            }

            @Override
            public void onFailure(String msg) {
                ((ControlContract.ControlView) proxyView).hideLoading();
                ((ControlContract.ControlView) proxyView).showNetError(msg);
            }
        });
    }

    /**
     * No loading indicator is shown here, but each callback still hides one, so any spinner left
     * by an earlier call is cleared. On a server error the view only hides loading and gets no
     * message.
     */
    public void loadAddress(int type, String pid) {
        ((ControlContract.ControlModel) model).requestAddress(getContext(), type, pid, new CallbackRequest<AddressData.DataBean>() {
            @Override
            public void onSuccess(int code, String msg, AddressData.DataBean obj) {
                AddressData.DataBean data = obj;
                ((ControlContract.ControlView) proxyView).hideLoading();
                ((ControlContract.ControlView) proxyView).showAddress(data);
            }

            @Override
            public void onError(int code, String msg) {
                ((ControlContract.ControlView) proxyView).hideLoading();
            }

            @Override
            public void onFailure(String msg) {
                ((ControlContract.ControlView) proxyView).hideLoading();
                ((ControlContract.ControlView) proxyView).showNetError(msg);
            }
        });
    }

    /**
     * Roaming requests leave the loading indicator untouched on every path; errors go to
     * showRoamingError and transport failures to showNetError.
     */
    public void loadRoaming(String companyId, String sn) {
        ((ControlContract.ControlModel) model).requestRoamingData(getContext(), companyId, sn, new CallbackRequest<RomaingData>() {
            @Override
            public void onSuccess(int code, String msg, RomaingData obj) {
                RomaingData data = obj;
                ((ControlContract.ControlView) proxyView).showRoamingData(data);
            }

            @Override
            public void onError(int code, String msg) {
                ((ControlContract.ControlView) proxyView).showRoamingError(msg);
            }

            @Override
            public void onFailure(String msg) {
                ((ControlContract.ControlView) proxyView).showNetError(msg);
            }
        });
    }

    /**
     * The map is handed to the model, which adds the user id into it. Server errors keep their
     * code via showErrorWithCode so the view can tell them apart.
     */
    public void submitSettings(Map<String, Object> params) {
        ((ControlContract.ControlView) proxyView).showLoading();
        ((ControlContract.ControlModel) model).submitDeviceSettings(getContext(), params, new CallbackRequest<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object obj) {
                ((ControlContract.ControlView) proxyView).hideLoading();
                ((ControlContract.ControlView) proxyView).showSubmitSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                ((ControlContract.ControlView) proxyView).hideLoading();
                ((ControlContract.ControlView) proxyView).showErrorWithCode(code, msg);
            }

            @Override
            public void onFailure(String msg) {
                ((ControlContract.ControlView) proxyView).hideLoading();
                ((ControlContract.ControlView) proxyView).showNetError(msg);
            }
        });
    }

    /**
     * The second argument is forwarded as the company id of the bind request.
     */
    public void bindDevice(String sn, final String operationValue) {
        ((ControlContract.ControlView) proxyView).showLoading();
        ((ControlContract.ControlModel) model).requestBindDevice(getContext(), sn, operationValue, new CallbackRequest<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object obj) {
                ((ControlContract.ControlView) proxyView).hideLoading();
                // Success needs code 200 exactly: a reply that reaches onSuccess with, say, code
                // 201 is still shown as a failure.
                if (200 == code) {
                    ((ControlContract.ControlView) proxyView).showModifySuccess();
                } else {
                    ((ControlContract.ControlView) proxyView).showModifyFailure();
                }
            }

            // A server error is reported as a plain failure with no message, unlike transport
            // failures, which pass their text to showNetError.
            @Override
            public void onError(int code, String msg) {
                ((ControlContract.ControlView) proxyView).hideLoading();
                ((ControlContract.ControlView) proxyView).showModifyFailure();
            }

            @Override
            public void onFailure(String msg) {
                ((ControlContract.ControlView) proxyView).hideLoading();
                ((ControlContract.ControlView) proxyView).showNetError(msg);
            }
        });
    }

    public void checkUpgrade(String companyId, String sn, final int requestType, String downLoadUrl,
                             String versionCode, int retainConfig, int strategyType, int updateType) {
        ((ControlContract.ControlView) proxyView).showLoading();
        // Request type 2 expects an UpgradeData body and checks the code; every other type ignores
        // the body and treats any success reply as done.
        if (requestType == 2) {
            ((ControlContract.ControlModel) model).requestUpgrade(getContext(), companyId, sn, requestType,
                    downLoadUrl, versionCode, retainConfig, strategyType, updateType, new CallbackRequest<UpgradeData>() {
                        @Override
                        public void onSuccess(int code, String msg, UpgradeData obj) {
                            UpgradeData data = obj;
                            ((ControlContract.ControlView) proxyView).hideLoading();
                            // A 200 reply shows the parsed data; any other code reaching onSuccess
                            // shows the server message as an upgrade error.
                            if (code == 200) {
                                ((ControlContract.ControlView) proxyView).showUpgradeInfo(requestType, data);
                            } else {
                                ((ControlContract.ControlView) proxyView).showUpgradeError(msg);
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            ((ControlContract.ControlView) proxyView).hideLoading();
                            // For type 2, a 501 error is replaced by the upgrade_version_not_exist
                            // string; other codes show the server message.
                            if (code == 501) {
                                ((ControlContract.ControlView) proxyView).showUpgradeError(getContext().getString(R.string.upgrade_version_not_exist));
                            } else {
                                ((ControlContract.ControlView) proxyView).showUpgradeError(msg);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            ((ControlContract.ControlView) proxyView).hideLoading();
                            ((ControlContract.ControlView) proxyView).showNetError(msg);
                        }
                    });
        } else {
            ((ControlContract.ControlModel) model).requestUpgrade(getContext(), companyId, sn, requestType,
                    downLoadUrl, versionCode, retainConfig, strategyType, updateType, new CallbackRequest<Object>() {
                        // No data is parsed on this branch, so the view receives null and has only
                        // requestType to go on; for example, type 1 succeeding yields
                        // showUpgradeInfo(1, null).
                        @Override
                        public void onSuccess(int code, String msg, Object obj) {
                            ((ControlContract.ControlView) proxyView).hideLoading();
                            ((ControlContract.ControlView) proxyView).showUpgradeInfo(requestType, null);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            ((ControlContract.ControlView) proxyView).hideLoading();
                            // Here a 501 error maps to the no_upgrade_version string instead, so
                            // the same code yields a different message depending on request type.
                            if (code == 501) {
                                ((ControlContract.ControlView) proxyView).showUpgradeError(getContext().getString(R.string.no_upgrade_version));
                            } else {
                                ((ControlContract.ControlView) proxyView).showUpgradeError(msg);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            ((ControlContract.ControlView) proxyView).hideLoading();
                            ((ControlContract.ControlView) proxyView).showNetError(msg);
                        }
                    });
        }
    }


    @Override
    protected BaseModel createModel() {
        // Supplies the model that the presenter casts to ControlModel, so every request in this
        // class goes through ControlNetModel.
        return new ControlNetModel();
    }

    public void checkOperationStatus() {
        // Nothing is sent unless a view is attached, so calls made while detached are dropped
        // without any callback.
        if (isViewAttached()) {
            ((ControlContract.ControlView) proxyView).showLoading();
            ((ControlContract.ControlModel) model).queryOperationStatus(((Activity) getContext()), new NetRequest<Object>() {
                @Override
                public void onSuccess(int code, String msg, Object obj, int url) {
                    ((ControlContract.ControlView) proxyView).hideLoading();
                    // Replies are acted on only when they carry a body and are tagged 8212; any
                    // other reply just hides loading. Among the accepted ones, code 0x9001 shows
                    // the conflict prompt and any other code shows the message as an operation
                    // error.
                    if (obj != null && url == 8212) {
                        if (code == 0x9001) {
                            ((ControlContract.ControlView) proxyView).showStatusConflict();
                        } else {
                            ((ControlContract.ControlView) proxyView).showOperationError(msg);
                        }

                    }
                }

                @Override
                public void onFailure(String msg) {
                    ((ControlContract.ControlView) proxyView).hideLoading();
                    ((ControlContract.ControlView) proxyView).showOperationError(msg);

                }

                // A failed connection only hides loading and shows no message, unlike onFailure.
                @Override
                public void onConnectFailed() {
                    ((ControlContract.ControlView) proxyView).hideLoading();
                }
            });
        }
    }

    public void loadDeviceInfo() {
        // Device info uses no loading indicator; like checkOperationStatus, it sends nothing
        // without an attached view.
        if (isViewAttached()) {
            ((ControlContract.ControlModel) model).queryDeviceInfo(((Activity) getContext()), new NetRequest<DeviceBaseInfo>() {
                @Override
                public void onSuccess(int code, String msg, DeviceBaseInfo obj, int url) {
                    DeviceBaseInfo data = obj;
                    // Only non-null data tagged 8198 is shown; other replies are ignored with no
                    // view call, so the view may get no response at all.
                    if (data != null && url == 8198) {
                        ((ControlContract.ControlView) proxyView).showDeviceInfo(data);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    ((ControlContract.ControlView) proxyView).showDeviceInfoError(msg);
                }

                // A connection failure is reported as missing device info rather than as an error
                // message.
                @Override
                public void onConnectFailed() {
                    ((ControlContract.ControlView) proxyView).showNoDeviceInfo();
                }
            });
        }
    }
}
