/*
 * A phone-and-password login screen. loadData binds the views, fills in the phone and password
 * saved in UserPrefs, restores the remember-password box, clears the stored token and requests
 * several permissions. Pressing login validates both fields and keeps their trimmed values in
 * phone and password. Once READ_PHONE_STATE is granted, it calls LoginPresenter.loginByPassword,
 * which answers through showLoginData, showError or showToast. showLoginData uses the values
 * captured at click time to decide what to save. Several taps on the logo open a passcode dialog
 * that can open one of two other screens.
 */
package com.talvatia.smarthome.activity.login;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.customesetting.CustomSetActivity;
import com.talvatia.smarthome.activity.devicelog.DeviceLogActivity;
import com.talvatia.smarthome.activity.home.HomeActivity;
import com.talvatia.smarthome.activity.login.contract.LoginContract;
import com.talvatia.smarthome.activity.registe.RegisterActivity;
import com.talvatia.smarthome.base.wss.common.base.BaseMvpActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.dialog.PasswordDialog;
import com.talvatia.smarthome.base.wss.common.listener.MultiTapListener;
import com.talvatia.smarthome.base.wss.common.utils.ActivityLauncher;
import com.talvatia.smarthome.base.wss.common.utils.ActivityUtils;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.EditTextUtils;
import com.talvatia.smarthome.base.wss.common.utils.InputValidator;
import com.talvatia.smarthome.base.wss.common.utils.PermissionUtils;
import com.talvatia.smarthome.model.LoginData;
import com.talvatia.smarthome.model.TcpAdData;
import com.talvatia.smarthome.tool.UserPrefs;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class LoginActivityOld extends BaseMvpActivity implements View.OnClickListener, LoginContract.LoginView {
    TextView loginButton, registerButton;
    EditText phoneNumberEdit, passwordEdit;
    CheckBox rememberPasswordBox;
    TextView forgetPasswordView;
    ImageView passwordToggleView;
    TextView versionView;
    ImageView logoView;
    /**
     * Trimmed phone number captured when login is pressed. showLoginData saves it if the remember
     * box is checked at that point.
     */
    String phone;
    String password;
    /**
     * Starts false, which matches the masked state set up in loadData. onClick flips it together
     * with the input type.
     */
    boolean isPasswordVisible;
    private Animation shakeAnimation;
    /**
     * Kept in step with rememberPasswordBox by its change listener and by the restore in loadData.
     */
    private boolean rememberFlag = false;

    @Override
    protected void initViews() {
        actionBarVisible = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_user;
    }

    @Override
    protected void loadData() {
        loginButton = findViewById(R.id.btn_login);
        registerButton = findViewById(R.id.btn_register);
        phoneNumberEdit = findViewById(R.id.et_phone_num);
        passwordEdit = findViewById(R.id.et_password);
        rememberPasswordBox = findViewById(R.id.cb_remember_password);
        forgetPasswordView = findViewById(R.id.tv_forget_password);
        passwordToggleView = findViewById(R.id.pwd_iv);
        versionView = findViewById(R.id.app_version_tv);
        logoView = findViewById(R.id.logo_iv);

        // The listener is set on the layout around the eye icon, so onClick compares against
        // pwd_iv_layout, not pwd_iv.
        findViewById(R.id.pwd_iv_layout).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);

        rememberPasswordBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rememberFlag = true;
            } else {
                rememberFlag = false;
            }
        });
        // Starts masked. Resetting the typeface undoes the monospace font that the password input
        // type applies, and PasswordMaskTransformation draws each character as a bullet.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); //转换为密码形式
        passwordEdit.setTypeface(Typeface.DEFAULT);
        passwordEdit.setTransformationMethod(new PasswordMaskTransformation());
        String version = getAppVersion(this);
        // getAppVersion returns an empty string if the lookup fails, in which case the label shows
        // only the prefix text.
        versionView.setText(getString(R.string.current_version) + version);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_y);

        // Both default to empty strings when nothing was saved, which leaves the fields blank.
        String savedPhone = UserPrefs.getString("phone_number", "");
        String savedPassword = UserPrefs.getString("user_password", "");
        phoneNumberEdit.setText(savedPhone);
        passwordEdit.setText(savedPassword);
        EditTextUtils.moveCursorToEnd(phoneNumberEdit);
        EditTextUtils.moveCursorToEnd(passwordEdit);
        // Clears the stored token every time this screen loads.
        UserPrefs.putString("token", "");
        // setChecked runs the listener above only when the state actually changes. Assigning
        // rememberFlag here as well covers the case where it does not.
        if (UserPrefs.isRememberPassword()) {
            rememberFlag = true;
            rememberPasswordBox.setChecked(true);
        } else {
            rememberFlag = false;
            rememberPasswordBox.setChecked(false);
        }

        // MultiTapListener decides how many taps are needed, and each multi-tap opens the passcode
        // dialog.
        logoView.setOnTouchListener(new MultiTapListener(new MultiTapListener.OnMultiTapListener() {
            @Override
            public void onMultiTap() {
                ShowPasswordDialog();
            }
        }));
        //检查并申请权限
        PermissionUtils.requestPermissions(this,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isGrantPermission) {
                if (!isGrantPermission) {
                    PermissionUtils.showPermissionDialog(LoginActivityOld.this, getString(R.string.phone_status));
                }
            }
        });
    }

    private void ShowPasswordDialog() {
        PasswordDialog passwordDialog = new PasswordDialog(LoginActivityOld.this) {
            @Override
            public void onConfirm() {
                // Compares the trimmed input with two fixed codes. One opens CustomSetActivity,
                // the other opens DeviceLogActivity, and anything else shows a hint toast. The
                // dialog is dismissed in all three cases.
                String passwordInputText = passwordInput.getText().toString().trim();
                if (passwordInputText.equals("<custom-set-code>")) {
                    ActivityLauncher.launch(LoginActivityOld.this, CustomSetActivity.class, null);

                } else if (passwordInputText.equals("<device-log-code>")) {
                    ActivityLauncher.launch(LoginActivityOld.this, DeviceLogActivity.class, null);
                } else {
                    DialogUtils.showShortToast(LoginActivityOld.this, getString(R.string.postern_hint));
                }
                dismiss();
            }
        };
        passwordDialog.show();
    }

    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void showLoginData(LoginData.DataBean data) {
        UserPrefs.saveUserId(data.getId());
        UserPrefs.saveAvatarUrl(data.getHead());
        UserPrefs.saveNickName(data.getNickName());
        // The checkbox is read when the login succeeds, so toggling it while the request is in
        // flight changes what gets saved. When it is unchecked, the saved phone and password are
        // overwritten with empty strings, so the next loadData shows blank fields.
        if (rememberPasswordBox.isChecked()) {
            UserPrefs.saveRememberPassword(true);
            UserPrefs.savePhoneNumber(phone);
            UserPrefs.savePassword(password);
        } else {
            UserPrefs.saveRememberPassword(false);
            UserPrefs.savePhoneNumber("");
            UserPrefs.savePassword("");
        }
        Map<String, Object> params = new HashMap<>();
        params.put("pageType", 1);
        ActivityLauncher.launch(LoginActivityOld.this, HomeActivity.class, params);
        finish();
    }

    @Override
    public void showTcpAd(TcpAdData ad) {

    }

    @Override
    public void showError(String errorMsg) {
        // Unlike LoginActivity, this screen stays open on an error so the user can edit the fields
        // and retry.
        DialogUtils.showShortToast(this, errorMsg);
    }

    @Override
    public void showToast(String message) {
        DialogUtils.showShortToast(this, message);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pwd_iv_layout) {
            // Showing the password removes the transformation and switches to the visible-password
            // type. Hiding it restores the same three settings loadData uses.
            if (isPasswordVisible) {
                passwordToggleView.setBackgroundResource(R.mipmap.hide_pwd);
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); //转换为密码形式
                passwordEdit.setTypeface(Typeface.DEFAULT);
                passwordEdit.setTransformationMethod(new PasswordMaskTransformation());
                isPasswordVisible = false;
            } else {
                passwordToggleView.setBackgroundResource(R.mipmap.show_pwd);
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordEdit.setTransformationMethod(null);
                isPasswordVisible = true;
            }
        } else if (v.getId() == R.id.btn_login) {
            // A failed check shakes the field in question and returns before any request is sent.
            if (!InputValidator.checkPhoneNumber(this, phoneNumberEdit)) {
                phoneNumberEdit.startAnimation(shakeAnimation);
                return;
            }
            if (!InputValidator.checkPassword(this, passwordEdit)) {
                passwordEdit.startAnimation(shakeAnimation);
                return;
            }
            // Kept in fields because the permission callback and showLoginData run later and read
            // them.
            phone = EditTextUtils.getTextTrimmed(phoneNumberEdit);
            password = EditTextUtils.getTextTrimmed(passwordEdit);
            //检查并申请权限
            PermissionUtils.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE}).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean isGrantPermission) {
                    if (isGrantPermission) {
                        ActivityUtils.dismissDialogs(LoginActivityOld.this);
                        if (null != presenter) {
                            showLoading();
                            ((LoginPresenter) presenter).loginByPassword(phone, password);
                        }
                    } else {
                        PermissionUtils.showPermissionDialog(LoginActivityOld.this, getString(R.string.phone_status));
                    }
                }
            });
        } else if (v.getId() == R.id.btn_register) {
            ActivityLauncher.launch(LoginActivityOld.this, RegisterActivity.class, null);
        } else if (v.getId() == R.id.tv_forget_password) {

        }
    }

    //获取当前App版本
    private static String getAppVersion(Context context) {
        // Stays empty if the package lookup throws, so the caller's label then shows no number.
        String version = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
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
