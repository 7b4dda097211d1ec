// Stand-in for the update library's UpdateCallback: the app parses the server's answer and decides what to show.
package com.vector.update_app;

public abstract class UpdateCallback {

    protected abstract UpdateAppBean parseJson(String json);

    protected abstract void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager);

    /** No new version, or the check failed (error says which). */
    protected void noNewApp(String error) {
    }
}
