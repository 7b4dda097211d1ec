package com.talvatia.smarthome.activity.limit.contract;

import android.app.Activity;

import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;

import java.util.Map;

/**
 * Holds no state. Each call hands its request code to the NetRequest passed in, so replies arrive
 * on that object.
 */
public final class TimeLimitApiImpl implements FaceTimeLimitContract.TimeLimitApi {

    // 8215 asks for the time limits, the answer comes back as 8216
    @Override
    public final void loadTimeLimit(Activity activity, NetRequest netRequest) {
        // Loading sends no body, only the request code.
        netRequest.send(activity, null, 8215);
    }

    // 8217 saves the time limits, the answer comes back as 8218
    @Override
    public final void saveTimeLimit(Activity activity, Map<String, Object> value, NetRequest netRequest) {
        netRequest.send(activity, value, 8217);
    }
}
