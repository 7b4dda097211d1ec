/*
 * Forwards analytics events from JavaScript to two tracking SDKs: Umeng through MobclickAgent and
 * Webtrends through WebtrendsDataCollector. Each exposed method flattens the React property map
 * into string pairs before handing it to the SDK. The module reports itself to React Native under
 * the name held in TAG. The other interface methods have empty bodies and no @ReactMethod, so
 * JavaScript can't reach them.
 */
package com.cmcc.hmjz.bridge.common;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.umeng.analytics.MobclickAgent;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计相关模块
 */

public class AnalyticsModule extends ReactContextBaseJavaModule implements AnalyticsModuleInterface {
    private static final String TAG = "AnalyticsModule";
    /**
     * Shared by getInstance; the first caller's context is kept and contexts passed in later calls
     * are ignored.
     */
    private static AnalyticsModule mInstance;
    private ReactApplicationContext mContext;

    public static AnalyticsModule getInstance(ReactApplicationContext reactContext) {
        if (mInstance == null) {
            mInstance = new AnalyticsModule(reactContext);
        }
        return mInstance;
    }

    public AnalyticsModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
    }


    @ReactMethod
    @Override
    public void onUmengEvent(String eventName, ReadableMap properties) {
        // toHashMap gives numbers as Double, so String.valueOf turns 3 into "3.0", a null value
        // into "null", and nested maps or arrays into their toString form.
        HashMap<String, Object> data = properties.toHashMap();
        Map<String, String> eventParams = new HashMap<>(); //参数集合
        for (String key : data.keySet()) {
            eventParams.put(key, String.valueOf(data.get(key)));
        }
        MobclickAgent.onEvent(mContext, eventName, eventParams);
    }

    @Override
    public void onEventWithMap(String eventCategory, ReadableMap properties) {

    }



    @Override
    public void onPageStart(String pageName) {

    }

    @Override
    public void onPageEnd(String pageName) {

    }

    @ReactMethod
    @Override
    public void onWebtrendsCustomEvent(String category, String action, ReadableMap properties) {
        // Any exception, including one from a null properties map or from the SDK, is swallowed
        // here, so the call never fails on the JavaScript side; onUmengEvent has no such guard.
        try {
            HashMap<String, Object> data = properties.toHashMap();
            Map<String, String> eventParams = new HashMap<>(); //参数集合
            for (String key : data.keySet()) {
                eventParams.put(key, String.valueOf(data.get(key)));
            }
            WebtrendsDataCollector.getInstance().onCustomEvent(category, action, eventParams);
        } catch (Exception e) {

        }

    }

    @ReactMethod
    @Override
    public void onWebtrendsButtonClick(String pageName, String elementId, String name, ReadableMap properties) {
        try {
            HashMap<String, Object> data = properties.toHashMap();
            Map<String, String> eventParams = new HashMap<>(); //参数集合
            for (String key : data.keySet()) {
                eventParams.put(key, String.valueOf(data.get(key)));
            }
            WebtrendsDataCollector.getInstance().onButtonClick(pageName, elementId, name, eventParams);
        } catch (Exception e) {

        }
    }


    @Override
    public void onBuzStart(int buzType) {

    }

    @Override
    public void onBuzEnd(int buzType) {

    }

    @Override
    public String getName() {
        return TAG;
    }
}
