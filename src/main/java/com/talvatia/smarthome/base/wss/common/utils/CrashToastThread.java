/*
 * Shows the crash hint Toast on a fresh thread. Looper.prepare gives that thread the message queue
 * a Toast needs, and Looper.loop then blocks so the toast stays up. crashHandler.context must
 * already be set.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import android.os.Looper;
import android.widget.Toast;

import com.talvatia.smarthome.R;

final class CrashToastThread extends Thread {
        final CrashHandler crashHandler;

        CrashToastThread(CrashHandler crashHandler) {
            super();
            this.crashHandler = crashHandler;
        }

        @Override
        public final void run() {
            Looper.prepare();
            Toast.makeText(crashHandler.context, crashHandler.context.getString(R.string.crash_hint_str), Toast.LENGTH_LONG).show();
            Looper.loop();
        }
    }
