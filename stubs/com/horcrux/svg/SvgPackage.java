// Stand-in for the React Native package of react-native-svg: constructed by MainApplication, registers nothing here.
package com.horcrux.svg;

import com.facebook.react.ReactPackage;

public class SvgPackage implements ReactPackage {
}
