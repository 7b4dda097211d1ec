// Stand-in for React Native's com.facebook.react.ReactActivityDelegate: puts the (empty) root view on the activity
// and tells the instance manager which activity is current.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public class ReactActivityDelegate {
    private final Activity mActivity;
    private final String mMainComponentName;
    private ReactRootView mReactRootView;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    protected ReactRootView createRootView() {
        return new ReactRootView(mActivity);
    }

    private ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) mActivity.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    void onCreate(Bundle savedInstanceState) {
        mReactRootView = createRootView();
        mReactRootView.startReactApplication(getReactInstanceManager(), mMainComponentName);
        mActivity.setContentView(mReactRootView);
    }

    void onResume() {
        getReactInstanceManager().onHostResume(mActivity);
    }

    void onDestroy() {
        getReactInstanceManager().onHostDestroy(mActivity);
    }
}
