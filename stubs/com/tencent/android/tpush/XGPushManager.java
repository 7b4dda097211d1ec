// Stand-in for Tencent's TPNS push SDK (XGPushManager): keeps registrations in CALLS, registers with no server.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XGPushManager {
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());

    public static void registerPush(Context context) {
        CALLS.add("registerPush " + context.getPackageName());
    }
}
