/*
 * Acts as an Ftplet for Apache FtpServer that records session events: connects, disconnects,
 * logins, appends and upload starts are written to standard output or to the error log through
 * LogUtils. Each override returns whatever the DefaultFtplet superclass returns, so the server's
 * own handling of every request is left unchanged. getInstance creates one shared listener on its
 * first call and returns that same listener afterwards. The public server and host fields are
 * never assigned in this class.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import java.io.IOException;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;

public final class FtpEventListener extends DefaultFtplet {

    public FtpServer server;
    public String host;
    private static FtpEventListener instance;
    private final int port = 2121;
    private final String username = "YOUR_FTP_USERNAME", password = "YOUR_FTP_PASSWORD";

    public FtpEventListener() {
    }

    /**
     * The public constructor still allows further instances besides this shared one.
     */
    public static FtpEventListener getInstance() {
        if (instance == null) {
            instance = new FtpEventListener();
        }
        return instance;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public FtpletResult onAppendStart(FtpSession session, FtpRequest request) throws FtpException, IOException {
        System.out.println("onAppendStart");
        return super.onAppendStart(session, request);
    }

    @Override
    public FtpletResult onAppendEnd(FtpSession session, FtpRequest request) throws FtpException, IOException {
        // onAppendEnd and onLogin go through LogUtils.logError, so they reach the Logger output at
        // error level, while the other events reach only System.out.
        LogUtils.logError("onAppendEnd#########");
        System.out.println("onAppendEnd");
        return super.onAppendEnd(session, request);
    }

    @Override
    public FtpletResult onLogin(FtpSession session, FtpRequest request) throws FtpException, IOException {
        LogUtils.logError("onLogin#########");
        return super.onLogin(session, request);
    }

    @Override
    public FtpletResult onConnect(FtpSession session) throws FtpException, IOException {
        System.out.println("onConnect");
        return super.onConnect(session);
    }

    @Override
    public FtpletResult onDisconnect(FtpSession session) throws FtpException, IOException {
        System.out.println("onDisconnect");
        return super.onDisconnect(session);
    }

    @Override
    public FtpletResult onUploadStart(FtpSession session, FtpRequest request) throws FtpException, IOException {
        String _PATH = request.getArgument();
        System.out.println("onUploadStart");
        return super.onUploadStart(session, request);
    }

    @Override
    public FtpletResult onUploadEnd(FtpSession session, FtpRequest request) throws FtpException, IOException {
        String _username = session.getUserArgument();
        String _PATH = request.getArgument();
        String getCommand = request.getCommand();
        String _req = request.getRequestLine();

        return super.onUploadEnd(session, request);
    }
}
