package com.cmcc.hmjz.bridge.common;

import com.facebook.react.bridge.ReadableMap;

/**
 * Bridge contract of the analytics module: Umeng and Webtrends events, page and business timing.
 */
public interface AnalyticsModuleInterface {

    void onUmengEvent(String eventName, ReadableMap properties);

    void onEventWithMap(String eventCategory, ReadableMap properties);

    void onPageStart(String pageName);

    void onPageEnd(String pageName);

    void onWebtrendsCustomEvent(String category, String action, ReadableMap properties);

    void onWebtrendsButtonClick(String pageName, String elementId, String name, ReadableMap properties);

    void onBuzStart(int buzType);

    void onBuzEnd(int buzType);
}
