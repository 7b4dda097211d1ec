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

/**
 * Presenter for the control screen. Every callback casts view and model to the contract types, so
 * the attached view must implement ControlView and createModel must return a ControlModel.
 */
public final class ControlPresenter extends BasePresenter {

    /**
     * Shows loading and hides it on each of the three outcomes before reporting the result.
     */
    public void loadLedData(String sn) {
        ((ControlContract.ControlView) view).showLoading();
        ((ControlContract.ControlModel) model).requestLedData(getContext(), sn, new CallbackRequest() {
            @Override
            public void onSuccess(int code, String msg, Object obj) {
                // The cast assumes this request delivers a DeviceLedData; any other non-null type
                // throws ClassCastException.
                DeviceLedData data = (DeviceLedData) obj;
                ((ControlContract.ControlView) view).hideLoading();
                ((ControlContract.ControlView) view).showLedData(data);
            }

            @Override
            public void onError(int code, String msg) {
                ((ControlContract.ControlView) view).hideLoading();
                ((ControlContract.ControlView) view).showLedError(msg);
            }

            @Override
            public void onFailure(String msg) {
                ((ControlContract.ControlView) view).hideLoading();
                ((ControlContract.ControlView) view).showNetError(msg);
            }
        });
    }

    /**
     * Never shows loading but hides it on every outcome. A server error only hides loading and
     * shows no message.
     */
    public void loadAddress(int type, String pid) {
        ((ControlContract.ControlModel) model).requestAddress(getContext(), type, pid, new CallbackRequest() {
            @Override
            public void onSuccess(int code, String msg, Object obj) {
                AddressData.DataBean data = (AddressData.DataBean) obj;
                ((ControlContract.ControlView) view).hideLoading();
                ((ControlContract.ControlView) view).showAddress(data);
            }

            @Override
            public void onError(int code, String msg) {
                ((ControlContract.ControlView) view).hideLoading();
            }

            @Override
            public void onFailure(String msg) {
                ((ControlContract.ControlView) view).hideLoading();
                ((ControlContract.ControlView) view).showNetError(msg);
            }
        });
    }

    /**
     * No loading indicator on any path.
     */
    public void loadRoaming(String companyId, String sn) {
        ((ControlContract.ControlModel) model).requestRoamingData(getContext(), companyId, sn, new CallbackRequest() {
            @Override
            public void onSuccess(int code, String msg, Object obj) {
                RomaingData data = (RomaingData) obj;
                ((ControlContract.ControlView) view).showRoamingData(data);
            }

            @Override
            public void onError(int code, String msg) {
                ((ControlContract.ControlView) view).showRoamingError(msg);
            }

            @Override
            public void onFailure(String msg) {
                ((ControlContract.ControlView) view).showNetError(msg);
            }
        });
    }

