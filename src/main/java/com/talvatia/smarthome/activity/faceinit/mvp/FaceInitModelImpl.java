/*
 * Builds the face bind and unbind requests and hands each one to the caller's NetRequest, whose
 * callbacks report the outcome back to the presenter.
 */
package com.talvatia.smarthome.activity.faceinit.mvp;

import android.app.Activity;

import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.base.wss.common.utils.Signer;

import java.util.HashMap;
import java.util.Map;

public final class FaceInitModelImpl implements FaceInitContract.FaceInitModel {

    @Override
    public final void bindFace(Activity activity, String deviceToken, String userToken, NetRequest netRequest) {
        Map<String, Object> paramsMap = new HashMap<>();
        // Each token is passed through Signer.sign before it goes into the map, so the request
        // carries the results of signing rather than the raw tokens.
        paramsMap.put("userToken", Signer.sign(userToken));
        paramsMap.put("deviceToken", Signer.sign(deviceToken));
        netRequest.send(activity, paramsMap, 8193);
    }

    @Override
    public final void unbindFace(Activity activity, NetRequest netRequest) {
        // Unbind sends a null parameter map, only its request code.
        netRequest.send(activity, null, 8195);
    }
}
