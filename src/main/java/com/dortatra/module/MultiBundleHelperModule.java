/*
 * React Native module registered as "MultiBundleHelper" that lets JavaScript open, preload and
 * close business bundles described by RnBundle. Both openBuz variants build an RnBundle from their
 * arguments and map the numeric type to a ScriptType. They hand the bundle to the private openBuz,
 * which calls BuzOpen.open and resolves a result map, and can then finish the current activity.
 * preLoadBuz skips work when the cache may be used and the bundle counts as loaded; otherwise it
 * runs PreLoadScript and records a success in BundleManager, so later cached calls take the
 * shortcut. Index-based closing is sent to other subscribers through EventBus events, while
 * changeDevMode switches marker directories and then kills the process.
 */
package com.dortatra.module;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.cmcc.hmjz.AppContext;
import com.cmcc.hmjz.help.AppConfig;
import com.cmcc.hmjz.utils.Logger;
import com.facebook.react.AsyncReactActivity.ScriptType;
import com.facebook.react.BundleManager;
import com.facebook.react.LoadScriptListener;
import com.facebook.react.PreLoadScript;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.soltanex.MainApplication;
import com.soltanex.RnBundle;
import com.soltanex.ScriptLoadUtil;
import com.soltanex.activity.BuzOpen;
import com.soltanex.activity.IBuzActivity;
import com.soltanex.utils.AppTimeHelper;
import com.dortatra.event.EventCloseBuzByBuzIndex;
import com.dortatra.event.EventCloseBuzExceptBuzIndex;
import com.dortatra.tpns.TPNS;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 一个包启动多个页面
 */
public class MultiBundleHelperModule extends ReactContextBaseJavaModule implements MultiBundleHelper {

    public MultiBundleHelperModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    @Override
    public void isBuzHomeFocus(int buzId, int buzIndex, boolean isFocus, Promise promise) {
    }

