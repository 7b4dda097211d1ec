package com.cmcc.hmjz.bridge;

import com.cmcc.hmjz.bridge.common.AnalyticsModule;
import com.cmcc.hmjz.bridge.common.AppUpdate;
import com.cmcc.hmjz.bridge.common.LocalDeviceSearchModule;
import com.cmcc.hmjz.bridge.common.LocalDeviceServiceModule;
import com.cmcc.hmjz.bridge.common.SNSystemInfoModule;
import com.cmcc.hmjz.bridge.ipc.reactlive.LiveVideoViewManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The bridge modules of com.cmcc.hmjz: analytics, app update, local device search and service, and
 * system info; and the camera view. Modules with a getInstance are shared, so they keep the first context given.
 */
public class HMZJReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(AnalyticsModule.getInstance(reactContext));
        modules.add(AppUpdate.getInstance(reactContext));
        modules.add(LocalDeviceSearchModule.getInstance(reactContext));
        modules.add(LocalDeviceServiceModule.getInstance(reactContext));
        modules.add(new SNSystemInfoModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.singletonList(new LiveVideoViewManager());
    }
}
