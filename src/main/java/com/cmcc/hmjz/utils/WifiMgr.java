/*
 * Keeps one lazily created instance that holds the system WifiManager and reads the current SSID
 * from it.
 */
package com.cmcc.hmjz.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi state for the device search.
 */
public class WifiMgr {
    private static WifiMgr instance;
    private final WifiManager wifiManager;

    private WifiMgr(Context context) {
        // The application context keeps the shared instance from holding an activity, and a null
        // manager is handled in getCurSSid.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WifiMgr getInstance(Context context) {
        if (instance == null) {
            instance = new WifiMgr(context);
        }
        return instance;
    }

    /** SSID of the connected network without its quotes; null when not connected. */
    public String getCurSSid() {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return null;
        }
        String ssid = info.getSSID().replace("\"", "");
        // The platform reports this placeholder when it can't give the real name, which is treated
        // as not connected.
        return "<unknown ssid>".equals(ssid) ? null : ssid;
    }
}
