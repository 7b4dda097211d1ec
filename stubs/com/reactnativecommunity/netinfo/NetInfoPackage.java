// Stand-in for the React Native package of @react-native-community/netinfo: constructed by MainApplication, registers nothing here.
package com.reactnativecommunity.netinfo;

import com.facebook.react.ReactPackage;

public class NetInfoPackage implements ReactPackage {
}
