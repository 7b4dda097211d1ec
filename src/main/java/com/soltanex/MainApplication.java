/*
 * Hosts React Native for the app: it supplies one ReactNativeHost that fixes the package list, the
 * developer-support flag, the asset bundle name and the dev-server entry module, and it exposes
 * itself and its context through static getters. On creation it returns early in any process whose
 * name contains a colon, so the static fields, the AppContext registration and the init steps run
 * only in the main process. Native libraries are not loaded at startup: soLoad has to be called
 * separately, and it loads them at most once.
 */
package com.soltanex;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.BV.LinearGradient.LinearGradientPackage;
import com.beefe.picker.PickerViewPackage;
import com.brentvatne.react.ReactVideoPackage;
import com.cmcc.hmjz.AppContext;
import com.cmcc.hmjz.bridge.HMZJReactPackage;
import com.cmcc.hmjz.utils.Logger;
import com.cmcc.hmjz.utils.ProgressName;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.github.wumke.RNExitApp.RNExitAppPackage;
import com.github.yamill.orientation.OrientationPackage;
import com.soltanex.activity.ActivityLifecycleCallback;
import com.soltanex.utils.AppTimeHelper;
import com.horcrux.svg.SvgPackage;
import com.imagepicker.ImagePickerPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.mywebview.MyWebViewPackage;
import com.oblador.vectoricons.VectorIconsPackage;
import com.poberwong.launcher.IntentLauncherPackage;
import com.pusherman.networkinfo.RNNetworkInfoPackage;
import com.reactnative.ivpusic.imagepicker.PickerPackage;
import com.reactnativecommunity.art.ARTPackage;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.reactnativecommunity.clipboard.ClipboardPackage;
import com.reactnativecommunity.geolocation.GeolocationPackage;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.reactnativecommunity.viewpager.RNCViewPagerPackage;
import com.rnfs.RNFSPackage;
import com.skyward.NotificationManager.NotificationManager;
import com.smallnew.smartassets.RNSmartassetsPackage;
import com.dortatra.modulepackage.AndroidReactPackage;
import com.dortatra.talvatia.ModuleInit;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.swmansion.reanimated.ReanimatedPackage;
import com.swmansion.rnscreens.RNScreensPackage;
import com.th3rdwave.safeareacontext.SafeAreaContextPackage;
import com.zoontek.rnpermissions.RNPermissionsPackage;

import fr.greweb.reactnativeviewshot.RNViewShotPackage;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import org.reactnative.camera.RNCameraPackage;
import org.reactnative.maskedview.RNCMaskedViewPackage;

public class MainApplication extends Application implements ReactApplication {


    /**
     * Set in onCreate of the main process only, so it stays null in colon-named processes and
     * before onCreate runs.
     */
    private static Context context;
    private static MainApplication reactApplication;

    public static Context getContext() {
        return context;
    }

    public static MainApplication getReactApplication() {
        return reactApplication;
    }

    /**
     * Created eagerly with the application, and getReactNativeHost returns this same instance, so
     * callers such as BuzOpen reach the same instance manager through it.
     */
    private final ReactNativeHost mReactNativeHost =
            new ReactNativeHost(this) {
                // Developer support follows the debug flag: when it is true, React Native loads
                // JavaScript from the dev server using the main module name below; otherwise it
                // uses the bundled asset.
                @Override
                public boolean getUseDeveloperSupport() {
                    return ScriptLoadUtil.MULTI_DEBUG;
                }

                // Each call builds fresh package instances, and a native module the bundle needs
                // is available to JavaScript only if its package is listed here.
                @Override
                protected List<ReactPackage> getPackages() {
                    Logger.d("getList<ReactPackage>");
                    return Arrays.<ReactPackage>asList(
                    		new RNSmartassetsPackage(),
                            new RNCMaskedViewPackage(),
							new RNScreensPackage(),
                            new HMZJReactPackage(),
                            new ClipboardPackage(),
                            new AsyncStoragePackage(),
                            new ReactVideoPackage(),
                            new RNExitAppPackage(),
                            new RNFSPackage(),
                            new RNViewShotPackage(),
                            new MainReactPackage(),
                            new RNPermissionsPackage(),
                            new NotificationManager(),
                            new IntentLauncherPackage(),
                            new RNDeviceInfo(),
							new RNCViewPagerPackage(),
							new MyWebViewPackage(),
							new GeolocationPackage(),
							new NetInfoPackage(),
							new SafeAreaContextPackage(),
							new ReanimatedPackage(),
							new RNGestureHandlerPackage(),
							new PickerViewPackage(),
							new PickerPackage(),
                new ImagePickerPackage(),
                            new SvgPackage(),
                            new VectorIconsPackage(),
                            new RNNetworkInfoPackage(),
							new RNCameraPackage(),
                            new AndroidReactPackage(),
                            new OrientationPackage(),
                            new LinearGradientPackage(),
                            new ARTPackage()
                    );
                }

                // Asset name used when developer support is off.
                @Nullable
                @Override
                protected String getBundleAssetName() {
                    return "platform.android.bundle";
                }

                // Entry module requested from the dev server when developer support is on.
                @Override
                protected String getJSMainModuleName() {
                    return "DebugEntry";
                }
            };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    /**
     * The steps run in this order: record the process name, leave secondary processes, then
     * publish the static references before init, so anything init triggers can already read them
     * through the getters or AppContext.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        String progressName = ProgressName.getProcessName(this);
        AppTimeHelper.log("App Start(Native) progress:" + progressName);
        // Android names secondary processes as package:suffix, so a colon marks a non-main
        // process; returning here skips all setup, which leaves getContext and getReactApplication
        // null in that process.
        if(progressName.contains(":")){
            return;
        }
        AppTimeHelper.log(String.format("Version:%s(%s) buildTime:%s",
                "1.0.5.9",
                337,
                "2022-10-26 10:01:06"
        ));
        context = this;
        MainApplication.reactApplication = this;
        AppContext.setApplication(this);
        AppContext.setReactApplication(this);

        init();
    }

    /**
     * Registers the shared lifecycle callback that turns page lifecycles into events, then hands
     * this application to ScriptLoadUtil.initTagPath and ModuleInit.init, in that order.
     */
    private void init() {
        registerActivityLifecycleCallbacks(ActivityLifecycleCallback.getInstance());
        ScriptLoadUtil.initTagPath(this);
        ModuleInit.init(this);
    }

    /**
     * Turns true on the first soLoad call and is never reset, so later calls return at once.
     */
    boolean hasLoadSo = false;
    public void soLoad(){
        if(hasLoadSo){
            return;
        }
        hasLoadSo = true;
        // The flag is set before SoLoader.init, so if init throws, a later call will not try
        // again.
        AppTimeHelper.log("SoLoader Begin DEBUG JS:" + ScriptLoadUtil.MULTI_DEBUG);
        SoLoader.init(this, /* native exopackage */ false);
        AppTimeHelper.log("SoLoader Finish");
    }

    /**
     * MultiDex.install has to run here, before any class from a secondary dex is loaded; on
     * pre-Lollipop devices the work in onCreate could otherwise fail to find such classes.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
