/*
 * Passes the FTP server's session events straight through to the FtpEventListener given at
 * construction, so one object can react to connects, logins, uploads and disconnects. Each
 * overridden callback returns the listener's FtpletResult unchanged, so the listener alone decides
 * how the server goes on after each event. Callbacks not overridden here keep DefaultFtplet's
 * behaviour.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import java.io.IOException;

import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;

/**
 * Ftplet that hands the FTP server's session events to a FtpEventListener.
 */
public final class FtpletImpl extends DefaultFtplet {

    /**
     * Receives every forwarded event; set once and never replaced.
     */
    private final FtpEventListener listener;

    public FtpletImpl(FtpEventListener listener) {
        this.listener = listener;
    }

    /**
     * Each override passes on both the listener's result and any exception it throws, so a failure
     * in the listener reaches the FTP server as it would from an ftplet.
     */
    @Override
    public FtpletResult onConnect(FtpSession session) throws FtpException, IOException {
        return listener.onConnect(session);
    }

    @Override
    public FtpletResult onDisconnect(FtpSession session) throws FtpException, IOException {
        return listener.onDisconnect(session);
    }

    @Override
    public FtpletResult onLogin(FtpSession session, FtpRequest request) throws FtpException, IOException {
        return listener.onLogin(session, request);
    }

    @Override
    public FtpletResult onUploadStart(FtpSession session, FtpRequest request) throws FtpException, IOException {
        return listener.onUploadStart(session, request);
    }

    @Override
    public FtpletResult onUploadEnd(FtpSession session, FtpRequest request) throws FtpException, IOException {
        return listener.onUploadEnd(session, request);
    }
}
