// Stand-in for the React Native package of @react-native-community/geolocation: constructed by MainApplication, registers nothing here.
package com.reactnativecommunity.geolocation;

import com.facebook.react.ReactPackage;

public class GeolocationPackage implements ReactPackage {
}
