// Stand-in for the React Native package of @react-native-community/masked-view: constructed by MainApplication, registers nothing here.
package org.reactnative.maskedview;

import com.facebook.react.ReactPackage;

public class RNCMaskedViewPackage implements ReactPackage {
}
