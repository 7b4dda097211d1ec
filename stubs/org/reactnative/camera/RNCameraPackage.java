// Stand-in for the React Native package of react-native-camera: constructed by MainApplication, registers nothing here.
package org.reactnative.camera;

import com.facebook.react.ReactPackage;

public class RNCameraPackage implements ReactPackage {
}
