// Stand-in for the React Native package of react-native-network-info: constructed by MainApplication, registers nothing here.
package com.pusherman.networkinfo;

import com.facebook.react.ReactPackage;

public class RNNetworkInfoPackage implements ReactPackage {
}
