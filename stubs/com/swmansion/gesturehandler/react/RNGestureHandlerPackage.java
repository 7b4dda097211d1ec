// Stand-in for the React Native package of react-native-gesture-handler: constructed by MainApplication, registers nothing here.
package com.swmansion.gesturehandler.react;

import com.facebook.react.ReactPackage;

public class RNGestureHandlerPackage implements ReactPackage {
}
