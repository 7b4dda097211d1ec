// Stand-in for the multi-bundle LoadScriptListener: the outcome of a bundle preload.
package com.facebook.react;

public interface LoadScriptListener {
    void onLoadComplete(boolean success, String script, String message, int code);
}
