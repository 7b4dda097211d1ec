// Stand-in for the multi-bundle AsyncReactActivity (a ReactActivity that loads its route's bundle before showing it),
// with its ScriptType. No script is loaded here; it behaves as ReactActivity.
package com.facebook.react;

public abstract class AsyncReactActivity extends ReactActivity {

    /** Where a route's bundle comes from. */
    public enum ScriptType {
        ASSET, FILE, NETWORK, ASSERT_ZIP
    }
}
