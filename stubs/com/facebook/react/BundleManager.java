// Stand-in for the multi-bundle BundleManager: remembers which business bundles (by buzId) were loaded.
package com.facebook.react;

import com.soltanex.RnBundle;

import java.util.HashSet;
import java.util.Set;

public class BundleManager {
    private static final BundleManager INSTANCE = new BundleManager();
    private final Set<Integer> mLoadedBuzIds = new HashSet<>();

    public static BundleManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isLoaded(RnBundle bundle) {
        return mLoadedBuzIds.contains(bundle.buzId);
    }

    public synchronized void onLoadSuccess(RnBundle bundle) {
        mLoadedBuzIds.add(bundle.buzId);
    }
}
