package com.talvatia.smarthome.base.android.volley;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Debug logging for the request queue: a global DEBUG switch and a per-request marker log.
 */
public final class VolleyLog {

    public static final String TAG = "Volley";

    public static boolean DEBUG = Log.isLoggable(TAG, Log.VERBOSE);

    public static void debug(String format, Object... args) {
        if (DEBUG) {
            Log.d(TAG, String.format(Locale.US, format, args));
        }
    }

    /**
     * Collects named, timestamped markers for one request.
     */
    public static final class MarkerLog {

        public static final boolean ENABLED = DEBUG;

        private final List<String> markers = new ArrayList<>();

        public synchronized void add(String name, long threadId) {
            markers.add(name + " thread=" + threadId + " at=" + System.currentTimeMillis());
        }
    }
}
