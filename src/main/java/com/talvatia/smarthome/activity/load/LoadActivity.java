/*
 * Drives the launch flow: loadData asks the LoginPresenter for the ad, shown by showTcpAd, and
 * starts a one-second Timer whose ticks update the countdown label on the UI thread. Whether the
 * countdown ends or the label is tapped, skipToNext stops the timer and either routes to the login
 * form or, when the password is remembered and the phone-state permission is granted, logs in
 * through the presenter. The presenter then answers through showLoginData, which stores the user's
 * details and opens HomeActivity, or through showError or showToast, which fall back to the login
 * form.
 */
package com.talvatia.smarthome.activity.load;

import android.Manifest;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.home.HomeActivity;
import com.talvatia.smarthome.activity.login.LoginActivityOld;
import com.talvatia.smarthome.activity.login.LoginPresenter;
import com.talvatia.smarthome.activity.login.contract.LoginContract;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.utils.ActivityLauncher;
import com.talvatia.smarthome.base.wss.common.utils.ActivityUtils;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.ImageLoader;
import com.talvatia.smarthome.base.wss.common.utils.PermissionUtils;
import com.talvatia.smarthome.model.LoginData;
import com.talvatia.smarthome.model.TcpAdData;
import com.talvatia.smarthome.tool.UserPrefs;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash screen. It shows an ad image and counts down five seconds, then logs in with the stored
 * credentials or opens the login form, LoginActivityOld. Tapping the countdown skips the wait.
 */
public class LoadActivity extends ActionBarActivity implements View.OnClickListener, LoginContract.LoginView {
    @Override
    protected final int getStatusBarColor() {
        return R.color.app_common_color;
    }

    @Override
    protected final boolean supportsStatusBarTint() {
        return true;
    }

    @Override
    protected final void initViews() {

    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_load;
    }

    TextView countDownView;
    ImageView adImageView;

    /**
     * Set once the countdown has triggered skipToNext, so later ticks neither jump again nor
     * overwrite the label.
     */
    boolean jumped;

    /**
     * Read from preferences in skipToNext and kept so showLoginData can store the same values
     * after a successful login.
     */
    String phone;
    String password;

    @Override
    protected final void loadData() {
        countDownView = (TextView) findViewById(R.id.tv_count_down);
        adImageView = (ImageView) findViewById(R.id.img_ad);
        countDownView.setOnClickListener(this);
        ((LoginPresenter) presenter).loadTcpAd();
        // First tick after one second, then every second; with countDown starting at 5 the label
        // reads 4, 3, 2, 1 and the fifth tick, at about five seconds, reaches 0 and jumps.
        timer.schedule(countDownTask, 1000, 1000);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_count_down) {
            skipToNext();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops further ticks once the activity is gone; the null check covers a
        // timer already cancelled by skipToNext.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    private Timer timer = new Timer();
    private int countDown = 5;
    TimerTask countDownTask = new TimerTask() {

        @Override
        public void run() {
            // The Timer runs on its own thread, so the label update and navigation are moved to
            // the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    countDown--;
                    if (countDown <= 0 && !jumped && !isFinishing()) {
                        skipToNext();
                        jumped = true;
                    } else {
                        if (!jumped && countDownView != null)
                            countDownView.setText(countDown + " " + LoadActivity.this.getString(R.string.seconds_jump));
                    }
                }
            });
        }
    };

    private void skipToNext() {
        // Stops further ticks so a tapped skip is not followed by a second skip from the
        // countdown.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (countDownTask != null) {
            countDownTask.cancel();
        }
        boolean rememberPassword = UserPrefs.isRememberPassword();
        phone = UserPrefs.getString("phone_number", "");
        password = UserPrefs.getString("user_password", "");
        if (rememberPassword) {
            // If permission is denied only a dialog is shown, and the activity stays on the splash
            // screen with the timer already stopped.
            PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) {
                    if (granted) {
                        ActivityUtils.readPhoneState(LoadActivity.this);
                        // Without a presenter or stored credentials it falls back to the login
                        // form instead of attempting a login.
                        if (presenter != null && phone != null && password != null) {
                            if (!isFinishing())
                                ((LoginPresenter) presenter).loginByPassword(phone, password);
                        } else {
                            ActivityLauncher.launch(LoadActivity.this, LoginActivityOld.class, null);
                            finish();
                        }
                    } else {
                        PermissionUtils.showPermissionDialog(LoadActivity.this, getString(R.string.phone_status));
                    }
                }
            });
        } else {
            ActivityLauncher.launch(LoadActivity.this, LoginActivityOld.class, null);
            finish();
        }

    }

    @Override
    protected final BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public final void showLoginData(LoginData.DataBean bean) {
        // Stores the credentials used for this login and the profile fields from the response
        // before opening the home screen with pageType 1.
        UserPrefs.savePhoneNumber(phone);
        UserPrefs.savePassword(password);
        UserPrefs.saveUserId(bean.getId());
        UserPrefs.saveAvatarUrl(bean.getHead());
        UserPrefs.saveNickName(bean.getNickName());
        Map<String, Object> args = new HashMap<>();
        args.put("pageType", 1);
        ActivityLauncher.launch(LoadActivity.this, HomeActivity.class, args);
        finish();
    }

    @Override
    public final void showError(String message) {
        DialogUtils.showShortToast(this, message);
        ActivityLauncher.launch(this, LoginActivityOld.class, null);
        finish();
    }

    @Override
    public final void showToast(String message) {
        DialogUtils.showShortToast(this, message);
        ActivityLauncher.launch(this, LoginActivityOld.class, null);
        finish();
    }

    @Override
    public final void showTcpAd(TcpAdData tcpAdData) {
        if (tcpAdData != null) {
            // Chinese locales use the image list and every other language uses the English list;
            // in both cases the first URL is decoded and loaded into the ad view.
            if (Locale.getDefault().getLanguage().equals("zh")) {
                List<String> image = tcpAdData.getImage();
                if (image != null && image.size() > 0) {
                    for (int i = 0; i < image.size(); i++) {
                        String imageUrl = image.get(0);
                        if (adImageView != null)
                            ImageLoader.loadImage(adImageView, Uri.decode(imageUrl));
                    }
                }
            } else {
                List<String> imageEn = tcpAdData.getImageEn();
                if (imageEn != null && imageEn.size() > 0) {
                    for (int i = 0; i < imageEn.size(); i++) {
                        String imageUrl = imageEn.get(0);
                        if (adImageView != null)
                            ImageLoader.loadImage(adImageView, Uri.decode(imageUrl));
                    }
                }
            }
        }

    }
}
