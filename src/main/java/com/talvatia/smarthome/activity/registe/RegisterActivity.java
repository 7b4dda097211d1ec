/*
 * Registration screen: loadData binds the form, fills the country spinner from bundled country
 * JSON with the code 86 entry preselected, and routes clicks to onClick. A submit validates phone,
 * password and the agreement box, then posts MSG_REGISTER to the handler. The handler builds the
 * request from the phone, password, picked or default address and country name, and passes it to
 * LoginPresenter.register. The presenter answers through the LoginView callbacks; after
 * registration succeeds, a dialog offers to log in with the same phone and password once
 * phone-state permission is granted. CountrySelectListener and ZoneSelectDialog write their
 * selections straight into this activity's fields.
 */
package com.talvatia.smarthome.activity.registe;

import android.Manifest;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.home.HomeActivity;
import com.talvatia.smarthome.activity.registe.login.LoginContract;
import com.talvatia.smarthome.activity.registe.login.LoginPresenter;
import com.talvatia.smarthome.base.wss.common.activity.WebViewActivity;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.utils.ActivityLauncher;
import com.talvatia.smarthome.base.wss.common.utils.ActivityUtils;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.InputValidator;
import com.talvatia.smarthome.base.wss.common.utils.JsonUtils;
import com.talvatia.smarthome.base.wss.common.utils.PermissionUtils;
import com.talvatia.smarthome.model.Country;
import com.talvatia.smarthome.model.CountryData;
import com.talvatia.smarthome.model.DevicesComiesData;
import com.talvatia.smarthome.model.LoginData;
import com.talvatia.smarthome.tool.UserPrefs;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RegisterActivity extends ActionBarActivity implements View.OnClickListener, LoginContract.LoginView {

    EditText phoneEdit;
    EditText passwordEdit;
    EditText verifyCodeEdit;
    ImageView pwdIcon;
    TextView zoneTv;
    TextView sendCodeTextView;
    CheckBox agreeCheckBox;
    Spinner zoneSpinner;
    Spinner countrySpinner;
    /**
     * Captured on submit and read later both by the register step in the handler and by the login
     * started from the success dialog.
     */
    String phone = "";
    String password = "";
    /**
     * Tracks whether the password is shown; flipped by each pwd_iv_layout click.
     */
    boolean pwdVisible;
    private Animation shakeAnimation;
    /**
     * Read by CountrySelectListener, and only in its company branch.
     */
    List<DevicesComiesData.DataBean> companyList;
    /**
     * Filled in loadData from the bundled JSON and indexed by spinner position in
     * CountrySelectListener; it stays null when parsing yields no data.
     */
    List<Country.DataBean> countryList;
    String companyId = "";
    boolean agreeChecked;
    String countryName = "";
    String countryCode = "86";// 默认选中中国86
    /**
     * Stays 0 when no entry has code 86, so the first country is preselected instead.
     */
    int defaultCountryIndex;
    /**
     * Null until ZoneSelectDialog stores a pick; the register step fills in fixed defaults while
     * it is still null.
     */
    Map<String, Object> addressMap;


    /*3位地址code*/
    String zoneLv1Id;
    String zoneLv2Id;
    String zoneLv3Id;


    @Override
    protected final int getStatusBarColor() {
        return R.color.app_common_color;
    }

    @Override
    protected final boolean supportsStatusBarTint() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // Opens the three-level address picker seeded with the current zone ids; its result lands
        // in addressMap.
        if (view.getId() == R.id.zone_tv) {
            ZoneSelectDialog dialog = new ZoneSelectDialog(this, RegisterActivity.this, zoneLv1Id, zoneLv2Id, zoneLv3Id);
            dialog.show();
        } else if (view.getId() == R.id.tv_agree) {
            WebViewActivity.start(this, "file:///android_asset/agree.html");
        } else if (view.getId() == R.id.pwd_iv_layout) {
            // Each click flips between the hidden and visible input types and swaps the icon to
            // match.
            if (pwdVisible) {
                pwdIcon.setBackgroundResource(R.mipmap.hide_pwd);
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                pwdVisible = false;
            } else {
                pwdIcon.setBackgroundResource(R.mipmap.show_pwd);
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                pwdVisible = true;
            }
        } else if (view.getId() == R.id.send_verify_code_tv) {
            // 不做处理
        } else if (view.getId() == R.id.btn_login) {
            // Checks run in the order phone, password, agreement; the first failing field shakes
            // and the submit stops there, so at most one field animates per click.
            if (!InputValidator.checkPhoneNumber(this, phoneEdit)) {
                phoneEdit.startAnimation(shakeAnimation);
                return;
            }
            if (!InputValidator.checkPassword(this, passwordEdit)) {
                passwordEdit.startAnimation(shakeAnimation);
                return;
            }
            if (!agreeChecked) {
                agreeCheckBox.startAnimation(shakeAnimation);
                return;
            }
            // Both values are trimmed, so a password with surrounding spaces is registered without
            // them.
            phone = phoneEdit.getText().toString().trim();
            password = passwordEdit.getText().toString().trim();

            // The request itself is built in the handler's MSG_REGISTER case on a later pass of
            // the main looper.
            Message msg = new Message();
            msg.what = MSG_REGISTER;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_register_user;
    }

    @Override
    protected final void loadData() {
        phoneEdit = (EditText) findViewById(R.id.et_phone_num);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        verifyCodeEdit = (EditText) findViewById(R.id.et_verify_num);
        pwdIcon = (ImageView) findViewById(R.id.pwd_iv);
        zoneSpinner = (Spinner) findViewById(R.id.spinner);
        countrySpinner = (Spinner) findViewById(R.id.country_spinner);
        zoneTv = (TextView) findViewById(R.id.zone_tv);
        sendCodeTextView = (TextView) findViewById(R.id.send_verify_code_tv);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_register_agreement);
        findViewById(R.id.zone_tv).setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);
        findViewById(R.id.pwd_iv_layout).setOnClickListener(this);
        findViewById(R.id.send_verify_code_tv).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        // Mirrors the box state into agreeChecked, which the submit checks.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    agreeChecked = true;
                } else {
                    agreeChecked = false;
                }
            }
        });
        // Parses the country table embedded in CountryData; the spinner is only set up when both
        // the parse result and its data list are non-null.
        Country countryData = JsonUtils.fromJson(CountryData.countryData, Country.class);
        // The assignment inside the condition is what fills countryList for CountrySelectListener.
        if (countryData != null && (countryList = countryData.getData()) != null) {
            List<String> countryNameList = new ArrayList<>();

            boolean isChinese = isChineseLocale();

            // Each label is the localized name, two spaces and the code in parentheses, so code 86
            // yields a label ending in "  (86)"; if several entries have code 86, the last one
            // becomes the default.
            if (isChinese) {
                for (int i = 0; i < countryList.size(); i++) {
                    countryNameList.add(countryList.get(i).getZh() + "  (" + countryList.get(i).getCode() + ")");
                    if (countryList.get(i).getCode() == 86) {
                        defaultCountryIndex = i;
                    }
                }
            } else {
                for (int i = 0; i < countryList.size(); i++) {
                    countryNameList.add(countryList.get(i).getEn() + "  (" + countryList.get(i).getCode() + ")");
                    if (countryList.get(i).getCode() == 86) {
                        defaultCountryIndex = i;
                    }
                }
            }

            // The same label list serves as both adapter items and drop-down labels, so positions
            // line up with countryList.
            CountryAdapter countryAdapter = new CountryAdapter(this, RegisterActivity.this, R.layout.my_spinner_view_black, countryNameList, countryNameList);
            // CountrySelectListener receives the same label list, whose size must equal that of
            // countryList for it to store a code and name.
            countrySpinner.setOnItemSelectedListener(new CountrySelectListener(this, countryNameList));
            countrySpinner.setAdapter(countryAdapter);
            countrySpinner.setSelection(defaultCountryIndex);
        }

        setCenterTitle(getString(R.string.register));
        // An initial country name; CountrySelectListener overwrites it whenever it reports a
        // country selection.
        countryName = getString(R.string.chinese_str);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_y);

    }

    /*判断当前语言是否为中文*/
    public static boolean isChineseLocale() {

        // Builds a tag from the language and the lowercased country and returns true only for
        // zh-CN and zh-TW. For example, zh with country HK stays "zh" and gives false, and the
        // pt-BR and pt-PT branches never lead to true.
        String language;
        Locale locale = Locale.getDefault();
        language = locale.getLanguage();
        // Lowercasing lets a country of "CN" match "cn".
        String country = locale.getCountry().toLowerCase();

        if ("zh".equals(language)) {
            if ("cn".equals(country)) {
                language = "zh-CN";
            } else if ("tw".equals(country)) {
                language = "zh-TW";
            }
        } else if ("pt".equals(language)) {
            if ("br".equals(country)) {
                language = "pt-BR";
            } else if ("pt".equals(country)) {
                language = "pt-PT";
            }
        }

        if (language != null && (language.trim().equals("zh-CN") || language.trim().equals("zh-TW"))) {
            return true;
        }
        return false;
    }

    @Override
    public final void onLoginSuccess(LoginData.DataBean data) {
        // Stores the returned profile and marks the password as remembered before moving to
        // HomeActivity; finish then removes the registration screen.
        UserPrefs.saveUserId(data.getId());
        UserPrefs.saveAvatarUrl(data.getHead());
        UserPrefs.saveNickName(data.getNickName());
        UserPrefs.saveRememberPassword(true);
        UserPrefs.savePhoneNumber(data.getTel());
        ActivityLauncher.launch(this, HomeActivity.class, null);
        finish();
    }

    @Override
    public final void onLoginFailure(String s) {
        DialogUtils.showShortToast(this, s);
    }

    @Override
    public final void onRegisterSuccess() {

        //注册成功，提示立即登录
        DialogUtils.showConfirmDialog(this, getString(R.string.registe_success),
                getString(R.string.registe_success_login_now),
                getString(R.string.login_now_str),
                getString(R.string.unlogin_str), new DialogUtils.ConfirmCallback() {
                    // Confirming requests the phone-state permission and logs in with the phone
                    // and password captured at submit once it is granted.
                    @Override
                    public void onConfirm() {
                        //登录
                        PermissionUtils.requestPermissions(RegisterActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}).subscribe(new Consumer() {
                            @Override
                            public final void accept(Object o) {
                                // The permission stream emits a boolean; when permission is
                                // denied, only the explanation dialog is shown and no login is
                                // sent.
                                boolean result = (boolean) o;
                                if (result) {
                                    ActivityUtils.readPhoneState(RegisterActivity.this);
                                    ((LoginPresenter) presenter).login(phone, password);
                                } else {
                                    PermissionUtils.showPermissionDialog(RegisterActivity.this, getString(R.string.phone_status));
                                }
                            }
                        });
                    }

                    // Declining the login closes the registration screen.
                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
    }

    @Override
    public final void onRegisterFailure(String s) {
        DialogUtils.showShortToast(this, s);
    }

    @Override
    public final void onNetworkError(String s) {
        DialogUtils.showShortToast(this, s);
    }

    /**
     * The presenter field is cast to LoginPresenter for register and login, which relies on this
     * returning it.
     */
    @Override
    protected final BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected final void initViews() {
    }

    /**
     * The handler switch uses the literal values of these codes: 1 for send failure, 2 for
     * register, 5 for a countdown tick and 6 for countdown end; cases 0 and 3 only show toasts.
     */
    final int MSG_COUNTDOWN = 5;
    final int MSG_COUNTDOWN_END = 6;
    final int MSG_REGISTER = 2;
    final int MSG_SEND_FAIL = 1;
    /**
     * Created with the no-argument constructor while the activity is constructed, so it runs
     * messages on the main thread's looper.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    DialogUtils.showShortToast(RegisterActivity.this, getString(R.string.message_send_success));
                    break;
                }
                case 1: {
                    DialogUtils.showShortToast(RegisterActivity.this, getString(R.string.message_send_fail));
                    break;
                }
                case 2: {

                    // Without a zone picked in ZoneSelectDialog, the request carries these three
                    // fixed region entries.
                    if (addressMap == null) {
                    Map RegionLv1 = new HashMap();
                    RegionLv1.put("Id", "5aebba1b87aa32082400c185");
                    RegionLv1.put("Name", "西城区");

                    Map RegionLv2 = new HashMap();
                    RegionLv2.put("Id", "5aebb9f087aa32082400c178");
                    RegionLv2.put("Name", "北京市");

                    Map RegionLv3 = new HashMap();
                    RegionLv3.put("Id", "5aebb9f287aa32082400c179");
                    RegionLv3.put("Name", "市辖区");

                    addressMap = new HashMap();
                    addressMap.put("RegionLv1", RegionLv1);
                    addressMap.put("RegionLv2", RegionLv2);
                    addressMap.put("RegionLv3", RegionLv3);
                    addressMap.put("Info", "");
                    }
                    // Country carries the displayed country name, not countryCode, and NickName is
                    // always empty.
                    Map regisInfo = new HashMap();
                    regisInfo.put("NickName", "");
                    regisInfo.put("Pwd", password);
                    regisInfo.put("Tel", phone);
                    regisInfo.put("Address", addressMap);
                    regisInfo.put("Country", countryName);
                    ((LoginPresenter) presenter).register(regisInfo);
                    break;
                }
                case 3: {
                    DialogUtils.showShortToast(RegisterActivity.this,getString(R.string.message_again));
                    break;
                }
                // arg1 counts elapsed seconds. Below 60, each tick shows 60 minus arg1 and reposts
                // itself a second later with arg1 plus one, so arg1 0 shows 60 and arg1 59 shows
                // 1. At 60 the button is made clickable and reset.
                case 5: {
                    if (msg.arg1 == 60) {
                        sendCodeTextView.setClickable(true);
                        sendCodeTextView.setText(getString(R.string.click_get));
                        sendCodeTextView.setBackgroundResource(R.drawable.button_bg_blue_30radius_half);
                        sendCodeTextView.setTextColor(Color.argb(255, 255, 255, 255));
                    } else if (msg.arg1 < 60) {
                        sendCodeTextView.setText((60 - msg.arg1) + getString(R.string.second_again));
                        sendCodeTextView.setBackgroundResource(R.drawable.button_bg_blue_30radius_half);
                        sendCodeTextView.setTextColor(Color.argb(255, 254, 110, 76));
                        Message subMsg = new Message();
                        subMsg.what = MSG_COUNTDOWN;
                        subMsg.arg1 = msg.arg1 + 1;
                        // Sent to this same handler, so the chain continues until arg1 reaches 60
                        // or MSG_COUNTDOWN_END removes it.
                        sendMessageDelayed(subMsg, 1000);
                    }
                    break;
                }
                case 6: {
                    // Dropping pending ticks first stops a queued tick from rewriting the text
                    // after the reset.
                    handler.removeMessages(MSG_COUNTDOWN);
                    sendCodeTextView.setClickable(true);
                    sendCodeTextView.setText(getString(R.string.click_get));
                    sendCodeTextView.setBackgroundResource(R.drawable.button_bg_blue_30radius_half);
                    sendCodeTextView.setTextColor(Color.argb(255, 255, 255, 255));
                    break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Clearing the queue stops delayed countdown ticks and queued register steps from
            // running against the destroyed activity.
            handler.removeCallbacksAndMessages(null); //移除队列中所有的消息和回调
            handler = null;
        }
    }
}
