/*
 * React Native module registered as "BuzTestModule" that only writes logs and returns nothing to
 * JavaScript. testA logs the tag of the bundle held by the current activity, and test logs the
 * parameter map after fastjson serializes it.
 */
package com.dortatra.module;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.cmcc.hmjz.utils.Logger;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.soltanex.activity.IBuzActivity;

public class BuzTestModule extends ReactContextBaseJavaModule implements BuzTestModuleInterface {
    public BuzTestModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    @Override
    public void testA() {
        Activity activity = getCurrentActivity();
        // A null current activity or one that does not implement IBuzActivity is skipped with no
        // log.
        if (activity instanceof IBuzActivity) {
            Logger.d("tag:" + ((IBuzActivity) activity).getBundle().tag);
        }
    }

    @ReactMethod
    @Override
    public void test(ReadableMap params) {
        Logger.d("params" + JSON.toJSONString(params));
    }

    @Override
    public String getName() {
        return "BuzTestModule";
    }
}
