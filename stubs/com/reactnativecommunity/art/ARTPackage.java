// Stand-in for the React Native package of @react-native-community/art: constructed by MainApplication, registers nothing here.
package com.reactnativecommunity.art;

import com.facebook.react.ReactPackage;

public class ARTPackage implements ReactPackage {
}
