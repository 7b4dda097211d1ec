/*
 * Shows a centred dialog where the user sets the minimum 2.4G and 5G signal levels and a roaming
 * on/off switch, sends them to the device, and reports success through onSettingsSaved. The
 * constructor fills both fields from its arguments, hides the 5G row when show5g is false, and
 * wires the toggle and the save button. The toggle flips the switchState field, which the save
 * handler reads when it builds the request. On save the input is validated, one of two transports
 * is picked by ErrorMessages.lastCode, and on a success reply the subclass callback runs before
 * the dialog is dismissed.
 */
package com.talvatia.smarthome.activity.control.dialog;

import android.app.Activity;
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
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.tool.RequestHelper;
import com.talvatia.smarthome.tool.ResponseParser;
import com.talvatia.smarthome.tool.UserPrefs;
import com.zcw.togglebutton.ToggleButton;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses only have to supply onSettingsSaved; building one wires the whole form, which appears
 * once show() is called.
 */
public abstract class RoamingThresholdDialog extends Dialog   implements View.OnClickListener {
    Context context;
    /**
     * Roaming switch as 1 (on) or 0 (off), seeded from the constructor and flipped by the toggle,
     * so the value sent is the one the toggle shows when Save is tapped.
     */
    int switchState;
    int minRssi24g;
    int minRssi5g;
    boolean show5g;
    ToggleButton roamingToggle;
    public RoamingThresholdDialog(final Context context, int switchState, int minRssi24g, int minRssi5g,
                                  boolean show5g) {

        // Chains to the private constructor so the CustomDialog theme is applied before the
        // content view is set.
        this(context, R.style.CustomDialog);
        this.switchState = switchState;
        this.context = context;
        this.minRssi5g = minRssi5g;
        this.minRssi24g = minRssi24g;
        this.show5g = show5g;
        setContentView(R.layout.dialog_sta);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.CustomDialog);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        EditText et24g =  findViewById(R.id.et_24g);
        EditText et5g =  findViewById(R.id.et_5g);

        RelativeLayout rl5g =  findViewById(R.id.rl_5g);
        // When show5g is false the 5G row is only hidden. Its field is still filled below and its
        // value is still sent (the current one when the field is left empty).
        if (!show5g) {
            rl5g.setVisibility(View.GONE);
        }
        // Concatenating with an empty string turns the ints into text, e.g. -75 becomes "-75", so
        // both fields start with the current thresholds.
        et24g.setText(minRssi24g + "");
        et5g.setText(minRssi5g +"");
        View dialogSYes = window.findViewById(R.id.tv_save);
        dialogSYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String t24g = et24g.getText().toString().trim();
                String t5g = et5g.getText().toString().trim();
                // Text is trimmed first, so a field holding only spaces counts as empty and blocks
                // the save.
                if ((t24g == null || t24g.length() == 0)) {
                    DialogUtils.showShortToast(context, context.getString(R.string.please_input_24g_min));
                    return;
                }
                // An empty 5G field blocks the save only while its row is visible.
                if (show5g && (t5g == null || t5g.length() == 0)){
                    DialogUtils.showShortToast(context, context.getString(R.string.please_input_5g_min));
                    return;
                }

                // A lone minus sign would make parseInt throw, so it is turned away here with the
                // range message instead.
                if (t24g.equals("-")) {
                    DialogUtils.showShortToast(context, context.getString(R.string.g24_shuold_be));
                    return;
                }
                // Checked even when the 5G row is hidden; the hidden field keeps its prefilled
                // number, so it normally does not match.
                if (t5g.equals("-")) {
                    DialogUtils.showShortToast(context, context.getString(R.string.g5_shuold_be));
                    return;
                }

                final int t24Int = Integer.parseInt(t24g);
                // An empty 5G field can only reach this line when the row is hidden, and then
                // falls back to the value passed to the constructor.
                final int t5Int = t5g.length() == 0 ? minRssi5g : Integer.parseInt(t5g);
                // The accepted range is -90 to -30 inclusive: -30 and -90 pass, while -29 and -91
                // are rejected.
                if (t24Int > -30 || t24Int < -90) {
                    DialogUtils.showShortToast(context, context.getString(R.string.g24_shuold_be));
                    return;
                }
                // The 5G range is enforced only when the row is shown, so a hidden value is sent
                // as it is.
                if ((t5Int > -30 || t5Int < -90) && show5g){
                    DialogUtils.showShortToast(context, context.getString(R.string.g5_shuold_be));
                    return;
                }

