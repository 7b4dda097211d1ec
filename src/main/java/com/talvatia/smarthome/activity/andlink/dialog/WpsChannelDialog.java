/*
 * Lets the user pick a radio band, 2.4G, 5G or all, and submits it by one of two request paths.
 * Each row click stores the band text in selectedRadio and checks only the matching box, so the
 * three boxes act as a single choice. The confirm button refuses to send while no box is checked,
 * then uses RequestHelper through localSetting when the shared ErrorMessages.lastCode is 0, and
 * NetRequest otherwise. Either path closes the dialog only on success; other outcomes leave it
 * open.
 */
package com.talvatia.smarthome.activity.andlink.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.listener.MessageCallback;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.JsonUtils;
import com.talvatia.smarthome.model.andlink.OperatorResultData;
import com.talvatia.smarthome.tool.RequestHelper;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public final class WpsChannelDialog extends Dialog implements View.OnClickListener {

    Context context;
    /**
     * When false only the 2.4G row is shown; the 5G and all rows and their divider lines are
     * hidden.
     */
    boolean dualBand;
    int channelMode;
    /**
     * Band text sent as the Radio value, "2.4G", "5G" or "all"; it stays null until a row is
     * clicked.
     */
    String selectedRadio;
    CheckBox checkBox24g;
    CheckBox checkBox5g;
    CheckBox checkBoxAll;

    public WpsChannelDialog(Context context, boolean showAll) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.dualBand = showAll;
        channelMode = 1;
        setContentView(R.layout.dialog_andlink_wps);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.CustomDialog);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The three rows and the confirm button share this class's onClick, which tells them apart
        // by view id.
        window.findViewById(R.id.rl_24g).setOnClickListener(this);
        window.findViewById(R.id.rl_5g).setOnClickListener(this);
        window.findViewById(R.id.rl_all).setOnClickListener(this);
        window.findViewById(R.id.tv_sure).setOnClickListener(this);


        checkBox24g = window.findViewById(R.id.cb_24g);
        checkBox5g = window.findViewById(R.id.cb_5g);
        checkBoxAll = window.findViewById(R.id.cb_all);
        View allLine = window.findViewById(R.id.line_all);
        View lin5g = window.findViewById(R.id.line_5g);
        if (!dualBand) {
            window.findViewById(R.id.rl_5g).setVisibility(View.GONE);
            window.findViewById(R.id.rl_all).setVisibility(View.GONE);
            lin5g.setVisibility(View.GONE);
            allLine.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_24g) {
            selectedRadio = "2.4G";
            checkBox24g.setChecked(true);
            checkBox5g.setChecked(false);
            checkBoxAll.setChecked(false);

        } else if (v.getId() == R.id.rl_5g) {
            selectedRadio = "5G";
            checkBox24g.setChecked(false);
            checkBox5g.setChecked(true);
            checkBoxAll.setChecked(false);
        } else if (v.getId() == R.id.rl_all) {
            selectedRadio = "all";
            checkBox24g.setChecked(false);
            checkBox5g.setChecked(false);
            checkBoxAll.setChecked(true);
        } else if (v.getId() == R.id.tv_sure) {
            // At least one box must be checked before anything is sent; otherwise a toast asks for
            // a channel.
            if(!checkBoxAll.isChecked() && !checkBox5g.isChecked() && !checkBox24g.isChecked()){
                DialogUtils.showShortToast(context,context.getString(R.string.you_not_select_any_channel));
                return;
            }
            if (ErrorMessages.lastCode == 0) {
                localSetting();
                return;
            }
            // The remote path wraps the band under a data key and sends type 8257, so the context
            // must be an Activity for the cast.
            Map<String, Object> bodyParams = new HashMap<>();
            bodyParams.put("Radio", selectedRadio);
            NetRequest<Object> request = new NetRequest<Object>() {
                @Override
                public void onSuccess(int status, String msg, Object data, int type) {
                    // Only a reply of type 8258 closes the dialog; other types are ignored, and a
                    // failed connection shows nothing.
                    switch (type) {
                        case 8258:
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
            request.send((Activity) context, envelopeMap, 8257);
        }
    }

    /**
     * Sends selectedRadio under request type 3211270 with the company ID and serial number from
     * UserPrefs, empty strings if unset.
     */
    private void localSetting() {
        Map<String, Object> gateWayRequest = new HashMap<>();
        gateWayRequest.put("CompanyID", UserPrefs.getString("key_company_id", ""));
        gateWayRequest.put("Sn", UserPrefs.getString("sn", ""));
        gateWayRequest.put("Radio", selectedRadio);
        RequestHelper.sendRequestWithType(context, context.getString(R.string.loading), 3211270, gateWayRequest, new MessageCallback() {
            @Override
            public void onText(String text) {
                DialogUtils.showShortToast(context, text);
            }

            @Override
            public void onBinary(byte[] bytes) {
                // A null payload or a null parse result ends the callback silently and keeps the
                // dialog open.
                if (bytes == null) {
                    return;
                }
                String result = new String(bytes);
                OperatorResultData operatorResultData = JsonUtils.fromJson(result, OperatorResultData.class);
                if (operatorResultData == null) {
                    return;
                }
                // On 200 the success text comes from ErrorMessages; any other code shows a fixed
                // not-found-or-unsupported message instead of that code's own text.
                if (operatorResultData.getCode() == 200) {
                    DialogUtils.showShortToast(context, ErrorMessages.getErrorMessage(context, operatorResultData.getCode()));
                    dismiss();
                } else {
                    DialogUtils.showShortToast(context, context.getString(R.string.device_not_found_or_not_support));
                }
            }

            @Override
            public void onError(String errorMsg) {
                DialogUtils.showShortToast(context, context.getString(R.string.check_network_setting));
            }
        });
    }


}
