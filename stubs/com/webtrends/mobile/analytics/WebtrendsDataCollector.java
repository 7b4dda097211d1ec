// Stand-in for the Webtrends analytics collector: keeps the events it gets in CALLS, sends nothing.
package com.webtrends.mobile.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class WebtrendsDataCollector {
    private static final WebtrendsDataCollector INSTANCE = new WebtrendsDataCollector();
    /** One entry per call: "onCustomEvent category action {params}" or "onButtonClick page element name {params}". */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());

    public static WebtrendsDataCollector getInstance() {
        return INSTANCE;
    }

    public void onCustomEvent(String category, String action, Map<String, String> params) {
        CALLS.add("onCustomEvent " + category + " " + action + " " + params);
    }

    public void onButtonClick(String pageName, String elementId, String name, Map<String, String> params) {
        CALLS.add("onButtonClick " + pageName + " " + elementId + " " + name + " " + params);
    }
}
