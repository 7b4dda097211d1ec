// Stand-in for the React Native package of react-native-safe-area-context: constructed by MainApplication, registers nothing here.
package com.th3rdwave.safeareacontext;

import com.facebook.react.ReactPackage;

public class SafeAreaContextPackage implements ReactPackage {
}
