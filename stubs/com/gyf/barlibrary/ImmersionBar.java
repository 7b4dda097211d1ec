// Stand-in for com.gyf.barlibrary.ImmersionBar (ImmersionBar library, old package): status-bar helper.
package com.gyf.barlibrary;

/**
 * The code only keeps a field of this type (BaseActivity.immersionBar, never assigned in the tree)
 * and calls destroy() on it when set; nothing builds one, so it holds no window state to release.
 */
public class ImmersionBar {

    /** Releases the bar's hold on its activity; this stand-in holds none. */
    public void destroy() {
    }
}
