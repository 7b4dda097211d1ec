/*
 * React Native calls createNativeModules for each React instance it starts, and each call builds
 * three new modules bound to that instance's context, unlike the shared instances of the other
 * package.
 */
package com.dortatra.modulepackage;

import com.dortatra.module.BuzTestModule;
import com.dortatra.module.MultiBundleHelperModule;
import com.dortatra.module.SWDeviceInfoModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The bridge modules of com.dortatra.module: multi-bundle routing, the test hooks and device info.
 */
public class AndroidReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new MultiBundleHelperModule(reactContext));
        modules.add(new BuzTestModule(reactContext));
        modules.add(new SWDeviceInfoModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // This package adds no native views.
        return Collections.emptyList();
    }
}
