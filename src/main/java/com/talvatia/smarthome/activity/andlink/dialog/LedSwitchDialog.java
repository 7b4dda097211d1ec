/*
 * Shows a toggle for a device's LED and sends the requested on/off state as a typed request keyed
 * by the stored company id and serial number. A click sends the opposite of the cached ledState.
 * Only a reply with code 200 stores the new state, redraws the toggle and calls onLedChanged, so
 * the toggle follows what the device confirmed. Other codes and network errors surface as short
 * toasts. Subclasses supply onLedChanged to react to a confirmed change.
 */
package com.talvatia.smarthome.activity.andlink.dialog;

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

import java.util.HashMap;
import java.util.Map;

public abstract class LedSwitchDialog extends Dialog implements View.OnClickListener {
    /**
     * Used for loading text, toasts and error strings inside the reply handler.
     */
    Context context;
    /**
     * Last known LED state, 1 meaning on: any other value draws the toggle off, and a click then
     * sends 1 only when the value is exactly 0, otherwise 0.
     */
    int ledState;
    ToggleButton toggle;


    /**
     * @param context     上下文
     * @param curLedState 当前灯光是否打开
     */
    public LedSwitchDialog(Context context, int curLedState) {
        // Gives the dialog the CustomDialog theme before the fields are set and the content view
        // is inflated.
        this(context, R.style.CustomDialog, (byte) 0);
        ledState = curLedState;
        this.context = context;

        setContentView(R.layout.dialog_adnlink_led);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);//设置dialog居中显示
        window.setWindowAnimations(R.style.CustomDialog);//弹窗属性
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//此处可设置dialog显示的大小

        // The lookup must come after setContentView, because before that the window has no views
        // to find.
        toggle = (ToggleButton) window.findViewById(R.id.toggle_led);


        if (ledState == 1) {
            toggle.setToggleOn();
        } else {
            toggle.setToggleOff();
        }

        // The click handler itself does not change ledState; it only sends the request, and the
        // field changes in the reply handler.
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ledState == 0) {
                    switchLed(1);
                } else {
                    switchLed(0);
                }
            }
        });
    }

    // 第三个参数仅用于区分构造方法
    private LedSwitchDialog(Context context, int themeResId, byte unused) {
        super(context, themeResId);
    }

    /**
     * The final parameter shadows the field, so the reply handler compares the parameter and
     * writes the field through LedSwitchDialog.this; for example, a click while the field is 0
     * sends LedOnOff 1, and only a 200 reply sets the field to 1.
     */
    public final void switchLed(final int ledState) {
        Map data = new HashMap();
        data.put("CompanyID", UserPrefs.getString("key_company_id", ""));
        data.put("Sn", UserPrefs.getString("sn", ""));
        data.put("LedOnOff", ledState);

        RequestHelper.sendRequestWithType(context, context.getString(R.string.loading), 3211268, data, new MessageCallback() {
            @Override
            public void onBinary(byte[] bytes) {
                // A null body, or a parse that yields null, leaves the state and toggle unchanged
                // and shows no toast.
                if (bytes != null) {
                    String result = new String(bytes);
                    OperatorResultData data = JsonUtils.fromJson(result, OperatorResultData.class);
                    if (data != null) {
                        int code = data.getCode();
                        if (code == 200) {
                            if (ledState == 1) {
                                LedSwitchDialog.this.ledState = 1;
                                toggle.setToggleOn();
                            } else {
                                LedSwitchDialog.this.ledState = 0;
                                toggle.setToggleOff();
                            }
                            // Called only after the field and toggle are updated, so the subclass
                            // sees the confirmed value.
                            onLedChanged(LedSwitchDialog.this.ledState);
                        } else {
                            // Any code other than 200 is turned into text by ErrorMessages, and
                            // the toggle keeps its previous state.
                            DialogUtils.showShortToast(context, ErrorMessages.getErrorMessage(context, code));
                        }
                    }
                }
            }

            @Override
            public void onError(String s) {
                // Transport errors show a fixed check-network text instead of the error string
                // passed in.
                DialogUtils.showShortToast(context, context.getString(R.string.check_network_setting));
            }

            @Override
            public void onText(String s) {
                DialogUtils.showShortToast(context, s);
            }
        });
    }

    /**
     * Called on the UI path after each confirmed change, with 0 or 1.
     */
    public abstract void onLedChanged(int ledState);

    /**
     * Dismisses the dialog when a view that has this dialog as its click listener is pressed.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
