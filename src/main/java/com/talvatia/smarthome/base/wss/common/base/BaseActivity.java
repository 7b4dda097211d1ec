/*
 * Base for the app's activities. onCreate wraps the subclass layout from getLayoutId inside a
 * shared frame with an ActionBar, styles the status bar, adds the activity to an ActivityStack
 * list and creates a LoadingDialogHelper. Subclasses supply initViews, which runs before
 * setContentView, and loadData, which runs from onAttachedToWindow. onDestroy releases
 * immersionBar if a subclass set one and removes the activity from the stack list. If any
 * requested permission is denied, the app's details page in system settings opens.
 */
package com.talvatia.smarthome.base.wss.common.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.gyf.barlibrary.ImmersionBar;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.bean.Event;
import com.talvatia.smarthome.base.wss.common.support.ActivityStack;
import com.talvatia.smarthome.base.wss.common.utils.AndroidVersion;
import com.talvatia.smarthome.base.wss.common.utils.RomUtils;
import com.talvatia.smarthome.base.wss.common.utils.StatusBarUtils;
import com.talvatia.smarthome.base.wss.common.widget.ActionBar;
import com.talvatia.smarthome.base.wss.common.widget.dialog.LoadingDialogHelper;
import com.orhanobut.logger.Logger;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends FragmentActivity {
    public Context context;
    /**
     * initViews runs before the visibility check in onCreate, so a subclass can set this there to
     * hide the bar.
     */
    protected boolean actionBarVisible = true;
    //默认白色
    private boolean statusBarDark = false;
    private ActivityStack activityStack;
    protected LoadingDialogHelper loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activityStack == null) {
            activityStack = new ActivityStack();
        }
        context = this;
        // setContentView has not run yet, so views cannot be found here; values set here are read
        // later in onCreate.
        initViews();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_base);
        findViewById(R.id.ll_status);
        ViewGroup fl_content = findViewById(R.id.fl_content);
        LayoutInflater inflater = getLayoutInflater();
        // With a null parent the root element's layout_ attributes are dropped, and addView then
        // gives it the frame's default params.
        View layout = inflater.inflate(getLayoutId(), null);
        fl_content.addView(layout);
        ActionBar actionBar = findViewById(R.id.actionbar);
        if (isActionBarVisible()) {
            actionBar.setVisibility(View.VISIBLE);
        } else {
            actionBar.setVisibility(View.GONE);
        }
        // The default white status bar gets the light ActionBar style; statusBarDark true gets the
        // non-light one.
        if (statusBarDark) {
            actionBar.setLightStyle(false);
        } else {
            actionBar.setLightStyle(true);
        }
        // Only the default white colour takes the light-status-bar path; any other colour from an
        // override only requests a translucent status bar.
        if (getStatusBarColor() == R.color.white) {
            //设置状态栏为亮色模式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int colorId = getStatusBarColor();
                if (Build.VERSION.SDK_INT >= 21) {
                    // Clearing translucency and letting the window draw its own bar background is
                    // what makes setStatusBarColor take effect.
                    Window window = getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getResources().getColor(colorId));
                }
                if (supportsStatusBarTint() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // type picks how dark status-bar icons are requested: 1 for MIUI, 2 for Flyme
                    // 4 or later, 3 for the standard light-status-bar flag; 4 matches no case in
                    // the switch, so nothing changes.
                    int type = 0;
                    if (RomUtils.isSystemLightStatusBarRom()) {
                        type = 3;
                    } else if (RomUtils.isMiui()) {
                        type = 1;
                    } else {
                        boolean isFlymeLOrLater = false;

                        String displayId = android.os.Build.DISPLAY;
                        if (!TextUtils.isEmpty(displayId) && displayId.contains("Flyme")) {
                            String[] displayIdArray = displayId.split(" ");
                            for (String temp : displayIdArray) {
                                if (temp.matches("^[4-9]\\.(\\d+\\.)+\\S*")) {
                                    isFlymeLOrLater = true;
                                    break;
                                }
                            }
                        }
                        if (isFlymeLOrLater) {
                            type = 2;
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            type = 3;
                        } else {
                            type = 4;
                        }
                    }
                    switch (type) {
                        case 1:
                            StatusBarUtils.setMiuiDarkStatusBar(this);
                            break;
                        case 2:
                            StatusBarUtils.setMeizuDarkStatusBar(this);
                            break;
                        case 3:
                            View decor = getWindow().getDecorView();
                            // Both flags are set together, so content lays out behind the status
                            // bar and its icons turn dark; the call replaces any earlier
                            // visibility flags.
                            decor.setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                            break;
                    }
                }
            }
        } else {
            if (AndroidVersion.supportsTranslucentStatus()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        // The activity is added only after the layout and styling steps; onDestroy removes it.
        activityStack.activities.add(this);
        // The dialog is created last, so loadingDialog is still null while initViews runs.
        loadingDialog = new LoadingDialogHelper(context);
    }
    /**
     * Subclasses override this to pick the colour.
     */
    protected int getStatusBarColor(){
        return R.color.white;
    }

    /**
     * 用于初始化资源，在setContentView之前调用
     */
    protected abstract void initViews();

    protected abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing in this class assigns immersionBar, so only a subclass that builds one gets it
        // destroyed here.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        if (activityStack != null) {
            activityStack.activities.remove(this);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loading from here lets the layout reach the screen first; it follows window attachment,
        // not each resume.
        loadData();
    }

    /**
     * 该方法在onAttachToWindow中调用
     * 主要是使界面显示出来再加载数据
     */
    abstract protected void loadData();

    protected boolean isActionBarVisible() {
        return actionBarVisible;
    }

    /**
     * 支持权限申请后的回调
     *
     * @param requestCode  请求码
     * @param permissions  申请的权限
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.e("permissions:" + Arrays.toString(permissions) + " grantResults:" + Arrays.toString(grantResults));
        // A single PERMISSION_DENIED is enough to open settings; an empty grantResults counts as
        // all granted, so nothing opens.
        if (!allGranted(grantResults)) { // 用户只要拒绝了任何一个权限，就跳转到应用详情设置页
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            String packageName = getPackageName();
            Uri uri = Uri.parse("package:" + packageName);
            intent.setData(uri);
            // NEW_TASK starts the settings screen in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 判断是否同意了所有promission 只要有任何一个权限不被授予的，则直接return 返回false ;
     *
     * @param grantResults 授权结果
     * @return 是否授权
     */
    private static boolean allGranted(@NonNull int[] grantResults) {
        // For example, [GRANTED, DENIED] returns false on the second entry, and [] returns true.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returning false skips the vendor-specific icon branch but still sets the white bar colour.
     */
    protected boolean supportsStatusBarTint() {
        return true;
    }

    /**
     * Empty main-thread handler that subclasses override to react to posted Event objects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Event event) {
    }

    protected ImmersionBar immersionBar;
}
