// Stand-in for the React Native package of the Skyward notification-manager package: constructed by MainApplication, registers nothing here.
package com.skyward.NotificationManager;

import com.facebook.react.ReactPackage;

public class NotificationManager implements ReactPackage {
}
