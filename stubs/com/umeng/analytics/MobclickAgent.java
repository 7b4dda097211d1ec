// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): keeps the events it gets in CALLS, sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    /** One entry per onEvent: "eventId {params}". */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        CALLS.add(eventId + " " + params);
    }
}
