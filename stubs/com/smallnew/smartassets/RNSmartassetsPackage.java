// Stand-in for the React Native package of react-native-smartassets: constructed by MainApplication, registers nothing here.
package com.smallnew.smartassets;

import com.facebook.react.ReactPackage;

public class RNSmartassetsPackage implements ReactPackage {
}
