// Stand-in for React Native's com.facebook.react.bridge.WritableArray: an array built in Java.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushInt(int value);

    void pushString(String value);
}
