// Stand-in for React Native's DeviceEventManagerModule: its RCTDeviceEventEmitter keeps every event the app
// emits to JS in EMITTED, oldest first, instead of sending it to a JS engine.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        List<Event> EMITTED = Collections.synchronizedList(new ArrayList<>());

        void emit(String eventName, Object data);

        /** One event as JS would have received it. */
        final class Event {
            public final String eventName;
            public final Object data;

            public Event(String eventName, Object data) {
                this.eventName = eventName;
                this.data = data;
            }
        }
    }
}
