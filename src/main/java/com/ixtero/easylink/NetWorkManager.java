/*
 * Process-wide singleton that listens for connectivity-change broadcasts and passes each one to
 * registered listeners. It also starts the HisMainManager protocol when Wi-Fi connects and stops
 * it when Wi-Fi disconnects. init() must run before any broadcast is handled; it registers one
 * receiver through the application context and replaces any earlier one. release() unregisters the
 * receiver and clears the listeners. The listener list is guarded by the instance lock.
 */
package com.ixtero.easylink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.ArrayList;

public class NetWorkManager {
    String TAG = NetWorkManager.class.getSimpleName();

    private static NetWorkManager mInstance;
    /**
     * Guards only the lazy creation in getInstance(), separately from the instance lock used by
     * the other methods.
     */
    private static Object mLock = new Object();
    private Context mContext;
    private NetWorkReceiver mNetReceiver;
    private ArrayList<OnNetChangeListener> mListenerList = new ArrayList<OnNetChangeListener>();
    private ConnectivityManager mConnManager;

    /**
     * Public, so instances other than the shared one can also be built.
     */
    public NetWorkManager() {
    };

    public static NetWorkManager getInstance() {
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new NetWorkManager();
            }
            return mInstance;
        }
    }

    /**
     * Safe to repeat: a receiver left from a previous call is unregistered before the new one is
     * registered, so at most one is active.
     */
    public synchronized void init(Context context) {
        mContext = context.getApplicationContext();
        if (mNetReceiver != null) {
            mContext.unregisterReceiver(mNetReceiver);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE"); // 添加接受网络变化的广播
        mNetReceiver = new NetWorkReceiver();
        mContext.registerReceiver(mNetReceiver, filter);// 注册广播接收系统网络变化的通知
        mConnManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public synchronized void register(OnNetChangeListener listener) {
        // Duplicates, by equals, are ignored, so each listener is notified once per broadcast.
        if (!mListenerList.contains(listener)) {
            mListenerList.add(listener);
        }
    }

    public synchronized void unregister(OnNetChangeListener listener) {
        if (mListenerList.contains(listener)) {
            mListenerList.remove(listener);
        }
    }

    /**
     * Does nothing unless init() registered a receiver; afterwards init() must run again before
     * broadcasts are received.
     */
    public synchronized void release() {
        if (mNetReceiver != null) {
            mContext.unregisterReceiver(mNetReceiver);
            mListenerList.clear();
            mNetReceiver = null;
            mContext = null;
        }
    }

    private class NetWorkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "----onReceive:" + action);

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {// 网络变化的广播
                ArrayList<OnNetChangeListener> listeners;
                synchronized (NetWorkManager.this) {
                    // Copied under the lock so listeners can register or unregister during their
                    // callback without disturbing this loop.
                    listeners = new ArrayList<OnNetChangeListener>(mListenerList);
                }
                for (OnNetChangeListener listener : listeners) {
                    listener.onChange(context, intent);
                }

                // Acts only when the broadcast's network info and the current Wi-Fi state agree. A
                // disconnect on another network while Wi-Fi stays up therefore does not stop the
                // protocol.
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // 获取WIFI网络的连接情况
                NetworkInfo wifiNetWork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // 所有的网络状态都在里面如 CONNECTED DISCONNECTED 以及 DETAILED_STATE
                NetworkInfo mWiFiNetworkInfo = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (mWiFiNetworkInfo != null) {
                    if (mWiFiNetworkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {// 断开连接
                        if (!wifiNetWork.isConnected()) {
                            Log.d("HisLAN_NETWIFI", "@@@WIFI_DISCONNECTED@@@");
                            HisMainManager.getInstance().stopProtocol();
                        }
                    } else if (mWiFiNetworkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {// 连上网络
                        if (wifiNetWork.isConnected()) {// 连上wifi网络
                            HisMainManager.getInstance().startProtocol();
                            Log.d("HisLAN_NETWIFI", "@@@WIFI_CONNECTED@@@");
                        }
                    }
                } else {
                    // Without network info in the intent, the protocol is neither started nor
                    // stopped.
                    Log.d("HisLAN_NETWIFI", "@@@WIFI INFO IS NONE@@@");
                }
            }
        }
    }

    /**
     * Called with the raw intent for every connectivity-change broadcast, before the Wi-Fi
     * handling runs.
     */
    public interface OnNetChangeListener {
        public void onChange(Context context, Intent intent);
    }

}
