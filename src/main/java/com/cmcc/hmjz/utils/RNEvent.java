package com.cmcc.hmjz.utils;

import com.cmcc.hmjz.AppContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Sends events to JS through the device event emitter of the running React instance.
 */
public class RNEvent {

    /** Dropped (and logged) while no React instance runs. */
    public static void emit(String eventName, WritableMap params) {
        ReactContext reactContext = AppContext.getReactContext();
        if (reactContext == null) {
            Logger.e("RNEvent no React context, dropped " + eventName);
            return;
        }
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
