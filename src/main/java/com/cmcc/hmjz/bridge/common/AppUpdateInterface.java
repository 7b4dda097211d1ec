package com.cmcc.hmjz.bridge.common;

import com.facebook.react.bridge.Promise;

/**
 * Bridge contract of the app update module.
 */
public interface AppUpdateInterface {

    /**
     * Asks url for a newer version and offers it in a dialog; resolves true when one is offered,
     * false when there is none. With checkIgnore, ignored and recently reminded versions stay
     * silent; gray sends the user's token for a gray (staged) release.
     */
    void appCheckUpdate(boolean checkIgnore, boolean gray, String url, Promise promise);
}
