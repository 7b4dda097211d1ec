package com.ixtero.easylink;

import android.util.Log;

/**
 * Process-wide singleton for the local-network protocol that NetWorkManager starts when Wi-Fi
 * connects and stops when it disconnects. Starting twice or stopping while stopped changes nothing.
 */
public class HisMainManager {
    private static final String TAG = "HisMainManager";
    private static final HisMainManager instance = new HisMainManager();
    private boolean running;

    public static HisMainManager getInstance() {
        return instance;
    }

    private HisMainManager() {
    }

    public synchronized void startProtocol() {
        if (!running) {
            running = true;
            Log.d(TAG, "protocol started");
        }
    }

    public synchronized void stopProtocol() {
        if (running) {
            running = false;
            Log.d(TAG, "protocol stopped");
        }
    }

    public synchronized boolean isRunning() {
        return running;
    }
}
