// Stand-in for the React Native package of react-native-intent-launcher: constructed by MainApplication, registers nothing here.
package com.poberwong.launcher;

import com.facebook.react.ReactPackage;

public class IntentLauncherPackage implements ReactPackage {
}
