// Stand-in for the React Native package of react-native-linear-gradient: constructed by MainApplication, registers nothing here.
package com.BV.LinearGradient;

import com.facebook.react.ReactPackage;

public class LinearGradientPackage implements ReactPackage {
}
