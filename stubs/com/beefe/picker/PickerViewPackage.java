// Stand-in for the React Native package of react-native-picker: constructed by MainApplication, registers nothing here.
package com.beefe.picker;

import com.facebook.react.ReactPackage;

public class PickerViewPackage implements ReactPackage {
}
