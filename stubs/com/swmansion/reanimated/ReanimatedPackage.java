// Stand-in for the React Native package of react-native-reanimated: constructed by MainApplication, registers nothing here.
package com.swmansion.reanimated;

import com.facebook.react.ReactPackage;

public class ReanimatedPackage implements ReactPackage {
}
