// Stand-in for the React Native package of react-native-orientation: constructed by MainApplication, registers nothing here.
package com.github.yamill.orientation;

import com.facebook.react.ReactPackage;

public class OrientationPackage implements ReactPackage {
}
