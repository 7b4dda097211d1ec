package com.talvatia.smarthome.base.wss.common.utils.netstatchange;

/**
 * The kind of network the device is on, as NetStateChangeReceiver reports it.
 */
public enum NetworkState {
    NETWORK_NO,
    NETWORK_WIFI,
    NETWORK_MOBILE,
    NETWORK_ETHERNET,
    NETWORK_UNKNOWN
}
