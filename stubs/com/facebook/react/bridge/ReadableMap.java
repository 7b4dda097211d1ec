// Stand-in for React Native's com.facebook.react.bridge.ReadableMap: a map handed over from JS.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    /** Throws if the key is missing. */
    int getInt(String name);

    /** Null if the key is missing. */
    String getString(String name);

    /** Throws if the key is missing. */
    boolean getBoolean(String name);

    HashMap<String, Object> toHashMap();
}
