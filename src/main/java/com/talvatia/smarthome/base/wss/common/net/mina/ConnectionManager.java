/*
 * Opens and keeps a MINA TCP connection to one configured address and turns incoming packets into
 * local broadcasts with action device_tcp. The constructor builds the filter chain: reconnect
 * filter first, packet codec last, then the message handler. Callers retry connect() until it
 * succeeds, and it then hands the session to PacketBuilder. When a session closes, ReconnectFilter
 * calls connect() again until it succeeds or the connector is being disposed. MessageHandler reads
 * each packet's eight-byte header, decrypts the body when flagged and broadcasts it.
 */
package com.talvatia.smarthome.base.wss.common.net.mina;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.net.mina.stats.Stats;
import com.talvatia.smarthome.base.wss.common.utils.AesCipher;
import com.talvatia.smarthome.base.wss.common.utils.LogUtils;
import com.talvatia.smarthome.base.wss.common.utils.MiscUtils;
import com.talvatia.smarthome.base.wss.common.utils.Signer;

import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.filterchain.IoFilter;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public final class ConnectionManager {
    public NioSocketConnector connector;
    /**
     * Held weakly and read in connect() for the failure text; CoreService sets it to null on
     * destroy, and a null reference skips that broadcast.
     */
    WeakReference<Context> contextRef;
    Service service;
    IoSession session;
    InetSocketAddress remoteAddress;
    private ConnectionConfig config;
    /**
     * Static, so shared by every manager: set once a failure has been broadcast and cleared by the
     * next successful connect, so a run of failures broadcasts only once.
     */
    public static boolean connectFailed = false;

    private final class MessageHandler extends IoHandlerAdapter {

        @Override
        public final void sessionIdle(IoSession session, IdleStatus status) throws Exception {
            super.sessionIdle(session, status);
            Log.d("ConnectionManager", "sessionIdle");
            // Closing after queued writes flush raises sessionClosed, so ReconnectFilter starts
            // reconnecting after 300 idle seconds.
            if (session != null)
                session.closeOnFlush();
        }

        @Override
        public final void sessionOpened(IoSession session) throws Exception {
            super.sessionOpened(session);
            Log.d("ConnectionManager", "sessionOpened");
        }

        @Override
        public final void messageReceived(IoSession session, Object message) throws Exception {
            Log.d("ConnectionManager", "messageReceived");
            // PacketDecoder passes one flipped IoBuffer per packet, so index 0 is the first header
            // byte for the absolute gets below.
            IoBuffer ioBuffer = (IoBuffer) message;
            final ProtocolConfig protocolConfig;
            // Created on the first packet and reused; its key is copied from
            // NetConstants.deviceKey at that moment.
            if (ProtocolConfig.instance == null) {
                protocolConfig = ProtocolConfig.instance = new ProtocolConfig();
            } else {
                protocolConfig = ProtocolConfig.instance;
            }
            Service phoneService = service;
            Stats stats = new Stats();
            if (ioBuffer.limit() >= protocolConfig.headerLength) {
                byte[] readCount = new byte[2];
                byte[] writeCount = new byte[2];
                byte[] reconnectCount = new byte[2];
                byte[] errorCount = new byte[2];
                // Two bytes per field: 0-1 readCount, 2-3 writeCount, 4-5 errorCount, 6-7
                // reconnectCount.
                for (int i = 0; i < protocolConfig.headerLength; i++) {
                    byte b = ioBuffer.get(i);
                    if (i == 0) {
                        readCount[0] = b;
                    } else if (i == 1) {
                        readCount[1] = b;
                    } else if (i == 2) {
                        writeCount[0] = b;
                    } else if (i == 3) {
                        writeCount[1] = b;
                    } else if (i == 4) {
                        errorCount[0] = b;
                    } else if (i == 5) {
                        errorCount[1] = b;
                    } else if (i == 6) {
                        reconnectCount[0] = b;
                    } else if (i == 7) {
                        reconnectCount[1] = b;
                    }
                }
                stats.errorCount = MiscUtils.bytesToInt(errorCount);
                stats.reconnectCount = MiscUtils.bytesToInt(reconnectCount);
                stats.readCount = MiscUtils.bytesToInt(readCount);
                stats.writeCount = MiscUtils.bytesToInt(writeCount);
                // reconnectCount is the body length. Example: 40 with a 30-byte buffer leaves only
                // 22 bytes after the header, so a broadcast with empty device_refresh and
                // result_data goes out and the body is skipped.
                if (stats.reconnectCount > ioBuffer.limit() - protocolConfig.headerLength) {
                    Intent intent = new Intent("device_tcp");
                    intent.putExtra("device_refresh", "");
                    intent.putExtra("result_data", "");
                    intent.putExtra("message_type", stats.errorCount);
                    LocalBroadcastManager.getInstance(phoneService).sendBroadcast(intent);
                    return;
                }
                int remaining = stats.reconnectCount;
                byte[] dst = new byte[remaining];
                for (int i = 0; i < remaining; i++) {
                    byte b = ioBuffer.get(protocolConfig.headerLength + i);
                    dst[i] = b;
                }
                String s = new String(dst, "UTF-8").trim();
                // The AES secret is the first 16 characters of the signed app key; this runs
                // before the try, so an exception here leaves messageReceived.
                String appSecret = Signer.sign(NetConstants.appKey).substring(0, 16);
                try {
                    // writeCount 1 marks an encrypted body, and other values keep the plain text.
                    // A decryption failure is caught below and nothing is broadcast.
                    if (stats.writeCount == 1) {
                        s = AesCipher.decrypt(s, appSecret, protocolConfig.key);
                    }
                    LogUtils.logError(s);
                    Intent intent = new Intent("device_tcp");
                    intent.putExtra("device_refresh", "yes");
                    intent.putExtra("result_data", s);
                    intent.putExtra("message_type", stats.errorCount);
                    LocalBroadcastManager.getInstance(phoneService).sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private Context context;

        private MessageHandler(Context context) {
            this.context = context;
        }

        @Override
        public final void messageSent(IoSession session, Object message) throws Exception {
            super.messageSent(session, message);
        }

    }


    /**
     * Blocks the caller until the attempt ends, connecting to the default address set in the
     * constructor. It returns true only for a connected session, which becomes PacketBuilder's
     * session.
     */
    public final boolean connect() {
        try {
            ConnectFuture connectFuture = connector.connect();
            connectFuture.awaitUninterruptibly();
            session = connectFuture.getSession();
            if (session == null || !session.isConnected()) {
                // A session that exists but is not connected is closed; this failure path sends no
                // broadcast.
                if (session != null) session.closeNow();
                return false;
            } else {
                PacketBuilder.getInstance().session = session;
                connectFailed = false;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (session != null) session.closeNow();
            // Only the first exception since the last success broadcasts connect_device_fail with
            // message_type -1.
            if (!connectFailed&&contextRef!=null) {
                Intent intent = new Intent("device_tcp");
                intent.putExtra("device_refresh", "");
                intent.putExtra("connect_device_fail", contextRef.get().getString(R.string.connect_cut_to_device));
                intent.putExtra("message_type", -1);
                LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
                connectFailed = true;
            }
            return false;
        }
    }

    /**
     * InetSocketAddress resolves config.host once, here; context, host, port and bufferSize must
     * already be set in config.
     */
    public ConnectionManager(ConnectionConfig config, Service service) {
        this.service = service;
        this.config = config;
        contextRef = new WeakReference<>(config.context);
        remoteAddress = new InetSocketAddress(this.config.host, this.config.port);
        connector = new NioSocketConnector();
        connector.getSessionConfig().setReadBufferSize(this.config.bufferSize);
        // MINA idle times are in seconds, so 300 seconds without traffic reaches
        // MessageHandler.sessionIdle, which closes the session.
        connector.getSessionConfig().setReaderIdleTime(300);
        connector.getSessionConfig().setWriterIdleTime(300);
        connector.getSessionConfig().setBothIdleTime(300);
        // Reconnection sits first in the chain and the codec last, so the handler receives whole
        // packets as IoBuffers.
        connector.getFilterChain().addFirst("reconnection", new ReconnectFilter());
        connector.getFilterChain().addLast("", new ProtocolCodecFilter(new PacketCodecFactory()));
        connector.setHandler(new MessageHandler(contextRef.get()));
        connector.setDefaultRemoteAddress(remoteAddress);
    }


    /**
     * Turns each session close into a blocking reconnect loop on the thread that delivers the
     * close event.
     */
    private final class ReconnectFilter extends IoFilterAdapter {

        @Override
        public final void sessionClosed(IoFilter.NextFilter nextFilter, IoSession session) {
            try {
                Log.d("ConnectionManager", "reconnect 5s");
                while (true) {
                    // A connector being disposed is closing its sessions on purpose: no reconnect.
                    if (connector != null && !connector.isDisposing()) {
                        if (connect()) {
                            Log.d("ConnectionManager", "" + connector.getDefaultRemoteAddress()
                                    .getHostName() + ":" + connector.getDefaultRemoteAddress()
                                    .getPort() + "");
                            break;
                        } else {
                            // Retries every 2000 ms; an interrupt during this sleep leaves the
                            // loop through the catch.
                            Thread.sleep(2000);
                        }
                    } else {
                        break;
                    }
                }
                // The close event continues down the chain only after the loop ends, either by
                // reconnecting or by disposal.
                nextFilter.sessionClosed(session);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        // Rethrows checked exceptions without wrapping them
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