                // ErrorMessages.lastCode picks the transport. Zero sends through RequestHelper,
                // any other value through NetRequest.
                if (ErrorMessages.lastCode == 0) {
                    // A flat map whose company and serial entries come from UserPrefs and are
                    // empty strings when nothing is stored.
                    Map<String, Object> requestMap = new HashMap<>();
                    requestMap.put("LowRssi2_4G", t24Int);
                    requestMap.put("LowRssi5G", t5Int);
                    requestMap.put("RoaminSwitch", RoamingThresholdDialog.this.switchState);
                    requestMap.put("CompanyID", UserPrefs.getString("key_company_id", ""));
                    requestMap.put("Sn", UserPrefs.getString("sn", ""));
                    // The loading text is shown while the request runs, and the reply arrives in
                    // the callback below.
                    RequestHelper.sendRequestWithType(context, context.getString(R.string.loading), 3145751, requestMap,
                            new MessageCallback() {
                                @Override
                                public void onBinary(byte[] bytes) {
                                    // A null reply does nothing, so the dialog stays open with the
                                    // user's input intact.
                                    if (bytes != null) {
                                        int code = ResponseParser.handleResponse(context, bytes);
                                        // Code 200 means the device accepted the values. The
                                        // subclass gets exactly what was sent before the dialog
                                        // closes.
                                        if(code == 200){
                                            onSettingsSaved(RoamingThresholdDialog.this.switchState, t24Int, t5Int);
                                            dismiss();
                                        }else{
                                            // Any other code is mapped to a readable message and
                                            // the dialog stays open for another try.
                                            String errorMessage = ErrorMessages.getErrorMessage(context, code);
                                            DialogUtils.showShortToast(context, errorMessage);
                                        }


                                    }
                                }

                                @Override
                                public void onText(String text) {
                                    DialogUtils.showShortToast(context, text);
                                }

                                @Override
                                public void onError(String ex) {
                                    // Transport errors show a generic network hint and leave the
                                    // fields as typed.
                                    DialogUtils.showShortToast(context, context.getString(R.string.check_network_setting));
                                }
                            });
                } else {
                            // This path nests the values under "data" and uses different key names
                            // from the RequestHelper path.
                            Map<String, Object> settings = new HashMap<>();
                            settings.put("switch", RoamingThresholdDialog.this.switchState);
                            settings.put("lowRssi2G", t24Int);
                            settings.put("lowRssi5G", t5Int);
                            Map<String, Object> params = new HashMap<>();
                            params.put("data", settings);
                            // The cast in the send call needs context to be an Activity; any other
                            // Context throws ClassCastException when Save is tapped on this path.
                            new NetRequest<Object>() {
                                @Override
                                public void onSuccess(int code, String msg, Object data, int reqCode) {
                                    // Only reqCode 8230 counts as saved; any other value leaves
                                    // the dialog open without a message.
                                    switch (reqCode) {
                                        case 8230:
                                            onSettingsSaved(RoamingThresholdDialog.this.switchState, t24Int, t5Int);
                                            dismiss();
                                            break;
                                    }
                                }

                                @Override
                                public void onFailure(String msg) {
                                    DialogUtils.showShortToast(context, msg);
                                }

                                @Override
                                public void onConnectFailed() {
                                    DialogUtils.showShortToast(context, context.getString(R.string.device_unconnect));

                                }
                            }.send((Activity) context, params, 8229);
                }
            }
        });
        roamingToggle  = window.findViewById(R.id.toggle_btn);
        // Any switchState other than 1 shows the toggle as off.
        if (switchState == 1) {
            roamingToggle.setToggleOn();
        } else {
            roamingToggle.setToggleOff();
        }
        roamingToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between 0 and 1. A starting value other than 0 or 1 goes to 1 from 0 only,
                // so it first becomes 0.
                if (RoamingThresholdDialog.this.switchState == 0) {
                    RoamingThresholdDialog.this.switchState = 1;
                    roamingToggle.setToggleOn();
                } else {
                    RoamingThresholdDialog.this.switchState = 0;
                    roamingToggle.setToggleOff();

                }
            }
        });
    }

    /**
     * Private, so every instance goes through the public constructor that sets up the views.
     */
    private RoamingThresholdDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Closes the dialog for any click delivered to this listener.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Called only after a success reply, with the switch value and both thresholds as they were
     * sent, just before the dialog is dismissed.
     */
    public abstract void onSettingsSaved(int roamingSetValue, int minRssi24g, int minRssi5g);
}