    /**
     * The map passed in gains a Uid entry from the model.
     */
    public void submitSettings(Map<String, Object> params) {
        ((ControlContract.ControlView) view).showLoading();
        ((ControlContract.ControlModel) model).submitDeviceSettings(getContext(), params, new CallbackRequest<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object obj) {
                ((ControlContract.ControlView) view).hideLoading();
                ((ControlContract.ControlView) view).showSubmitSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                ((ControlContract.ControlView) view).hideLoading();
                ((ControlContract.ControlView) view).showErrorWithCode(code, msg);
            }

            @Override
            public void onFailure(String msg) {
                ((ControlContract.ControlView) view).hideLoading();
                ((ControlContract.ControlView) view).showNetError(msg);
            }
        });
    }

    public void bindDevice(String sn, final String operationValue) {
        ((ControlContract.ControlView) view).showLoading();
        ((ControlContract.ControlModel) model).requestBindDevice(getContext(), sn, operationValue, new CallbackRequest<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object obj) {
                ((ControlContract.ControlView) view).hideLoading();
                // A success callback with any code other than 200 is still shown as a failure.
                if (200 == code) {
                    ((ControlContract.ControlView) view).showModifySuccess();
                } else {
                    ((ControlContract.ControlView) view).showModifyFailure();
                }
            }

            @Override
            public void onError(int code, String msg) {
                ((ControlContract.ControlView) view).hideLoading();
                ((ControlContract.ControlView) view).showModifyFailure();
            }

            @Override
            public void onFailure(String msg) {
                ((ControlContract.ControlView) view).hideLoading();
                ((ControlContract.ControlView) view).showNetError(msg);
            }
        });
    }

    public void checkUpgrade(String companyId, String sn, final int requestType, String downLoadUrl,
                             String versionCode, int retainConfig, int strategyType, int updateType) {
        ((ControlContract.ControlView) view).showLoading();
        // requestType 2 expects upgrade data back. Every other type reports success without data.
        if (requestType == 2) {
            ((ControlContract.ControlModel) model).requestUpgrade(getContext(), companyId, sn, requestType,
                    downLoadUrl, versionCode, retainConfig, strategyType, updateType, new CallbackRequest() {
                        @Override
                        public void onSuccess(int code, String msg, Object obj) {
                            UpgradeData data = (UpgradeData) obj;
                            ((ControlContract.ControlView) view).hideLoading();
                            if (code == 200) {
                                ((ControlContract.ControlView) view).showUpgradeInfo(requestType, data);
                            } else {
                                ((ControlContract.ControlView) view).showUpgradeError(msg);
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            ((ControlContract.ControlView) view).hideLoading();
                            // Code 501 means the requested version does not exist. Other codes
                            // show the server message.
                            if (code == 501) {
                                ((ControlContract.ControlView) view).showUpgradeError(getContext().getString(R.string.upgrade_version_not_exist));
                            } else {
                                ((ControlContract.ControlView) view).showUpgradeError(msg);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            ((ControlContract.ControlView) view).hideLoading();
                            ((ControlContract.ControlView) view).showNetError(msg);
                        }
                    });
        } else {
            ((ControlContract.ControlModel) model).requestUpgrade(getContext(), companyId, sn, requestType,
                    downLoadUrl, versionCode, retainConfig, strategyType, updateType, new CallbackRequest() {
                        @Override
                        public void onSuccess(int code, String msg, Object obj) {
                            ((ControlContract.ControlView) view).hideLoading();
                            ((ControlContract.ControlView) view).showUpgradeInfo(requestType, null);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            ((ControlContract.ControlView) view).hideLoading();
                            // Here 501 means no upgrade version is available.
                            if (code == 501) {
                                ((ControlContract.ControlView) view).showUpgradeError(getContext().getString(R.string.no_upgrade_version));
                            } else {
                                ((ControlContract.ControlView) view).showUpgradeError(msg);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            ((ControlContract.ControlView) view).hideLoading();
                            ((ControlContract.ControlView) view).showNetError(msg);
                        }
                    });
        }
    }


    @Override
    protected BaseModel createModel() {
        // Model used by BasePresenter; it must implement ControlModel for the casts above.
        return new ControlNetModel();
    }

    public void checkOperationStatus() {
        // Nothing happens when no view is attached: no loading indicator and no request.
        if (isViewAttached()) {
            ((ControlContract.ControlView) view).showLoading();
            ((ControlContract.ControlModel) model).queryOperationStatus(((Activity) getContext()), new NetRequest<Object>() {
                @Override
                public void onSuccess(int code, String msg, Object obj, int url) {
                    ((ControlContract.ControlView) view).hideLoading();
                    // Only a non-null body tagged 8212 reaches the view. Code 0x9001 is a status
                    // conflict, and every other code shows msg as an operation error. Other
                    // responses only hide loading.
                    if (obj != null && url == 8212) {
                        if (code == 0x9001) {
                            ((ControlContract.ControlView) view).showStatusConflict();
                        } else {
                            ((ControlContract.ControlView) view).showOperationError(msg);
                        }

                    }
                }

                @Override
                public void onFailure(String msg) {
                    ((ControlContract.ControlView) view).hideLoading();
                    ((ControlContract.ControlView) view).showOperationError(msg);

                }

                // A connection failure hides loading without any message.
                @Override
                public void onConnectFailed() {
                    ((ControlContract.ControlView) view).hideLoading();
                }
            });
        }
    }

    public void loadDeviceInfo() {
        // No loading indicator. Nothing is sent when no view is attached.
        if (isViewAttached()) {
            ((ControlContract.ControlModel) model).queryDeviceInfo(((Activity) getContext()), new NetRequest() {
                @Override
                public void onSuccess(int code, String msg, Object obj, int url) {
                    // The cast runs before the url check, so any non-null body must be a
                    // DeviceBaseInfo.
                    DeviceBaseInfo data = (DeviceBaseInfo) obj;
                    // Responses not tagged 8198, or with no body, are dropped silently.
                    if (data != null && url == 8198) {
                        ((ControlContract.ControlView) view).showDeviceInfo(data);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    ((ControlContract.ControlView) view).showDeviceInfoError(msg);
                }

                // Connection failure is reported as no device info, separate from onFailure.
                @Override
                public void onConnectFailed() {
                    ((ControlContract.ControlView) view).showNoDeviceInfo();
                }
            });
        }
    }
}
