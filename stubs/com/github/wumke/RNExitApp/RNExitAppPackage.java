// Stand-in for the React Native package of react-native-exit-app: constructed by MainApplication, registers nothing here.
package com.github.wumke.RNExitApp;

import com.facebook.react.ReactPackage;

public class RNExitAppPackage implements ReactPackage {
}
