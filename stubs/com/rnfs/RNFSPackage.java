// Stand-in for the React Native package of react-native-fs: constructed by MainApplication, registers nothing here.
package com.rnfs;

import com.facebook.react.ReactPackage;

public class RNFSPackage implements ReactPackage {
}
