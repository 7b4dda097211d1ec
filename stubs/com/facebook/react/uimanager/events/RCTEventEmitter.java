// Stand-in for React Native's com.facebook.react.uimanager.events.RCTEventEmitter (a JS module for view events).
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.JavaScriptModule;

public interface RCTEventEmitter extends JavaScriptModule {
}
