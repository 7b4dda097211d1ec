/*
 * Shows the MAC filter switch as a toggle, and a tap asks the server to set the opposite value.
 * The field and the toggle change only after a 200 reply, and then onSwitchChanged receives the
 * new value. The request carries an empty MAC list. The dialog stays open after any reply; only
 * its own click handler dismisses it.
 */
package com.talvatia.smarthome.activity.balckmenu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.listener.MessageCallback;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.JsonUtils;
import com.talvatia.smarthome.model.andlink.OperatorResultData;
import com.talvatia.smarthome.tool.RequestHelper;
import com.talvatia.smarthome.tool.UserPrefs;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MacSwitchDialog extends Dialog implements View.OnClickListener {
    ToggleButton toggleButton;
    /**
     * 0 is shown as off and any other value as on. It changes only on a successful reply, and then
     * only to 0 or 1.
     */
    int macFilterSwitch;
    Context context;

    public MacSwitchDialog(Context context, int macFilterSwitch) {
        super(context, R.style.CustomDialog);
        this.macFilterSwitch = macFilterSwitch;
        this.context = context;
        setContentView(R.layout.dialog_mac_close);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.CustomDialog);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        toggleButton = window.findViewById(R.id.tb_mac);
        if (this.macFilterSwitch == 0) {
            toggleButton.setToggleOff();
        } else {
            toggleButton.setToggleOn();
        }
        // Request the opposite of the current switch state
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, state 1 requests 0. Taps made before a reply arrives all request
                // the same value, because the state has not changed yet.
                if (MacSwitchDialog.this.macFilterSwitch == 0) {
                    updateMacFilterSwitch(1);
                } else {
                    updateMacFilterSwitch(0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public abstract void onSwitchChanged(int value);

    /**
     * Public, so callers can request a value directly. A value other than 0 or 1 is still sent and
     * still reaches onSwitchChanged on success, but the field and toggle keep their old state.
     */
    public final void updateMacFilterSwitch(final int value) {
        // The Mac parameter is an empty list, unlike MacInputDialog, which sends its full list.
        List<String> macList = new ArrayList<>();
        Map<String, Object> param = new HashMap<>();
        param.put("CompanyID", UserPrefs.getString("key_company_id", ""));
        param.put("Sn", UserPrefs.getString("sn", ""));
        param.put("MacFilterSwitch", value);
        param.put("Mac", macList);
        RequestHelper.sendRequestWithType(context, context.getString(R.string.loading),
                3145742,
                param, new MessageCallback() {
                    @Override
                    public void onBinary(byte[] s) {
                        if (s != null) {
                            OperatorResultData result = JsonUtils.fromJson(new String(s), OperatorResultData.class);
                            if (result != null) {
                                int code = result.getCode();
                                if (code == 200) {
                                    if (value == 0) {
                                        macFilterSwitch = 0;
                                        toggleButton.setToggleOff();
                                    } else if (value == 1) {
                                        macFilterSwitch = 1;
                                        toggleButton.setToggleOn();
                                    }
                                    onSwitchChanged(value);
                                }
                                // Runs for every parsed reply, success included, so the user sees
                                // the server's message either way.
                                DialogUtils.showShortToast(context, ErrorMessages.getErrorMessage(context, code));
                            }
                        }
                    }

                    @Override
                    public void onText(String s) {
                        DialogUtils.showShortToast(context, s);
                    }

                    @Override
                    public void onError(String s) {
                        DialogUtils.showShortToast(context, context.getString(R.string.operator_fail_check_network));
                    }
                });
    }
}
