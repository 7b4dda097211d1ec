package com.dortatra.module;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * React Native module "SWDeviceInfo": facts about the device's screen.
 */
public class SWDeviceInfoModule extends ReactContextBaseJavaModule implements ISWDeviceInfoModule {

    public SWDeviceInfoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "SWDeviceInfo";
    }

    /**
     * Resolves true when the current activity's window shows a navigation bar (its decor view holds
     * a visible navigation bar background); rejects "-1" without a current activity.
     */
    @ReactMethod
    @Override
    public void isNativeBarExists(Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("-1", "no current activity");
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        boolean exists = false;
        for (int i = 0; i < decorView.getChildCount(); i++) {
            View child = decorView.getChildAt(i);
            if (child.getId() == android.R.id.navigationBarBackground && child.getVisibility() == View.VISIBLE) {
                exists = true;
            }
        }
        promise.resolve(exists);
    }
}
