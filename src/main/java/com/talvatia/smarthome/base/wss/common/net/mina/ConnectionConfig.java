/*
 * Carries host, port, read buffer size, timeout and context for one socket connection; the
 * builder's defaults are copied into it field by field.
 */
package com.talvatia.smarthome.base.wss.common.net.mina;

import android.content.Context;

public final class ConnectionConfig {

    String host;
    int port;
    int bufferSize;
    long timeout;
    Context context;

    public static final class Builder {

        Context context;
        String host = "";
        int port = 8888;
        int bufferSize = 1024;
        long timeout = 10 * 1000;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
