// Stand-in for React Native's com.facebook.react.bridge.ReactContext: the application context of a React instance,
// with its current activity, its native modules and the JS modules native code calls (calls to
// RCTDeviceEventEmitter.emit are kept in RCTDeviceEventEmitter.EMITTED).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ReactContext extends ContextWrapper {
    private final List<NativeModule> mNativeModules = new ArrayList<>();
    private WeakReference<Activity> mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    public void onHostDestroy() {
        mCurrentActivity = null;
    }

    public void addNativeModules(List<NativeModule> modules) {
        mNativeModules.addAll(modules);
    }

    /** The module of that class created into this context, or null. */
    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : mNativeModules) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        if (jsInterface == RCTDeviceEventEmitter.class) {
            RCTDeviceEventEmitter emitter = (eventName, data) ->
                    RCTDeviceEventEmitter.EMITTED.add(new RCTDeviceEventEmitter.Event(eventName, data));
            return (T) emitter;
        }
        throw new UnsupportedOperationException("No JS module " + jsInterface.getName() + " in this stand-in");
    }
}
