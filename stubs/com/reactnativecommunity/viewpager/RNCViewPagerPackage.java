// Stand-in for the React Native package of @react-native-community/viewpager: constructed by MainApplication, registers nothing here.
package com.reactnativecommunity.viewpager;

import com.facebook.react.ReactPackage;

public class RNCViewPagerPackage implements ReactPackage {
}
