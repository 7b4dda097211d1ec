// Stand-in for Facebook's com.facebook.soloader.SoLoader: there are no native React Native libraries to load here.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }
}
