// Stand-in for React Native's com.facebook.react.uimanager.ViewManager: makes the native view of a JS component,
// sets its props (the @ReactProp setters, found by name) and passes it the commands JS sends to it.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    /** Calls the @ReactProp setter of each prop given. */
    public void updateProperties(T viewToUpdate, ReadableMap props) {
        for (Map.Entry<String, Object> prop : props.toHashMap().entrySet()) {
            for (Method method : getClass().getMethods()) {
                ReactProp annotation = method.getAnnotation(ReactProp.class);
                if (annotation != null && annotation.name().equals(prop.getKey())) {
                    try {
                        method.invoke(this, viewToUpdate, prop.getValue());
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new RuntimeException("prop " + prop.getKey(), e);
                    }
                }
            }
        }
    }

    public void receiveCommand(T root, String commandId, ReadableArray args) {
    }
}
