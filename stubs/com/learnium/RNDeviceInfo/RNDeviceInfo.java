// Stand-in for the React Native package of react-native-device-info: constructed by MainApplication, registers nothing here.
package com.learnium.RNDeviceInfo;

import com.facebook.react.ReactPackage;

public class RNDeviceInfo implements ReactPackage {
}
