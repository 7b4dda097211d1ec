/*
 * Shows a dialog whose single toggle switches a device LED on or off, and reports each confirmed
 * change through the abstract onLedChanged. A tap picks one of three senders: sendLedState when
 * remoteMode is 1, otherwise sendOperation or sendRemoteSwitch depending on the shared static
 * ErrorMessages.lastCode. The tap listener never sets the toggle itself; only the constructor and
 * the success callbacks do, so the switch follows the accepted state. ledState holds the last
 * known state and decides which direction a tap requests.
 */
package com.talvatia.smarthome.activity.andlink.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.listener.MessageCallback;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.JsonUtils;
import com.talvatia.smarthome.model.andlink.OperatorResultData;
import com.talvatia.smarthome.tool.RequestHelper;
import com.talvatia.smarthome.tool.UserPrefs;
import com.zcw.togglebutton.ToggleButton;

import java.util.HashMap;
import java.util.Map;

public abstract class LedControlDialog extends Dialog implements View.OnClickListener {

    /**
     * Last known LED state, 1 for on and 0 for off; seeded from ledON and overwritten by
     * sendLedState and sendOperation after a 200 result.
     */
    int ledState;
    ToggleButton ledToggle;
    Context context;
    /**
     * Chooses the sender for a tap: 1 routes to sendLedState, any other value to the
     * lastCode-based choice; the constructor starts it at 0.
     */
    int remoteMode;

    public LedControlDialog(Context context, int ledON) {
        super(context, R.style.CustomDialog);
        this.ledState = ledON;
        this.context = context;
        remoteMode = 0;
        setContentView(R.layout.dialog_adnlink_led);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.CustomDialog);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ledToggle = window.findViewById(R.id.toggle_led);
        // Any ledON other than 1 shows the switch as off.
        if (ledState == 1) {
            ledToggle.setToggleOn();
        } else {
            ledToggle.setToggleOff();
        }

