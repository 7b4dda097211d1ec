// Stand-in for the React Native package of react-native-vector-icons: constructed by MainApplication, registers nothing here.
package com.oblador.vectoricons;

import com.facebook.react.ReactPackage;

public class VectorIconsPackage implements ReactPackage {
}