    @ReactMethod
    @Override
    public void openBuz(int type, int buzId, String productId, int buzIndex, String bundleName, String bundleFileName, String bundleFilePath, int version, String md5, boolean isCloseCurrent, String tag, String jsonObjBuzParams, Promise promise) {
        Logger.d("openBuz buzId=" + buzId);

        RnBundle bundle = new RnBundle();
        bundle.buzId = buzId;
        bundle.productId = productId;
        bundle.buzIndex = buzIndex;
        bundle.bundleName = bundleName;
        bundle.md5 = md5;
        bundle.tag = tag;
        bundle.buzParams = jsonObjBuzParams;
        bundle.bundleFileName = bundleFileName;
        // The legacy entry point always asks for the JS load check, whereas openBuz_V2 takes the
        // flag from the caller's map.
        bundle.checkJSLoaded = true;

        // Because default sits directly above case 1 and falls into it, any type other than 2 or 3
        // (for example 0 or 7) is treated as ASSET.
        switch (type) {
            default:
            case 1:
                bundle.scriptType = ScriptType.ASSET;
                break;
            case 2:
                bundle.scriptType = ScriptType.FILE;
                break;
            case 3:
                bundle.scriptType = ScriptType.NETWORK;
                break;
        }

        bundle.bundleFilePath = bundleFilePath;
        Logger.json("", bundle);
        // The new page is launched while the current activity is still alive, and only afterwards
        // is the current one finished.
        openBuz(bundle, promise);

        if (isCloseCurrent) {
            Activity activity = getCurrentActivity();

            // A null activity or one already finishing is left alone, so finish is not called
            // twice.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @ReactMethod
    @Override
    public void openBuz_V2(ReadableMap readableMap, Promise promise) {
        Logger.d("openBuz_V2 buzId=" + readableMap.getInt("buzId"));

        RnBundle bundle = new RnBundle();
        bundle.buzId = readableMap.getInt("buzId");
        bundle.productId = readableMap.getString("productId");
        bundle.buzIndex = readableMap.getInt("buzIndex");
        bundle.bundleName = readableMap.getString("bundleName");
        bundle.md5 = readableMap.getString("md5");
        bundle.tag = readableMap.getString("tag");
        bundle.buzParams = readableMap.getString("buzParams");
        bundle.bundleFileName = readableMap.getString("bundleFileName");
        // Unlike the legacy openBuz, the JS load check here is controlled by the caller's map.
        bundle.checkJSLoaded = readableMap.getBoolean("checkJSLoaded");

        int type = readableMap.getInt("type");
        boolean isCloseCurrent = readableMap.getBoolean("isCloseCurrent");

        switch (type) {
            default:
            case 1:
                bundle.scriptType = ScriptType.ASSET;
                break;
            case 2:
                bundle.scriptType = ScriptType.FILE;
                break;
            case 3:
                bundle.scriptType = ScriptType.NETWORK;
                break;
        }

        // In this map form the bundle path is read from the "fileUrl" key.
        bundle.bundleFilePath = readableMap.getString("fileUrl");
        Logger.json("", bundle);
        openBuz(bundle, promise);

        if (isCloseCurrent) {
            Activity activity = getCurrentActivity();

            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * The promise is resolved and never rejected. A failure thrown by BuzOpen.open becomes
     * {result:false, msg:<exception message>}, and success becomes {result:true}. Resolving after
     * the try/catch means each call resolves exactly once.
     */
    private void openBuz(RnBundle bundle, Promise promise) {
        WritableMap map = Arguments.createMap();
        try {
            Activity activity = getCurrentActivity();

            // The current bundle's tag is logged only when the current activity hosts a business
            // bundle.
            if (activity instanceof IBuzActivity) {
                Logger.d("currentBuzActivity:" + ((IBuzActivity) activity).getBundle().tag);
            }

            BuzOpen.open(activity, bundle);
            map.putBoolean("result", true);
        } catch (Exception e) {
            e.printStackTrace();
            map.putBoolean("result", false);
            map.putString("msg", e.getMessage());
        }
        promise.resolve(map);
    }

    @ReactMethod
    @Override
    public void preLoadNetBuz(int buzId, String productId, String bundleName, String bundleFileName, String bundleFilePath, int version, String md5, boolean useLocalCache, Promise promise) {
        // The network variant passes the caller's version, md5 and cache flag through unchanged.
        preLoadBuz(ScriptType.NETWORK, buzId, productId, bundleName, bundleFileName, bundleFilePath, version, md5, useLocalCache, promise);
    }

    @ReactMethod
    @Override
    public void preLoadAssertBuz(int buzId, String productId, String bundleName, String bundleFileName, String bundleFilePath, Promise promise) {
        // The assets variant fixes version 0, md5 null and useLocalCache true, so once the bundle
        // is recorded as loaded, repeat calls resolve at once.
        preLoadBuz(ScriptType.ASSERT_ZIP, buzId, productId, bundleName, bundleFileName, bundleFilePath, 0, null, true, promise);
    }

    /**
     * Shared by both preload entry points. The promise resolves {result:true} from the cache
     * shortcut, or {result, message, code} from the loader callback.
     */
    public void preLoadBuz(ScriptType scriptType, int buzId, String productId, String bundleName, String bundleFileName, String bundleFilePath, int version, String md5, boolean useLocalCache, Promise promise) {
        Logger.d("preLoadNetBuz" + buzId + " productId：" + productId);

        final RnBundle bundle = new RnBundle();
        bundle.buzId = buzId;
        bundle.productId = productId;
        bundle.bundleName = bundleName;
        bundle.bundleFileName = bundleFileName;
        bundle.scriptType = scriptType;
        bundle.version = version;
        bundle.bundleFilePath = bundleFilePath;
        bundle.md5 = md5;
        bundle.useLocalCache = useLocalCache;

        Logger.json("bundle", bundle);

        // 如果使用缓存且已经加载过，则直接返回
        if (useLocalCache && (ScriptLoadUtil.MULTI_DEBUG || BundleManager.getInstance().isLoaded(bundle))) {
            // When MULTI_DEBUG is set, every request that allows the cache takes this shortcut,
            // even if BundleManager has no record of the bundle.
            WritableMap map = Arguments.createMap();
            map.putBoolean("result", true);
            promise.resolve(map);
            Logger.d("preLoadNetBuz already load");
            return;
        }

        Context context = MainApplication.getContext();
        // The cast requires the application context to implement ReactApplication; otherwise it
        // throws a ClassCastException.
        ReactNativeHost reactNativeHost = ((ReactApplication) context).getReactNativeHost();

        // A bundle is recorded in BundleManager only on success, so a failed load stays unrecorded
        // and the next call with the cache allowed loads again.
        LoadScriptListener loadScriptListener = new LoadScriptListener() {
            @Override
            public void onLoadComplete(boolean success, String script, String message, int code) {
                WritableMap map = Arguments.createMap();
                map.putBoolean("result", success);
                map.putString("message", message);
                map.putInt("code", code);

                if (success) {
                    BundleManager.getInstance().onLoadSuccess(bundle);
                }

                promise.resolve(map);
            }
        };

        PreLoadScript script = new PreLoadScript();
        script.loadScript(context, reactNativeHost, loadScriptListener, bundle);
    }

    @ReactMethod
    @Override
    public void appInfo(Promise promise) {
        // multiAble, packageName and systemVersionInt are read at run time; the other fields are
        // fixed literals, and versionCode is sent as a string.
        WritableMap appInfoMap = Arguments.createMap();
        appInfoMap.putBoolean("multiAble", ScriptLoadUtil.MULTI_DEBUG);
        appInfoMap.putString("versionName", "1.0.5.9");
        appInfoMap.putString("packageName", MainApplication.getContext().getPackageName());
        appInfoMap.putString("versionCode", "337");
        appInfoMap.putString("buildType", "release");

        //拓展字段
        WritableMap extMap = Arguments.createMap();

        extMap.putBoolean("IS_DEBUG", false);
        extMap.putString("BUILD_TIME", "2022-10-26 10:01:06");

        appInfoMap.putMap("ext", extMap);
        // SDK_INT is turned into a string by concatenation, for example API 30 becomes "30".
        appInfoMap.putString("systemVersionInt", "" + Build.VERSION.SDK_INT);

        promise.resolve(appInfoMap);
    }

    @ReactMethod
    @Override
    public void closeBuzByBuzIndex(int buzIndex, Promise promise) {
        // The promise resolves true right after posting and does not report whether any page was
        // closed.
        EventBus.getDefault().post(new EventCloseBuzByBuzIndex(buzIndex));
        promise.resolve(true);

    }

    @ReactMethod
    @Override
    public void closeBuzExceptBuzIndex(int buzIndex, Promise promise) {
        // As with closeBuzByBuzIndex, the true result only confirms that the event was posted.
        EventBus.getDefault().post(new EventCloseBuzExceptBuzIndex(buzIndex));
        promise.resolve(true);
    }

    @ReactMethod
    @Override
    public void closeBuz() {
        // Only the current activity is finished, and no result is returned to JavaScript.
        Activity activity = getCurrentActivity();

        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public String getName() {
        return "MultiBundleHelper";
    }

    @ReactMethod
    @Override
    public void getBuzParams(String tag, Promise promise) {
        Logger.d("getBuzParams");
        Activity activity = getCurrentActivity();
        if (activity instanceof IBuzActivity) {
            // The resolved value is the raw buzParams string stored in the bundle when the page
            // was opened.
            promise.resolve(((IBuzActivity) activity).getBundle().buzParams);
        } else {
            // A null current activity also ends up here, rejecting with code "-1".
            promise.reject("-1", "不是业务包页面");
        }
    }

    @ReactMethod
    @Override
    public void onRNPageLoadComplete(Promise promise) {
        Logger.d("onRNPageLoadComplete");
        // AppContext is initialized again on every call.
        AppContext.init(MainApplication.getReactApplication());
        promise.resolve("success");
    }

    @ReactMethod
    @Override
    public void getAppStartTime(Promise promise) {
        Logger.d("getAppStartTime time:::" + AppTimeHelper.getAppStartTime());
        // The start time is sent to JavaScript as a string.
        promise.resolve(AppTimeHelper.getAppStartTime() + "");
    }

    @ReactMethod
    @Override
    public void initTPNS(Promise promise) {
        // Push registration happens only when AppConfig.pus_TPNS is set, but the promise resolves
        // true in both cases.
        if (AppConfig.pus_TPNS) {
            TPNS.registerPush(getReactApplicationContext());
        }

        promise.resolve(true);
    }

    @ReactMethod
    @Override
    public void test(Promise promise) {
        Logger.d("test");
    }

    @ReactMethod
    @Override
    public void changeDevMode(boolean isDevMode, Promise promise) {
        Logger.d("changeDevMode isDevMode=" + isDevMode);

        // The format is filled with "OPEN" or "CLOSE" to give two marker paths. Dev mode on
        // creates the OPEN directory and deletes CLOSE, and off does the reverse.
        String tagFileFormat = ScriptLoadUtil.MULTI_DEBUG_TAG_FILE;
        File fileOpen = new File(String.format(tagFileFormat, "OPEN"));
        File fileClose = new File(String.format(tagFileFormat, "CLOSE"));

        if (isDevMode) {
            fileOpen.mkdir();
            fileClose.delete();
        } else {
            fileClose.mkdir();
            fileOpen.delete();
        }

        Logger.d("fileOpen.exists=" + fileOpen.exists());
        Logger.d("fileClose.exists=" + fileClose.exists());
        // The process ends here, so the changed marker directories are what outlast this call.
        appExit();
    }

    @ReactMethod
    @Override
    public void appExit() {
        // 进程杀死
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
