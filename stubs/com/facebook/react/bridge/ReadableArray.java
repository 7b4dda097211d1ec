// Stand-in for React Native's com.facebook.react.bridge.ReadableArray: an array handed over from JS.
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();

    int getInt(int index);

    String getString(int index);
}
