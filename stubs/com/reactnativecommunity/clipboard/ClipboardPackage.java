// Stand-in for the React Native package of @react-native-community/clipboard: constructed by MainApplication, registers nothing here.
package com.reactnativecommunity.clipboard;

import com.facebook.react.ReactPackage;

public class ClipboardPackage implements ReactPackage {
}
