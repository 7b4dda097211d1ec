/*
 * Logs a user in using a phone number passed in the launching intent, with no input screen.
 * loadData reads the number and validates it, then asks LoginPresenter to fetch that account's
 * data. The presenter then calls either showLoginData, or showError or showToast. showLoginData
 * stores the user's id, avatar and nickname and opens HomeActivity. showError and showToast show
 * the message and close the screen. Every exit path, whether it succeeds or fails, finishes this
 * activity.
 */
package com.talvatia.smarthome.activity.login;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.home.HomeActivity;
import com.talvatia.smarthome.activity.login.contract.LoginContract;
import com.talvatia.smarthome.base.wss.common.base.BaseMvpActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.utils.ActivityLauncher;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.model.LoginData;
import com.talvatia.smarthome.model.TcpAdData;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseMvpActivity implements LoginContract.LoginView {
    @Override
    protected void initViews() {
        actionBarVisible = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_load;
    }

    @Override
    protected void loadData() {
        // Null when the intent has no "phoneNumber" extra. The check below treats that the same as
        // an empty string.
        String phone_number = getIntent().getStringExtra("phoneNumber");
        if (null == phone_number || phone_number.length() == 0){
            DialogUtils.showShortToast(this, "电话号码不能为空");
            finish();
            return;
        }
        // The whole input must match one form: 11 digits (e.g. "13800138000"), or 7–8 digits, or a
        // 3–4 digit area code, a dash and 7–8 digits (e.g. "010-12345678"). That form may also
        // take a dash and a 1–4 digit extension, and so may the 7–8 digit form. matches() anchors
        // the whole string, so the unanchored first branch still cannot match only part of the
        // input.
        String REGEX = "((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)";
        Pattern p = Pattern.compile(REGEX);
        Matcher m = p.matcher(phone_number);
        if (!m.matches()) {
            DialogUtils.showShortToast(this, "电话号码格式不正确");
            finish();
            return;
        }
        // With a null presenter no login can start, so the activity reports the failure and
        // closes.
        if (null != presenter) {
            // LoginPresenter hides this indicator in each of its callbacks before it shows the
            // result.
            showLoading();
            ((LoginPresenter)presenter).loginByPhone(phone_number);
        } else {
            DialogUtils.showShortToast(this, "初始化失败");
            finish();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void showLoginData(LoginData.DataBean data) {
        // Saves the profile fields through UserPrefs and passes pageType 1 to HomeActivity.
        // Finishing afterwards takes this screen off the back stack.
        UserPrefs.saveUserId(data.getId());
        UserPrefs.saveAvatarUrl(data.getHead());
        UserPrefs.saveNickName(data.getNickName());
        Map<String, Object> params = new HashMap<>();
        params.put("pageType", 1);
        ActivityLauncher.launch(LoginActivity.this, HomeActivity.class, params);
        finish();
    }

    @Override
    public void showTcpAd(TcpAdData ad) {

    }

    @Override
    public void showError(String errorMsg) {
        // Closes the screen after the message, because there is no input here to correct and
        // retry.
        DialogUtils.showShortToast(this, errorMsg);
        finish();
    }

    @Override
    public void showToast(String message) {
        DialogUtils.showShortToast(this, message);
        finish();
    }

    @Override
    protected boolean supportsStatusBarTint() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.app_common_color;
    }
}
