/*
 * Shows a toggle for the device's MAC filter and sends the enable flag, with policy 0 and an empty
 * entry string, as a typed request keyed by the stored company id and serial number. A click sends
 * the opposite of the cached macEnabled. Only a reply with code 200 stores the new value, redraws
 * the toggle and calls onMacFilterChanged. Every parsed reply, successful or not, also shows a
 * toast with the text ErrorMessages maps its code to.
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

public abstract class MacCloseDialog extends Dialog implements View.OnClickListener {
    Context context;
    /**
     * Cached filter state, 1 meaning enabled; values other than 0 or 1 draw the toggle off, and a
     * click then sends 0.
     */
    int macEnabled;
    ToggleButton toggle;


    /**
     * @param context      上下文
     * @param macFiltereld 当前mac是否打开
     */
    public MacCloseDialog(Context context, int macFiltereld) {
        // Gives the dialog the CustomDialog theme before the fields and layout are set.
        this(context, R.style.CustomDialog, (byte) 0);
        this.macEnabled = macFiltereld;
        this.context = context;

        setContentView(R.layout.dialog_mac_close);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);//设置dialog居中显示
        window.setWindowAnimations(R.style.CustomDialog);//弹窗属性
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//此处可设置dialog显示的大小

        // Must run after setContentView, since the toggle lives in that layout.
        toggle = (ToggleButton) window.findViewById(R.id.tb_mac);


        if (macEnabled == 1) {
            toggle.setToggleOn();
        } else {
            toggle.setToggleOff();
        }

        // The handler only sends the request; the field and toggle change when a 200 reply
        // arrives.
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (macEnabled == 0) {
                    setMacFilter(1);
                } else {
                    setMacFilter(0);
                }
            }
        });
    }

    // 第三个参数仅用于区分构造方法
    private MacCloseDialog(Context context, int themeResId, byte unused) {
        super(context, themeResId);
    }


    /**
     * Each call sends the complete filter setting, so policy 0 and an empty entry string go with
     * every request, whichever way the flag is set.
     */
    public final void setMacFilter(final int macEnabled) {
        Map data = new HashMap();
        data.put("CompanyID", UserPrefs.getString("key_company_id", ""));
        data.put("Sn", UserPrefs.getString("sn", ""));
        data.put("MacFilterEnable", macEnabled);
        data.put("MacFilterPolicy", 0);
        data.put("MacFilterEntries", "");

        RequestHelper.sendRequestWithType(context, context.getString(R.string.loading), 3211273, data, new MessageCallback() {
            @Override
            public void onBinary(byte[] bytes) {
                if (bytes != null) {
                    String result = new String(bytes);
                    OperatorResultData data = JsonUtils.fromJson(result, OperatorResultData.class);
                    if (data != null) {
                        int code = data.getCode();
                        if (code == 200) {
                            // The final parameter decides the outcome; a value other than 0 or 1
                            // leaves the field and toggle unchanged but is still passed to
                            // onMacFilterChanged.
                            if (macEnabled == 0) {
                                MacCloseDialog.this.macEnabled = 0;
                                toggle.setToggleOff();
                            } else if (macEnabled == 1) {
                                MacCloseDialog.this.macEnabled = 1;
                                toggle.setToggleOn();
                            }
                            onMacFilterChanged(macEnabled);
                        }
                        // This runs for every parsed code, so a successful change also shows a
                        // toast.
                        DialogUtils.showShortToast(context, ErrorMessages.getErrorMessage(context, code));
                    }
                }
            }

            @Override
            public void onError(String s) {
                // Transport errors show a fixed operation-failed text rather than the error string
                // passed in.
                DialogUtils.showShortToast(context, context.getString(R.string.operator_fail_check_network));
            }

            @Override
            public void onText(String message) {
                // Text replies from the request layer are shown as they arrive.
                DialogUtils.showShortToast(context, message);
            }
        });
    }

    /**
     * Receives the flag that was sent once the device has answered 200.
     */
    public abstract void onMacFilterChanged(int macEnabled);

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
