// Stand-in for the React Native package of react-native-screens: constructed by MainApplication, registers nothing here.
package com.swmansion.rnscreens;

import com.facebook.react.ReactPackage;

public class RNScreensPackage implements ReactPackage {
}
