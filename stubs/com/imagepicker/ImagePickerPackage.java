// Stand-in for the React Native package of react-native-image-picker: constructed by MainApplication, registers nothing here.
package com.imagepicker;

import com.facebook.react.ReactPackage;

public class ImagePickerPackage implements ReactPackage {
}
