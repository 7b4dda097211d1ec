/*
 * Fixed connection settings for an Apache FtpServer: every numeric setting, including the login
 * failure delay, the maximum logins and the thread count, is reported as 0, and anonymous login is
 * reported as disabled.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import org.apache.ftpserver.ConnectionConfig;

public final class FtpConnectionConfig implements ConnectionConfig {

    final FtpEventListener listener;

    public FtpConnectionConfig(FtpEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getLoginFailureDelay() {
        return 0;
    }

    @Override
    public final int getMaxAnonymousLogins() {
        return 0;
    }

    @Override
    public final int getMaxLoginFailures() {
        return 0;
    }

    @Override
    public final int getMaxLogins() {
        return 0;
    }

    @Override
    public final int getMaxThreads() {
        return 0;
    }

    @Override
    public final boolean isAnonymousLoginEnabled() {
        return false;
    }
}
