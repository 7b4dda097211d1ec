// Stand-in for the React Native package of react-native-view-shot: constructed by MainApplication, registers nothing here.
package fr.greweb.reactnativeviewshot;

import com.facebook.react.ReactPackage;

public class RNViewShotPackage implements ReactPackage {
}
