// Stand-in for the React Native package of the MyWebView web-view package: constructed by MainApplication, registers nothing here.
package com.mywebview;

import com.facebook.react.ReactPackage;

public class MyWebViewPackage implements ReactPackage {
}
