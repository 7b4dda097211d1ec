/*
 * Android service that owns the TCP connection while it runs. Each onStartCommand registers a
 * local receiver for stop_core_service, builds a ConnectionConfig from NetConstants, creates a
 * ConnectionManager and starts ConnectionWatcher. The watcher retries connect() every five seconds
 * until the first success, and ReconnectFilter handles reconnects after that. onDestroy interrupts
 * the watcher, disposes the connector so the reconnect loop stops, and clears the manager's
 * fields. The static running flag is true from start until destroy.
 */
package com.talvatia.smarthome.base.wss.common.net.mina;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvatia.smarthome.base.wss.common.utils.LogUtils;

public class CoreService extends Service {

    public static boolean running;

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    private ConnectionWatcher connectionWatcher;
    ConnectionManager connectionManager;

    final class ConnectionWatcher extends Thread {
        /**
         * Keeps its last value: while connectionManager is null it stays false and the loop only
         * sleeps.
         */
        boolean connected;

        @Override
        public final void run() {
            while (true) {
                if (connectionManager != null) {
                    connected = connectionManager.connect();
                }
                if (connected) {
                    LogUtils.logError("连接成功跳出循环");
                    break;
                } else {
                    try {
                        LogUtils.logError("");
                        // An interrupt from onDestroy ends the thread here. An interrupt that
                        // arrives during the uninterruptible connect wait is seen at the next
                        // sleep.
                        Thread.sleep(5 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logError("----registerReceiver-----");
        broadcastManager = LocalBroadcastManager.getInstance(CoreService.this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("stop_core_service");
        broadcastManager.registerReceiver(stopReceiver, intentFilter);
        ConnectionConfig.Builder configBuilder = new ConnectionConfig.Builder(this.getApplicationContext());
        // The host comes from NetConstants.ivKey and the port from NetConstants.port, both read at
        // every start.
        configBuilder.host = NetConstants.ivKey;
        configBuilder.port = NetConstants.port;
        configBuilder.bufferSize = 2048;
        configBuilder.timeout = 10 * 1000;
        ConnectionConfig config = new ConnectionConfig();
        config.context = configBuilder.context;
        config.host = configBuilder.host;
        config.port = configBuilder.port;
        config.bufferSize = configBuilder.bufferSize;
        config.timeout = configBuilder.timeout;
        connectionManager = new ConnectionManager(config, CoreService.this);
        connectionWatcher = new ConnectionWatcher();
        connectionWatcher.start();

        running = true;
        return super.onStartCommand(intent, flags, startId);
    }

    LocalBroadcastManager broadcastManager;
    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            LogUtils.logError("----onReceive-----");
            CoreService.this.stopSelf();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConnectionManager manager = connectionManager;
        // The connector is disposed before it is set to null: ReconnectFilter first sees
        // isDisposing and stops retrying, and the null that follows also ends its loop.
        connectionWatcher.interrupt();
        manager.connector.dispose();
        manager.connector = null;
        manager.session = null;
        manager.remoteAddress = null;
        manager.contextRef = null;
        broadcastManager.unregisterReceiver(stopReceiver);
        LogUtils.logError("----------finish-Core-Service------");
        connectionWatcher = null;
        running = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
