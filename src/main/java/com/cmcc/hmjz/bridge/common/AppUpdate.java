/*
 * Checks a server for a newer app build on request from JavaScript, shows an update dialog,
 * downloads the package and starts the system installer. appCheckUpdate filters repeated or
 * invalid calls, then builds an UpdateAppManager whose callback parses the reply, decides via
 * haveUpdate and isSilent whether to prompt, and settles the promise. Plain and gray checks keep
 * separate keys in the "share" preferences: the dialog's onCreate writes the last reminded version
 * and time that isSilent reads, and the ignore button writes the version shouldIgnore reads.
 * mCheckIgnore, mHasDialogShowed and dialog are shared between a call and its callbacks.
 */
package com.cmcc.hmjz.bridge.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.cmcc.hmjz.bridge.dialog.UpdateDialog;
import com.cmcc.hmjz.utils.ApkUtils;
import com.cmcc.hmjz.utils.HandlerUtil;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.soltanex.hmzj.R;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.service.DownloadService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.dortatra.app.sdk.net.SWHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用更新管理
 */

public class AppUpdate extends ReactContextBaseJavaModule implements AppUpdateInterface {
    private final static String TAG = "AppUpdate";
    private static AppUpdate mInstance;
    /**
     * Seven days in milliseconds: 1000 * 60 * 60 * 24 * 7 = 604800000, which still fits in int
     * before widening to long; a repeat reminder for the same version is held back this long.
     */
    public final static long REMIND_TIME_MS = 1000 * 60 * 60 * 24 * 7;
    public static final String PREF_KEY_LASTREMIND_VERSION = "lastRemindVersion";
    public static final String PREF_KEY_LASTREMIND_VERSION_GRAY = "lastRemindVersionGray";
    public static final String PREF_KEY_LASTREMIND_TIME = "lastRemindTime";
    public static final String PREF_KEY_LASTREMIND_TIME_GRAY = "lastRemindTimeGray";
    public static final String PREF_KEY_IGNOREVERSION = "ignoreVersion";
    public static final String PREF_KEY_IGNOREVERSION_GRAY = "ignoreVersionGray";
    private ReactApplicationContext mContext;
    private SharedPreferences mPref;
    /**
     * Time of the last accepted check; calls within 500 ms of it are refused.
     */
    private long lastCheckTime = 0;
    /**
     * Copy of checkIgnore for the running check; parseJson clears it for a forced update, and
     * hasNewApp reads the result.
     */
    private boolean mCheckIgnore;
    /**
     * Set when a dialog is first created and never reset, so afterwards every check with
     * checkIgnore true resolves false at once for the life of this object.
     */
    private boolean mHasDialogShowed = false;
    /**
     * The last dialog built; hasNewApp skips building another while it is showing, and the
     * download callbacks update it.
     */
    UpdateDialog dialog;


    public AppUpdate(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
        mPref = this.getReactApplicationContext().getSharedPreferences("share", Context.MODE_PRIVATE);
    }

    public static AppUpdate getInstance(ReactApplicationContext reactContext) {
        if (null == mInstance) {
            mInstance = new AppUpdate(reactContext);
        }
        return mInstance;
    }

