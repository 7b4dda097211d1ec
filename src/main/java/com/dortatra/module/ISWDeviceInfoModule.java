/*
 * Declares one check, isNativeBarExists, whose answer goes back through a Promise.
 */
package com.dortatra.module;

import com.facebook.react.bridge.Promise;

public interface ISWDeviceInfoModule {

    void isNativeBarExists(Promise promise);
}
