/*
 * Declares the two logging bridge methods that BuzTestModule exposes to JavaScript.
 */
package com.dortatra.module;

import com.facebook.react.bridge.ReadableMap;

public interface BuzTestModuleInterface {

    void test(ReadableMap params);

    void testA();
}
