// Stand-in for the React Native package of @react-native-community/async-storage: constructed by MainApplication, registers nothing here.
package com.reactnativecommunity.asyncstorage;

import com.facebook.react.ReactPackage;

public class AsyncStoragePackage implements ReactPackage {
}
