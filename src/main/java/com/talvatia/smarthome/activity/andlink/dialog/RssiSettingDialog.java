/*
 * Lets the user edit two minimum signal-strength thresholds and a roaming switch, then sends all
 * three in one gateway request. The constructor fills the fields from its arguments and hides the
 * 5G row when support5g is false. The save button validates the text: the 2.4G value must lie
 * between -90 and -30 inclusive, and the 5G value too when has5g is set, before setStaMinLevel
 * runs. The roaming toggle only changes roamingSwitch locally, so nothing is sent until save. A
 * 200 result passes the values to the abstract onRssiSaved and closes the dialog; any other code
 * shows a message and keeps it open.
 */
package com.talvatia.smarthome.activity.andlink.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.listener.MessageCallback;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.JsonUtils;
import com.talvatia.smarthome.model.andlink.OperatorResultData;
import com.talvatia.smarthome.tool.RequestHelper;
import com.talvatia.smarthome.tool.UserPrefs;
import com.zcw.togglebutton.ToggleButton;

import java.util.HashMap;
import java.util.Map;

public abstract class RssiSettingDialog extends Dialog implements View.OnClickListener {

    /**
     * Roaming flag, 1 on and 0 off; the toggle flips it in place and save sends its current value.
     */
    int roamingSwitch;
    Context context;
    int rssi5g;
    int rssi24g;
    /**
     * When false the 5G row is hidden, yet its field still holds rssi5g and is still parsed on
     * save.
     */
    boolean has5g;
    ToggleButton toggleBtn;

    public RssiSettingDialog(Context context, int roaming, int rssi24g, int rssi5g, boolean support5g) {
        super(context, R.style.CustomDialog);
        this.roamingSwitch = roaming;
        this.context = context;
        this.rssi5g = rssi5g;
        this.rssi24g = rssi24g;
        this.has5g = support5g;
        setContentView(R.layout.dialog_sta);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.CustomDialog);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final EditText et24g = findViewById(R.id.et_24g);
        EditText et5g = findViewById(R.id.et_5g);
        RelativeLayout rl5g = findViewById(R.id.rl_5g);
        if (!this.has5g) {
            rl5g.setVisibility(View.GONE);


        }
        et24g.setText(this.rssi24g + "");
        et5g.setText(this.rssi5g + "");

        window.findViewById(R.id.tv_save).setOnClickListener(v -> {
            String et24 = et24g.getText().toString().trim();
            String ed5 = et5g.getText().toString().trim();
            // The text was trimmed first, so input made only of spaces counts as empty and stops
            // the save with a prompt.
            if (et24 == null || et24.length() == 0) {
                DialogUtils.showShortToast(context, RssiSettingDialog.this.context.getString(R.string.please_input_24g_min));
            } else {
                if ((RssiSettingDialog.this.has5g && ed5 == null) || (ed5.length() == 0)) {
                    DialogUtils.showShortToast(context, RssiSettingDialog.this.context.getString(R.string.please_input_5g_min));
                } else {
                    // A lone minus sign is caught separately because Integer.parseInt throws on
                    // it; any other text goes straight to parsing.
                    if (et24.equals("-")) {
                        DialogUtils.showShortToast(context, RssiSettingDialog.this.context.getString(R.string.g24_shuold_be));

                    } else if (ed5.equals("-")) {
                        DialogUtils.showShortToast(context, RssiSettingDialog.this.context.getString(R.string.g5_shuold_be));
                    } else {
                        int min24 = Integer.parseInt(et24);
                        int min5 = Integer.parseInt(ed5);
                        // Both bounds are inclusive: -30 and -90 pass while -29 and -91 fail, so
                        // an entry of -95 shows the 2.4G range message.
                        if (min24 <= -30 && min24 >= -90) {
                            // Without 5G support the 5G value skips the range check but is still
                            // sent to setStaMinLevel.
                            if (!RssiSettingDialog.this.has5g || (min5 <= -30 && min5 >= -90)) {
                                setStaMinLevel(RssiSettingDialog.this.roamingSwitch, min24, min5);

                            } else {
                                DialogUtils.showShortToast(context, RssiSettingDialog.this.context.getString(R.string.g5_shuold_be));
                            }

                        } else {
                            DialogUtils.showShortToast(context, RssiSettingDialog.this.context.getString(R.string.g24_shuold_be));
                        }
                    }

                }
            }
        });

        toggleBtn = window.findViewById(R.id.toggle_btn);

        if (this.roamingSwitch == 1) {
            toggleBtn.setToggleOn();
        } else {
            toggleBtn.setToggleOff();
        }
        // Flips between states: a stored 0 becomes 1, any other value becomes 0.
        toggleBtn.setOnClickListener(v -> {
            if (RssiSettingDialog.this.roamingSwitch == 0) {
                RssiSettingDialog.this.roamingSwitch = 1;
                toggleBtn.setToggleOn();
            } else {
                RssiSettingDialog.this.roamingSwitch = 0;
                toggleBtn.setToggleOff();
            }
        });
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Sends both thresholds and the roaming flag under request type 3211274, with the company ID
     * and serial number from UserPrefs, empty strings if unset.
     */
    private void setStaMinLevel(int roamSwitch, int min24g, int min5g) {
        Map<String, Object> gateWayRequest = new HashMap<>();
        gateWayRequest.put("CompanyID", UserPrefs.getString("key_company_id", ""));
        gateWayRequest.put("Sn", UserPrefs.getString("sn", ""));
        gateWayRequest.put("LowRSSI2.4G", min24g);
        gateWayRequest.put("RoamingSwitch", roamSwitch);
        gateWayRequest.put("LowRSSI5G", min5g);
        RequestHelper.sendRequestWithType(context, context.getString(R.string.loading), 3211274, gateWayRequest, new MessageCallback() {
            @Override
            public void onText(String text) {
                DialogUtils.showShortToast(context, text);
            }

            @Override
            public void onBinary(byte[] bytes) {
                // A null payload or a null parse result ends the callback without a message,
                // leaving the dialog open.
                if (bytes == null) {
                    return;
                }
                String result = new String(bytes);
                OperatorResultData operatorResultData = JsonUtils.fromJson(result, OperatorResultData.class);
                if (operatorResultData == null) {
                    return;
                }
                // On 200 the success text also comes from ErrorMessages, shown before the callback
                // and dismiss.
                if (operatorResultData.getCode() == 200) {
                    DialogUtils.showShortToast(context, ErrorMessages.getErrorMessage(context, operatorResultData.getCode()));
                    RssiSettingDialog.this.onRssiSaved(roamingSwitch, min24g, min5g);
                    dismiss();
                    return;
                }
                DialogUtils.showShortToast(context, ErrorMessages.getErrorMessage(context, operatorResultData.getCode()));
            }

            @Override
            public void onError(String errorMsg) {
                DialogUtils.showShortToast(context, context.getString(R.string.check_network_setting));
            }
        });
    }

    /**
     * Receives the roaming flag and the two thresholds after the gateway accepts them.
     */
    public abstract void onRssiSaved(int roam, int min24g, int min5g);

}
