// Stand-in for React Native's com.facebook.react.uimanager.ViewManager: the type a ReactPackage's view managers have.
package com.facebook.react.uimanager;

public abstract class ViewManager {
    public abstract String getName();
}
