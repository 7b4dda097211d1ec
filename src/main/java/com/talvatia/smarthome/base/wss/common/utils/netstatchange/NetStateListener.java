package com.talvatia.smarthome.base.wss.common.utils.netstatchange;

/**
 * Observer of NetStateChangeReceiver.
 */
public interface NetStateListener {

    /**
     * The device has no network any more.
     */
    void onNetworkReset();

    /**
     * The device is on a network of the given kind.
     */
    void onNetworkChanged(NetworkState state);
}