        ledToggle.setOnClickListener(v -> {
            if (remoteMode == 1) {
                // Requests the opposite of the stored state: ledState 0 sends 1, any other value
                // sends 0.
                if (LedControlDialog.this.ledState == 0) {
                    sendLedState(1);
                } else {
                    sendLedState(0);
                }
            } else {
                // a last code of 0 goes through the gateway request, anything else through the net request
                if (ledState == 1) {
                    if (ErrorMessages.lastCode == 0) {
                        sendOperation(2);
                        return;
                    }
                    sendRemoteSwitch(0);
                } else {
                    if (ErrorMessages.lastCode == 0) {
                        sendOperation(1);
                        return;
                    }
                    sendRemoteSwitch(1);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Sends the LED value under request type 3211268 with the company ID and serial number from
     * UserPrefs, empty strings if unset. On a 200 result it stores the value, sets the toggle and
     * calls onLedChanged, but unlike the other two senders it leaves the dialog open.
     */
    public void sendLedState(int onOFF) {
        Map<String, Object> gateWayRequest = new HashMap<>();
        gateWayRequest.put("CompanyID", UserPrefs.getString("key_company_id", ""));
        gateWayRequest.put("Sn", UserPrefs.getString("sn", ""));
        gateWayRequest.put("LedOnOff", onOFF);
        RequestHelper.sendRequestWithType(context, context.getString(R.string.loading), 3211268, gateWayRequest, new MessageCallback() {
            @Override
            public void onText(String text) {
                DialogUtils.showShortToast(context, text);
            }

            @Override
            public void onBinary(byte[] bytes) {
                // A null payload or a null parse result ends the callback silently, leaving
                // ledState and the toggle unchanged.
                if (bytes == null) {
                    return;
                }
                String result = new String(bytes);
                OperatorResultData operatorResultData = JsonUtils.fromJson(result, OperatorResultData.class);
                if (operatorResultData == null) {
                    return;
                }
                if (operatorResultData.getCode() == 200) {
                    // Only onOFF 1 counts as on; any other value is stored as 0.
                    if (onOFF == 1) {
                        LedControlDialog.this.ledState = 1;
                        ledToggle.setToggleOn();
                    } else {
                        LedControlDialog.this.ledState = 0;
                        ledToggle.setToggleOff();
                    }
                    onLedChanged(LedControlDialog.this.ledState);
                } else {
                    DialogUtils.showShortToast(context, ErrorMessages.getErrorMessage(context, operatorResultData.getCode()));
                }
            }

            @Override
            public void onError(String errorMsg) {
                DialogUtils.showShortToast(context, context.getString(R.string.check_network_setting));
            }
        });
    }

    /**
     * Builds the same company and serial map as sendLedState but with OperationType, sent under
     * request type 3145743; on success it also dismisses the dialog.
     */
    public void sendOperation(int toggleType) {
        Map<String, Object> gateWayRequest = new HashMap<>();
        gateWayRequest.put("CompanyID", UserPrefs.getString("key_company_id", ""));
        gateWayRequest.put("Sn", UserPrefs.getString("sn", ""));
        gateWayRequest.put("OperationType", toggleType);
        RequestHelper.sendRequestWithType(context, context.getString(R.string.loading), 3145743, gateWayRequest, new MessageCallback() {
            @Override
            public void onText(String text) {
                DialogUtils.showShortToast(context, text);
            }

            @Override
            public void onBinary(byte[] bytes) {
                if (bytes == null) {
                    return;
                }
                String result = new String(bytes);
                OperatorResultData operatorResultData = JsonUtils.fromJson(result, OperatorResultData.class);
                if (operatorResultData == null) {
                    return;
                }
                if (operatorResultData.getCode() == 200) {
                    // Only toggleType 2 means off; 1 or any other value is recorded as on.
                    if (toggleType == 2) {
                        LedControlDialog.this.ledState = 0;
                        ledToggle.setToggleOff();
                    } else {
                        LedControlDialog.this.ledState = 1;
                        ledToggle.setToggleOn();
                    }
                    onLedChanged(LedControlDialog.this.ledState);
                    dismiss();
                } else {
                    DialogUtils.showShortToast(context, ErrorMessages.getErrorMessage(context, operatorResultData.getCode()));
                }
            }

            @Override
            public void onError(String errorMsg) {
                DialogUtils.showShortToast(context, context.getString(R.string.check_network_setting));
            }
        });
    }

    /**
     * Goes through NetRequest instead of RequestHelper: the body is wrapped under a data key and
     * sent with type 8211, so the context must be an Activity for the cast to succeed.
     */
    private void sendRemoteSwitch(int onOff) {
        Map<String, Object> bodyParams = new HashMap<>();
        // 1 turns the LED on, 2 turns it off
        int toggleType = onOff != 1 ? 2 : 1;
        bodyParams.put("OperationType", toggleType);
        bodyParams.put("OperationValue", "");
        NetRequest<Object> request = new NetRequest<Object>() {
            @Override
            public void onSuccess(int status, String msg, Object data, int type) {
                // Only a reply of type 8212 updates the toggle, calls onLedChanged with the
                // requested onOff and closes the dialog; other types are ignored.
                switch (type) {
                    case 8212:
                        if (onOff == 0) {
                            ledToggle.setToggleOff();
                        } else {
                            ledToggle.setToggleOn();
                        }
                        onLedChanged(onOff);
                        dismiss();
                        break;
                }
            }

            @Override
            public void onConnectFailed() {

            }

            @Override
            public void onFailure(String msg) {
                DialogUtils.showShortToast(context, msg);
            }
        };
        Map<String, Object> envelopeMap = new HashMap<>();
        envelopeMap.put("data", bodyParams);
        request.send((Activity) context, envelopeMap, 8211);
    }

    /**
     * Called after each accepted change with the new state, 1 for on or 0 for off.
     */
    public abstract void onLedChanged(int onOff);

}
