/*
 * Edits one Wi-Fi access point entry from a list. The constructor copies the list, takes the entry
 * at the given index, and fills the name, password, spinner and enable toggle from it. Save checks
 * the name, then checks the password against the chosen security mode. If these pass, the edits
 * are written into that entry and the whole list is sent to the device as a typed request keyed by
 * the stored company id and serial number. SsidSaveCallback handles the reply and calls onSaved
 * and dismiss on success.
 */
package com.talvatia.smarthome.activity.andlink.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.messages.AppConfig2;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.model.andlink.ApConfigInfo.DataBeanX.DataBean.ConfigurationsBean;
import com.talvatia.smarthome.tool.RequestHelper;
import com.talvatia.smarthome.tool.UserPrefs;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SsidItemDialog extends Dialog implements View.OnClickListener {
    /**
     * A new list holding the same entry objects as the caller's list, so edits written to config
     * also show in the caller's entry.
     */
    List<ConfigurationsBean> apConfigs = new ArrayList();
    /**
     * The entry being edited, the same object as the element at the given index in both lists.
     */
    ConfigurationsBean config;
    Activity activity;
    Context context;
    /**
     * Spinner labels in display order; save compares the selected label to these strings to get
     * security type numbers 1 to 6.
     */
    String[] securityModes = new String[]{
            "None"
            , "WEP-64"
            , "WEP-128"
            , "WPA-Personal"
            , "WPA2-Personal"
            , "MIXED-WPAPSK2"
    };
    List<String> securityModeNames = new ArrayList();
    /**
     * Set only by the spinner's onSelect callback. If it is still empty at save, no mode name
     * matches, the type stays 1, every password rule is skipped, and the empty string is written
     * into config.
     */
    String selectedSecurityMode = "";
    /**
     * 1 means the entry is enabled; the toggle flips it locally, and it reaches config only on
     * save.
     */
    int enable = 0;

    private SsidItemDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public SsidItemDialog(Context context, List<ConfigurationsBean> apConfigs, int index, Activity activity) {
        this(context, R.style.CustomDialog);
        this.apConfigs.addAll(apConfigs);
        config = apConfigs.get(index);
        this.context = context;
        this.activity = activity;
        if (securityModeNames.size() > 0) securityModeNames.clear();
        // A fixed-size view over securityModes, so its order matches the array and indexOf turns a
        // stored mode name into a spinner position.
        securityModeNames = Arrays.asList(securityModes);
        setContentView(R.layout.dialog_ssid_item);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);//设置dialog居中显示
        window.setWindowAnimations(R.style.CustomDialog);//弹窗属性
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//此处可设置dialog显示的大小
        EditText nameEt = (EditText) window.findViewById(R.id.et_name);
        EditText pwdEt = (EditText) window.findViewById(R.id.et_pwd_ssid_item);
        TextView saveTv = (TextView) window.findViewById(R.id.tv_save);
        ToggleButton wifiToggle = (ToggleButton) window.findViewById(R.id.tg_close_wifi_andlink);
        Spinner spinner = (Spinner) window.findViewById(R.id.spinner_security);
        com.google.zxing.view.SpinnerHelper.setupSpinner(this.activity, spinner, securityModeNames, new com.google.zxing.view.SpinnerHelper.SpinnerItemListener() {
            @Override
            public final void onSelect(int position) {
                selectedSecurityMode = securityModeNames.get(position);
            }
        });
        // A null element at the index leaves the fields empty and the toggle untouched, but save
        // would then fail when writing into config.
        if (config != null) {
            nameEt.setText(config.getSSID());
            pwdEt.setText(config.getPwd());
            enable = config.getEnable();
            if (enable == 1) wifiToggle.setToggleOn();
            else wifiToggle.setToggleOff();
            // indexOf gives -1 when the entry holds a mode name that is not in securityModes.
            spinner.setSelection(securityModeNames.indexOf(config.getSecurityMode()));
        }
        // Flipping the toggle sends nothing; the new value is used only when save succeeds.
        wifiToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enable == 0) {
                    enable = 1;
                    wifiToggle.setToggleOn();
                } else {
                    enable = 0;
                    wifiToggle.setToggleOff();
                }
            }
        });
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ssid = nameEt.getText().toString().trim();
                String pwd;
                if (ssid == null || ssid.length() == 0) {
                    DialogUtils.showShortToast(SsidItemDialog.this.context, SsidItemDialog.this.context.getString(R.string.please_input_wifi_name));
                    return;
                }
                // For example, "Home_5G" passes, while "Home 5G" fails on the space.
                if (!SsidItemDialog.isValidSsid(ssid)) {
                    // pwd briefly holds the hint text here and is reassigned to the real password
                    // below.
                    pwd = SsidItemDialog.this.context.getString(R.string.andlink_wifi_hint);
                    DialogUtils.showShortToast(SsidItemDialog.this.context, pwd);
                    return;
                }

                pwd = pwdEt.getText().toString().trim();
                if (pwd == null || pwd.length() == 0) {
                    DialogUtils.showShortToast(SsidItemDialog.this.context, SsidItemDialog.this.context.getString(R.string.please_input_wifi_pwd));
                    return;
                }
                String securityMode = selectedSecurityMode;
                // Only the 10-character WEP-64 hex check sets this to false; every other failed
                // check returns at once.
                boolean passwordVerification = true;
                // The class spans the common CJK ideograph range, so a password with any such
                // character is refused before the mode checks.
                Pattern p = Pattern.compile("[一-龥]");
                Matcher m = p.matcher(pwd);
                String hint;
                int i;
                if (m.find()) {
                    hint = SsidItemDialog.this.context.getString(R.string.wireless_pwd_input_wrong) + SsidItemDialog.this.context.getString(R.string.chinese);
                    DialogUtils.showShortToast(SsidItemDialog.this.context, hint);
                    return;
                }
                int pwdLen = pwd.length();
                // Maps the label to its position plus one; for example, "WEP-128" gives 3, and an
                // unmatched label keeps the default 1.
                int securityModeType = 1;
                if (securityMode.equals("None")) {
                    securityModeType = 1;
                } else if (securityMode.equals("WEP-64")) {
                    securityModeType = 2;
                } else if (securityMode.equals("WEP-128")) {
                    securityModeType = 3;
                } else if (securityMode.equals("WPA-Personal")) {
                    securityModeType = 4;
                } else if (securityMode.equals("WPA2-Personal")) {
                    securityModeType = 5;
                } else if (securityMode.equals("MIXED-WPAPSK2")) {
                    securityModeType = 6;
                }

                // The mode-specific hint from AppConfig2 is the message shown when a length rule
                // fails.
                hint = AppConfig2.getPasswordHint(SsidItemDialog.this.context, securityModeType);
                // Type 1 ("None") skips all password rules below, so any non-empty password
                // without Chinese characters is accepted.
                if (securityModeType != 1) {
                    // Refuses backtick, apostrophe, angle brackets, parentheses, ampersand, hash,
                    // backslash, space and dollar for every mode from 2 to 6.
                    Pattern specialStringP = Pattern.compile("[`'<>(&#)\\\\ $]");
                    m = specialStringP.matcher(pwd);
                    if (m.find()) {
                        hint = SsidItemDialog.this.context.getString(R.string.wireless_pwd_input_wrong) + "`'<>(&#)\\ $";

                        DialogUtils.showShortToast(SsidItemDialog.this.context, hint);
                        return;
                    }

                    // WEP-64 accepts 5 characters of any kind, or 10 characters that must all be
                    // hex.
                    if (securityModeType == 2) {
                        if (pwdLen != 5 && pwdLen != 10) {
                            DialogUtils.showShortToast(SsidItemDialog.this.context, hint);
                            return;
                        }

                        if (pwdLen == 10) {
                            i = 0;

                            while (true) {
                                if (i >= pwdLen) {
                                    break;
                                }

                                char lid = pwd.charAt(i);
                                // Only digits and lowercase a to f pass; for example, "0a1b2c3d4e"
                                // passes, while "0A1B2C3D4E" fails on 'A'.
                                if (lid <= '9' && lid >= '0' || lid >= 'a' && lid <= 'f') {
                                    ++i;
                                } else {
                                    hint = SsidItemDialog.this.context.getString(R.string.passord_remind_4);
                                    DialogUtils.showShortToast(SsidItemDialog.this.context, hint);
                                    // Clearing the flag and leaving the loop stops the save,
                                    // because the request is sent only while the flag is true.
                                    passwordVerification = false;
                                    break;
                                }
                            }
                        }
                    } else if (securityModeType == 3) {
                        // WEP-128 accepts 13 characters of any kind, or 26 characters that are all
                        // lowercase hex.
                        if (pwdLen != 13 && pwdLen != 26) {
                            DialogUtils.showShortToast(SsidItemDialog.this.context, hint);
                            return;
                        }

                        if (pwdLen == 26) {
                            i = 0;

                            while (i < pwdLen) {
                                char lid = pwd.charAt(i);
                                if (lid <= '9' && lid >= '0' || lid >= 'a' && lid <= 'f') {
                                    ++i;
                                } else {
                                    hint = SsidItemDialog.this.context.getString(R.string.passord_remind_4);
                                    DialogUtils.showShortToast(SsidItemDialog.this.context, hint);
                                    return;
                                }
                            }
                        }
                    } else if (securityModeType == 4 || securityModeType == 5 || securityModeType == 6) {
                        if (pwdLen == 0) {
                            hint = SsidItemDialog.this.context.getString(R.string.input_wireless_pwd);

                            DialogUtils.showShortToast(SsidItemDialog.this.context, hint);
                            return;
                        }

                        // WPA modes need 8 to 64 characters; for example, a 7-character password
                        // gets the AppConfig2 hint.
                        if (pwdLen < 8 || pwdLen > 64) {
                            DialogUtils.showShortToast(SsidItemDialog.this.context, hint);
                            return;
                        }

                        // Backslash, backtick and apostrophe are refused in WPA modes; the hint
                        // names the character found.
                        if (pwd.contains("\\")) {
                            hint = SsidItemDialog.this.context.getString(R.string.wireless_pwd_input_wrong) + "\\";
                            DialogUtils.showShortToast(SsidItemDialog.this.context, hint);
                            return;
                        }

                        if (pwd.contains("`") || pwd.contains("'")) {
                            hint = SsidItemDialog.this.context.getString(R.string.wireless_pwd_input_wrong) + (pwd.contains("`") ? "`" : "'");
                            DialogUtils.showShortToast(SsidItemDialog.this.context, hint);
                            return;
                        }
                    }
                }

                // The edits are written into config before the request is sent, so a failed or
                // rejected save still leaves them in the in-memory entries.
                if (passwordVerification) {
                    config.setSecurityMode(selectedSecurityMode);
                    config.setPwd(pwd);
                    config.setSSID(ssid);
                    config.setEnable(enable);
                    List<ConfigurationsBean> configs = apConfigs;
                    Map data = new HashMap();
                    data.put("CompanyID", UserPrefs.getString("key_company_id", ""));
                    data.put("Sn", UserPrefs.getString("sn", ""));
                    // The whole list is sent, not only the edited entry, so the other access
                    // points keep their current values on the device.
                    data.put("AndlinkWiFiParameterConfigs", configs);
                    RequestHelper.sendRequestWithType(SsidItemDialog.this.context, SsidItemDialog.this.context.getString(R.string.loading), 3211275, data, new SsidSaveCallback(SsidItemDialog.this, configs));
                }
            }
        });
    }

    /**
     * Accepts 1 to 32 characters made only of letters, digits, underscore and hyphen; a null name
     * throws at the length call.
     */
    public static Boolean isValidSsid(String name) {
        if (name.length() > 32) return false;
        Pattern pattern = Pattern.compile("^[0-9a-zA-Z_-]+$");
        Matcher matcher = pattern.matcher(name);
        return matcher.matches() ? true : false;
    }

    /**
     * Dismisses the dialog when a view that has this dialog as its click listener is pressed.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Called by SsidSaveCallback after a 200 reply, just before the dialog is dismissed.
     */
    public abstract void onSaved();
}
