/*
 * Reacts to connectivity broadcasts with one process-wide receiver and an observer list. The
 * register step puts that single instance on the application, and screens add or remove
 * NetStateListener objects through the static observer methods. On each broadcast, onReceive works
 * out one NetworkState from the active network and passes it to every observer.
 */
package com.talvatia.smarthome.base.wss.common.utils.netstatchange;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for connectivity changes (registered once for the app by Options.init) and tells every
 * registered observer: onNetworkReset when the network is gone, onNetworkChanged otherwise.
 */
public final class NetStateChangeReceiver extends BroadcastReceiver {

    /**
     * The single receiver; both the registered broadcast receiver and the static observer methods
     * use it, so they share one list.
     */
    private static final NetStateChangeReceiver INSTANCE = new NetStateChangeReceiver();

    /**
     * Holds observers in the order they were added; the add path keeps out null and duplicates.
     */
    private final List<NetStateListener> observers = new ArrayList<>();

    public static void register(Application application) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // A system broadcast still reaches a receiver that is not exported.
            application.registerReceiver(INSTANCE, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(INSTANCE, filter);
        }
    }

    /**
     * Adding a listener that is already present does nothing, so it is never told twice.
     */
    public static void registerObserver(NetStateListener listener) {
        if (listener != null && !INSTANCE.observers.contains(listener)) {
            INSTANCE.observers.add(listener);
        }
    }

    public static void unregisterObserver(NetStateListener listener) {
        // Removing a listener that was never added leaves the list unchanged.
        INSTANCE.observers.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores any other action that reaches this receiver.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        // Worked out once per broadcast, so every observer sees the same state.
        NetworkState state = getNetworkState(context);
        // Copied so an observer may unregister itself while being told.
        for (NetStateListener listener : new ArrayList<>(observers)) {
            // With no network, observers get only onNetworkReset and never onNetworkChanged with
            // NETWORK_NO.
            if (state == NetworkState.NETWORK_NO) {
                listener.onNetworkReset();
            } else {
                listener.onNetworkChanged(state);
            }
        }
    }

    private static NetworkState getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No connectivity service, no active network, or a network that is not connected all count
        // as no network.
        if (info == null || !info.isConnected()) {
            return NetworkState.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkState.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkState.NETWORK_MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkState.NETWORK_ETHERNET;
            // Any other connected type maps to NETWORK_UNKNOWN; for example, a VPN or Bluetooth
            // network.
            default:
                return NetworkState.NETWORK_UNKNOWN;
        }
    }
}