    /**
     * The token header is added only for gray checks, so a plain check is sent without
     * X-Authorization.
     */
    private Map<String, String> getUpdateHeaders(boolean gray) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        if (gray) {
            headers.put("X-Authorization", SWHttpRequest.getToken());
        }
        return headers;
    }

    /**
     * Identifies this install to the server: package name, os "0" and the current version code,
     * all as strings.
     */
    private Map<String, String> getUpdateParams() {
        String packageName = ApkUtils.getPackageName(mContext);
        int versionCode = ApkUtils.getVersionCode(mContext);
        Map<String, String> params = new HashMap<String, String>();
        params.put("packageName", packageName);
        params.put("os", String.valueOf(0));
        params.put("versionCode", String.valueOf(versionCode));
        return params;
    }

    @ReactMethod
    @Override
    public void appCheckUpdate(final boolean checkIgnore, final boolean gray, final String url, final Promise promise) { // 忽略则传true
        Log.d(TAG, "appCheckUpdate, url: " + url);

        // Stored before the guards so the callbacks see this call's choice; parseJson may still
        // override it.
        mCheckIgnore = checkIgnore;
        // Prompts that honour ignore settings show at most once per instance; a caller passing
        // checkIgnore false skips this guard.
        if (checkIgnore && mHasDialogShowed) {
            Log.i(TAG, "App update dialog has showed !");
            promise.resolve(false);
            return;
        }

        // The current activity is needed to host the dialog.
        if (TextUtils.isEmpty(url) || mContext.getCurrentActivity() == null) {
            Log.d(TAG, "url为空或者CurrentActivity为null");
            promise.resolve(false);
            return;
        }

        // Debounce: a call 300 ms after the previous accepted one resolves false and leaves
        // lastCheckTime unchanged, so the next window still counts from the earlier call.
        if (System.currentTimeMillis() - lastCheckTime < 500) {
            Log.d(TAG, "checkUpdateInternal too frequent");
            promise.resolve(false);
            return;
        }
        lastCheckTime = System.currentTimeMillis();


        final AppUpdateHttpManager manager = new AppUpdateHttpManager();
        manager.setHeaders(getUpdateHeaders(gray));


        // The update check and every later promise resolution happen inside this runnable or its
        // callbacks; an exception thrown while building or starting the check resolves false.
        HandlerUtil.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    new UpdateAppManager
                            .Builder()
                            //当前Activity
                            .setActivity(mContext.getCurrentActivity())
                            //更新地址
                            .setUpdateUrl(url)
                            .setParams(getUpdateParams())
                            .setHttpManager(manager)
                            .setTopPic(R.mipmap.top_update)
                            //主题颜色
                            .setThemeColor(0xffff7958)
                            .build()
                            .checkNewApp(new UpdateCallback() {
                                /**
                                 * 解析json,自定义协议
                                 *
                                 * @param json 服务器返回的json
                                 * @return UpdateAppBean
                                 */
                                @Override
                                protected UpdateAppBean parseJson(String json) {
                                    Log.d(TAG, "appCheckUpdate UpdateAppManager parseJson json: " + json);
                                    UpdateAppBean updateAppBean = new UpdateAppBean();

                                    try {
                                        JSONObject jobj = new JSONObject(json);
                                        if (jobj == JSONObject.NULL) {
                                            return updateAppBean;
                                        }
                                        // getJSONObject throws JSONException when "result" is
                                        // missing or not an object; the catch below then returns
                                        // the bean with no fields set.
                                        JSONObject jResult = jobj.getJSONObject("result");

                                        if (jResult == JSONObject.NULL) {
                                            return updateAppBean;
                                        }
                                        // optInt gives 0 when the key is absent; only model 0 can
                                        // be silenced by isSilent, and model 2 forces the update.
                                        int model = jResult.optInt("model");

                                        // A forced update clears mCheckIgnore, so neither the
                                        // ignored version nor the reminder interval can hide it,
                                        // and the shown-dialog guard in hasNewApp is passed.
                                        if (isConstraint(model)) {
                                            mCheckIgnore = false;
                                        }

                                        String new_version = jResult.optString("versionName");
                                        // haveUpdate is always given "yes" here, so the decision
                                        // rests on the version comparison and, when checking
                                        // ignores, on the ignored version.
                                        boolean havenewversion = haveUpdate(mCheckIgnore, "yes", new_version, gray);
                                        // Returned before any field is set, so a recently reminded
                                        // version yields a bean without an update flag.
                                        if (isSilent(mCheckIgnore, gray, model, new_version)) {
                                            return updateAppBean;
                                        }

                                        updateAppBean
                                                //（必须）是否更新Yes,No
                                                .setUpdate(havenewversion ? "Yes" : "No")
                                                //（必须）新版本号，
                                                .setNewVersion(jResult.optString("versionName"))
                                                //（必须）下载地址
                                                .setApkFileUrl(jResult.optString("downloadUrl"))
                                                //（必须）更新内容
                                                .setUpdateLog(jResult.optString("record"))
                                                //是否强制更新，可以不设置
                                                .setConstraint(isConstraint(model));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    return updateAppBean;
                                }

                                @Override
                                protected void hasNewApp(final UpdateAppBean updateApp, final UpdateAppManager updateAppManager) {

                                    // The promise resolves true as soon as hasNewApp runs, even
                                    // when one of the checks below then keeps the dialog from
                                    // appearing.
                                    promise.resolve(true);

                                    // Checked again because mHasDialogShowed can change while the
                                    // request is in flight.
                                    if (mCheckIgnore && mHasDialogShowed) {
                                        return;
                                    }

                                    // An existing dialog that is still visible is kept; a
                                    // dismissed one is replaced.
                                    if (dialog != null) {
                                        if (dialog.isShowing()) {
                                            return;
                                        }
                                    }

                                    dialog = new UpdateDialog(mContext.getCurrentActivity(), updateApp);
                                    dialog.setListener(new UpdateDialog.VersionListerner() {
                                        @Override
                                        public void onCreate() {
                                            Log.d(TAG, "onCreate isGray = " + gray);
                                            if (!mHasDialogShowed) {
                                                mHasDialogShowed = true;
                                            }

                                            // Recording the version and time when the dialog is
                                            // created is what lets isSilent hold back the same
                                            // version for REMIND_TIME_MS afterwards.
                                            SharedPreferences.Editor editor = mPref.edit();
                                            long timestamp = System.currentTimeMillis();
                                            if (gray) {
                                                editor.putString(PREF_KEY_LASTREMIND_VERSION_GRAY, updateApp.getNewVersion());
                                                editor.putLong(PREF_KEY_LASTREMIND_TIME_GRAY, timestamp);
                                            } else {
                                                editor.putString(PREF_KEY_LASTREMIND_VERSION, updateApp.getNewVersion());
                                                editor.putLong(PREF_KEY_LASTREMIND_TIME, timestamp);
                                            }
                                            editor.apply();
                                        }

                                        @Override
                                        public void startDownload() {
                                            updateAppManager.download(new DownloadService.DownloadCallback() {
                                                @Override
                                                public void onStart() {
                                                }

                                                @Override
                                                public void onProgress(final float progress, long total) {
                                                    Log.i(TAG, "onProgress: ");
                                                    HandlerUtil.getInstance().run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The cast truncates, so a progress of 0.456 shows
                                                            // as 45.
                                                            dialog.updateProgress((int) (progress * 100));
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void setMax(long total) {
                                                }

                                                @Override
                                                public boolean onFinish(File file) {
                                                    Log.i(TAG, "onFinish: file = " + file.getAbsolutePath());
                                                    // The dialog is closed before the installer activity
                                                    // starts.
                                                    if (dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }
                                                    installApk(mContext, file);
                                                    return true;
                                                }

                                                @Override
                                                public void onError(String msg) {
                                                    HandlerUtil.getInstance().run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            dialog.onError();
                                                        }
                                                    });
                                                }

                                                @Override
                                                public boolean onInstallAppAndAppOnForeground(File file) {
                                                    return false;
                                                }
                                            });
                                        }

                                        @Override
                                        public void onClickCancel() {
                                            Log.d(TAG, "onClickCancel enter..");
                                        }

                                        @Override
                                        public void onClickIgnore() {
                                            Log.d(TAG, "onClickIgnore enter..");
                                            // The ignored version replaces any earlier one under
                                            // this track's key; shouldIgnore later matches against
                                            // it.
                                            SharedPreferences.Editor editor = mPref.edit();
                                            if (gray) {
                                                editor.putString(PREF_KEY_IGNOREVERSION_GRAY, updateApp.getNewVersion());
                                            } else {
                                                editor.putString(PREF_KEY_IGNOREVERSION, updateApp.getNewVersion());
                                            }
                                            editor.apply();
                                        }
                                    });
                                    dialog.show();

                                }

                                @Override
                                protected void noNewApp(String error) {
                                    super.noNewApp(error);
                                    promise.resolve(false);
                                }
                            });
                } catch (
                        Exception e) {
                    Log.e(TAG, "checkNewApp error：" + e.getMessage());
                    promise.resolve(false);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * From API 24 a file URI handed to another app is rejected for apps targeting it, so the
     * package is shared through FileProvider with authority packageName + ".fileProvider", which
     * must match the app's declared provider, and read access is granted to the installer.
     * FLAG_ACTIVITY_NEW_TASK is needed because the context passed in is not an activity.
     */
    private void installApk(Context context, File apkFile) {
        Intent intentInstaller = new Intent(Intent.ACTION_VIEW);
        intentInstaller.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String packageName = context.getApplicationInfo().packageName;
        String authority = packageName + ".fileProvider";
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(context, authority, apkFile);
            intentInstaller.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentInstaller.setDataAndType(data, "application/vnd.android.package-archive");
        } else {
            data = Uri.fromFile(apkFile);
            intentInstaller.setDataAndType(data, "application/vnd.android.package-archive");
        }
        context.startActivity(intentInstaller);
    }

    /**
     * Reads the ignored version for the given track; an empty or unset value means nothing is
     * ignored. The match is by substring, so it is true whenever the stored string contains
     * version.
     */
    private boolean shouldIgnore(String version, boolean gray) {
        String retreiveVersion;
        if (gray) {
            retreiveVersion = mPref.getString(PREF_KEY_IGNOREVERSION_GRAY, "");
        } else {
            retreiveVersion = mPref.getString(PREF_KEY_IGNOREVERSION, "");
        }

        if (!TextUtils.isEmpty(retreiveVersion)) {
            return retreiveVersion.contains(version);
        } else {
            return false;
        }
    }

    /**
     * Returns true only when all hold: checkIgnore is set, model is 0, the last reminded version
     * compares equal to version, a remind time was stored, and no more than REMIND_TIME_MS has
     * passed since. Example: the same version reminded three days ago stays silent; after eight
     * days, or for a different version, the dialog may show again.
     */
    private boolean isSilent(boolean checkIgnore, boolean gray, int model, String version) {
        // 判断是否允许超时提醒
        Log.d(TAG, "isSilent isGray: " + gray + ", model = " + model);
        if (!checkIgnore) return false;
        if (model != 0) return false;
        String lastRemindVersion;// 如果版本号已经提醒过则判断是否要间隔提醒
        long lastRemindTime;
        if (gray) {
            // Defaults "0" and 0 stand for never reminded; a stored time of 0 turns silencing off
            // below.
            lastRemindVersion = mPref.getString(PREF_KEY_LASTREMIND_VERSION_GRAY, "0");
            lastRemindTime = mPref.getLong(PREF_KEY_LASTREMIND_TIME_GRAY, 0);
        } else {
            lastRemindVersion = mPref.getString(PREF_KEY_LASTREMIND_VERSION, "0");
            lastRemindTime = mPref.getLong(PREF_KEY_LASTREMIND_TIME, 0);
        }

        Log.d(TAG, "isSilent lastRemindVersion: " + lastRemindVersion);
        Log.d(TAG, "isSilent versionName: " + version);
        Log.d(TAG, "isSilent lastRemindTime: " + lastRemindTime);

        if (ApkUtils.compareVersion(lastRemindVersion, version) != 0) return false;
        long now = System.currentTimeMillis();
        if (lastRemindTime == 0) return false;
        if (now - lastRemindTime > REMIND_TIME_MS) return false;
        Log.d(TAG, "isSilent true");
        return true;
    }

    /**
     * Reports an update only when hasNewVersion isn't "no", the current version name is known, the
     * version is not ignored (checked only when checkIgnore is true), and
     * ApkUtils.compareVersion(version, current) returns exactly 1; any other result gives false.
     */
    private boolean haveUpdate(boolean checkIgnore, String hasNewVersion, String version, boolean isGray) {
        boolean getNewVersion = true;
        boolean ignoreVersion = false;
        if (hasNewVersion.equalsIgnoreCase("no")) {
            getNewVersion = false;
        } else {
            String curVersionName = ApkUtils.getVersionName(mContext);
            if (checkIgnore) {
                ignoreVersion = shouldIgnore(version, isGray);
            }
            //无需要更新版本，远程服务器的版本与本地版本一致
            if (curVersionName == null || ignoreVersion || ApkUtils.compareVersion(version, curVersionName) != 1) {
                getNewVersion = false;
            }
        }
        Log.d(TAG, "haveUpdate: " + getNewVersion);
        return getNewVersion;
    }

    private boolean isConstraint(int model) {
        // model为2时强制更新
        return model == 2;
    }

    @Override
    public String getName() {
        return TAG;
    }

}
