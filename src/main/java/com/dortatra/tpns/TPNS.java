/*
 * Asks the TPNS client, through XGPushManager, to register this device for push notifications,
 * logging each call before it is made.
 */
package com.dortatra.tpns;

import com.cmcc.hmjz.utils.Logger;
import com.facebook.react.bridge.ReactApplicationContext;
import com.tencent.android.tpush.XGPushManager;

/**
 * Push through Tencent's TPNS.
 */
public class TPNS {

    public static void registerPush(ReactApplicationContext context) {
        Logger.d("TPNS registerPush");
        XGPushManager.registerPush(context);
    }
}
