// Stand-in for the React Native package of react-native-image-crop-picker: constructed by MainApplication, registers nothing here.
package com.reactnative.ivpusic.imagepicker;

import com.facebook.react.ReactPackage;

public class PickerPackage implements ReactPackage {
}
