// Stand-in for React Native's core package com.facebook.react.shell.MainReactPackage: registers nothing here.
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

public class MainReactPackage implements ReactPackage {
}
