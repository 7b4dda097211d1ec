// Stand-in for React Native's com.facebook.react.ReactRootView: an empty FrameLayout; starting the application
// only makes sure the React context exists, nothing is rendered.
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private String mJSModuleName;

    public ReactRootView(Context context) {
        super(context);
    }

    void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName) {
        mJSModuleName = moduleName;
        reactInstanceManager.createReactContextInBackground();
    }
}
