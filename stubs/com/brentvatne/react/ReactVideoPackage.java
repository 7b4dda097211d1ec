// Stand-in for the React Native package of react-native-video: constructed by MainApplication, registers nothing here.
package com.brentvatne.react;

import com.facebook.react.ReactPackage;

public class ReactVideoPackage implements ReactPackage {
}
