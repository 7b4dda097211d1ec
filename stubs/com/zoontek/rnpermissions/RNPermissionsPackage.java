// Stand-in for the React Native package of react-native-permissions: constructed by MainApplication, registers nothing here.
package com.zoontek.rnpermissions;

import com.facebook.react.ReactPackage;

public class RNPermissionsPackage implements ReactPackage {
}
