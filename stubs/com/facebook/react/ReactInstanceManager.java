// Stand-in for React Native's com.facebook.react.ReactInstanceManager. It keeps the host's packages and, when a
// React root view starts (or a caller asks), makes one ReactApplicationContext and creates every package's native
// modules into it, synchronously. The context's current activity follows the resumed React activity.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private ReactApplicationContext mCurrentReactContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        mApplication = application;
        mPackages = new ArrayList<>(packages);
    }

    public List<ReactPackage> getPackages() {
        return new ArrayList<>(mPackages);
    }

    /** Makes the context and its native modules once; here it completes before returning. */
    public void createReactContextInBackground() {
        if (mCurrentReactContext != null) {
            return;
        }
        ReactApplicationContext context = new ReactApplicationContext(mApplication);
        for (ReactPackage reactPackage : mPackages) {
            context.addNativeModules(reactPackage.createNativeModules(context));
        }
        mCurrentReactContext = context;
    }

    /** The view managers of every package, as a React root asks for them to make the views of its JS components. */
    public List<ViewManager> getOrCreateViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        for (ReactPackage reactPackage : mPackages) {
            managers.addAll(reactPackage.createViewManagers(reactContext));
        }
        return managers;
    }

    /** Null until createReactContextInBackground has run. */
    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public void onHostResume(Activity activity) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    public void onHostDestroy(Activity activity) {
        if (mCurrentReactContext != null && mCurrentReactContext.getCurrentActivity() == activity) {
            mCurrentReactContext.onHostDestroy();
        }
    }
}
