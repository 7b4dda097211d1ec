/*
 * Exposes to React Native the discovery of local devices over UDP and request/reply exchanges over
 * a single TCP connection. A listener on UDP port 4005 parses each datagram as JSON and emits a
 * udpData event with the sender's address, device name and port. For TCP, establishTcpConnection
 * opens the socket and starts a reader thread and a timeout checker. sendTCPData registers a
 * pending TcpTask under its session id in mTcpTasks before writing. The reader settles that task
 * from status and SessionId lines, and the checker rejects it after about a second. All threads
 * come from mExecutor, which only initUdpManager creates, so it must run before the TCP methods.
 */
package com.cmcc.hmjz.bridge.common;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.cmcc.hmjz.utils.RNEvent;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalDeviceServiceModule extends ReactContextBaseJavaModule {
    private static final String TAG = "LocalDeviceServiceModule";
    /**
     * Created on the first getInstance call; later calls return this same object whatever context
     * they pass.
     */
    private static LocalDeviceServiceModule mInstance = null;

    private DatagramSocket mUDPSocket = null;
    private Socket mTCPSocket = null;
    private OutputStream mTCPOutputStream;
    private BufferedReader mTCPBufferedReader;
    private ExecutorService mExecutor = null;
    /**
     * Read by the worker threads on every pass of their loops, so clearing it from another thread
     * ends those loops on their next check.
     */
    private volatile boolean mServerRunning = false;
    private volatile boolean mTCPReceiverRunning = false;

    /**
     * Pending sends keyed by session id; only ids above 1000 are stored. It is written by send
     * threads and read by the reader, the checker and disconnectTcpConnection, so it must allow
     * concurrent access.
     */
    private Map<Integer, TcpTask> mTcpTasks = new ConcurrentHashMap<>();

    private static final String EVENT_UDPDATA = "udpData";
    private static final String EVENT_TCPDIDCONNECT = "tcpDidConnect";
    private static final String EVENT_TCPDISCONNECT = "tcpDisconnect";

    private LocalDeviceServiceModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public static NativeModule getInstance(ReactApplicationContext reactContext) {
        if (mInstance == null) {
            mInstance = new LocalDeviceServiceModule(reactContext);
        }
        return mInstance;
    }

    @ReactMethod
    public void initUdpManager() {
        Log.i(TAG, "initUdpManager: mExecutor=" + mExecutor + " mUDPSocket=" + mUDPSocket);

        // When the socket already exists no listener is started, and the running one goes on.
        if (mExecutor == null) {
            // Five threads shared by the UDP listener, the TCP reader, the timeout checker and
            // every send; a send queues if all five are busy.
            mExecutor = Executors.newFixedThreadPool(5);
        }

        try {
            if (mUDPSocket == null) {
                // If binding port 4005 fails, the exception is logged and mUDPSocket stays null,
                // so a later call tries again.
                mUDPSocket = new DatagramSocket(4005);
                Log.i(TAG, "mUDPSocket = " + mUDPSocket);
                startServer();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void establishTcpConnection(String host, int port) {
        Log.i(TAG, "establishTcpConnection host: " + host + ", prot: " + port);

        try {
            if (mTCPSocket != null) {
                // Clears the flag, so startReceiver starts a reader and a checker for the new socket.
                stopReceiver();
                mTCPSocket.close();
            }

            // Connects on the calling thread and blocks until it succeeds or fails; on failure the
            // catch leaves mTCPSocket null.
            mTCPSocket = new Socket(host, port);
            startReceiver();

            // Both runnables capture mTCPSocket when they are constructed here, after the
            // assignment, so they watch this connection and stop once it is replaced.
            mExecutor.execute(new CheckAllTcpTaskRunnable());
        } catch (IOException e) {
            e.printStackTrace();
            mTCPSocket = null;
        }
    }

    @ReactMethod
    public void sendTCPData(final String data, final int sessionId, final Promise promise) {
        Log.i(TAG, "sendTCPData sessionID: " + sessionId);

        Runnable sendTask = new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs on the executor, not when sendTCPData is called.
                if (mTCPSocket == null) {
                    Log.e(TAG, "mTCPSocket null");
                    promise.reject("-1", "Socket不存在");
                    return;
                }

                try {
                    byte[] buf = data.getBytes(Charset.forName("UTF-8"));
                    // Registered before the write, so a quick reply finds its task.
                    if (sessionId > 1000) {
                        mTcpTasks.put(sessionId, new TcpTask(promise, System.currentTimeMillis(), sessionId));
                    }

                    // Kept in a field so that disconnectTcpConnection can close it.
                    mTCPOutputStream = mTCPSocket.getOutputStream();
                    // On a closed or half-shut socket the write is skipped without error; a task
                    // registered above is then rejected with 502 by the checker.
                    if (!mTCPSocket.isClosed() && mTCPSocket.isConnected() && !mTCPSocket.isInputShutdown()) {
                        mTCPOutputStream.write(buf);
                        mTCPOutputStream.flush();
                    }

                    // The id check runs after the write, so data for an id of 1000 or less is
                    // still sent before the promise is rejected.
                    // The promise stays pending until a reply with this id resolves or rejects
                    // it, or checkAllTcpTask rejects it with 502 after about one second.
                    if (sessionId <= 1000) {
                        promise.reject("400", "sessionID < 1000");
                    }
                    Log.i(TAG, "send data end sessionId = " + sessionId);
                } catch (IOException e) {
                    e.printStackTrace();
                    promise.reject("404", "data flush error");
                }
            }
        };
        mExecutor.execute(sendTask);
    }

    @ReactMethod
    public void checkTcpConnection(String host, Promise promise) {
        if (mTCPSocket == null) {
            promise.reject("-1", "Socket不存在");
            return;
        }

        Log.i(TAG, "checkTcpConnection : " + (mTCPSocket.isConnected() ? "有效" : "无效"));

        if (mTCPSocket.isConnected() && mTCPSocket.getInetAddress().getHostAddress().equals(host)) {
            promise.resolve("1");
        } else {
            promise.reject("-1", "无匹配的TCP连接");
        }
    }

    @ReactMethod
    public void disconnectTcpConnection() {
        Log.i(TAG, "disconnectTcpConnection : 断开TCP连接");

        //停止TCP读线程及超时检查线程
        stopReceiver();

        // Pending sends are rejected, since no reply will arrive for them.
        for (Integer sid : mTcpTasks.keySet()) {
            // remove returns null when the reader or checker has already taken the task, so each
            // promise is settled at most once. A ConcurrentHashMap allows removal while its keys
            // are iterated.
            TcpTask pendingTask = mTcpTasks.remove(sid);
            if (pendingTask != null) {
                pendingTask.getPromise().reject("-1", "TCP连接已断开");
            }
        }

        try {
            if (mTCPSocket != null) {
                Log.i(TAG, "disconnectTcpConnection: mTCPSocket close start");
                mTCPSocket.close();
                Log.i(TAG, "disconnectTcpConnection: mTCPSocket close end");
                mTCPSocket = null;
            }
            if (mTCPBufferedReader != null) {
                mTCPBufferedReader.close();
            }
            if (mTCPOutputStream != null) {
                mTCPOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Not callable from JavaScript. Clearing the flags ends the loops, and closing the sockets
     * makes a blocked receive or readLine throw so those threads can exit. shutdown lets tasks
     * already queued finish.
     */
    public void dealloc() {
        Log.i(TAG, "dealloc");

        stopServer();
        stopReceiver();

        if (mUDPSocket != null) {
            mUDPSocket.disconnect();
            mUDPSocket.close();
            mUDPSocket = null;
        }
        if (mTCPSocket != null) {
            try {
                mTCPSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mTCPSocket = null;
        }
        if (mExecutor != null) {
            mExecutor.shutdown();
            mExecutor = null;
        }

        Log.i(TAG, "dealloc end");
    }

    @Override
    public String getName() {
        return "SNLocalDeviceService";
    }

    // Check All TCP Task
    class CheckAllTcpTaskRunnable implements Runnable {
        // The connection it was started for: a replaced connection ends this loop.
        private final Socket socket = mTCPSocket;

        @Override
        public void run() {
            // Scans every 500 ms, so a task is rejected between about 1 and 1.5 seconds after it
            // was sent.
            while (mTCPReceiverRunning && socket == mTCPSocket) {
                checkAllTcpTask();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Log.w(TAG, "CheckAllTcpTaskRunnable: catch error!!!!!!!!!!!!!!!!!!");
                }
            }
            Log.i(TAG, "CheckAllTcpTaskRunnable: over!!!!!!!!!!!!!!!!!!");
        }
    }

    // TCP Receiver
    class ReceiveTCPRunnable implements Runnable {
        // The connection it was started for: a replaced connection ends this loop.
        private final Socket socket = mTCPSocket;

        @Override
        public void run() {
            try {
                // Reads the field again rather than the captured socket, so a connection replaced
                // before this task runs is read instead.
                if (mTCPSocket == null) {
                    return;
                }

                InputStream inputStream = mTCPSocket.getInputStream();
                // Uses the platform default charset. The reader is stored in a field so
                // disconnectTcpConnection can close it.
                mTCPBufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                while (mTCPReceiverRunning && socket == mTCPSocket) {
                    // When this fails, the pass only sleeps and tests the loop condition again.
                    if (!mTCPSocket.isClosed() && mTCPSocket.isConnected() && !mTCPSocket.isInputShutdown()) {
                        String dataStr = null;
                        int resultCode = 0;
                        int sessionID = -1;

                        // readLine blocks until a full line arrives and returns null only when the
                        // peer closes the stream. The code after this loop runs once per stream
                        // end or per 404/500 reply.
                        while ((dataStr = mTCPBufferedReader.readLine()) != null) {
                            Log.i(TAG, "readLine :" + dataStr);
                            // Matching is by substring, and the later checks win. A status line
                            // containing both "200" and "404" sets 404. resultCode keeps its value
                            // over later lines until another status line arrives.
                            if (dataStr.contains("HTTP/1.1")) {
                                if (dataStr.contains("200")) {
                                    Log.i(TAG, "TCP回复 200," + dataStr);
                                    resultCode = 200;
                                }
                                if (dataStr.contains("404")) {
                                    Log.i(TAG, "TCP回复 404," + dataStr);
                                    resultCode = 404;
                                }
                                if (dataStr.contains("500")) {
                                    Log.i(TAG, "TCP回复 500," + dataStr);
                                    resultCode = 500;
                                }
                            }

                            if (dataStr.contains("SessionId:")) {
                                // 10 is the length of "SessionId:", so "SessionId: 1234"
                                // gives " 1234", trimmed to "1234". The text after the marker is
                                // taken wherever the marker occurs in the line.
                                String strSid = dataStr.substring(dataStr.indexOf("SessionId:") + 10).trim();
                                // Only ids above 1000 are kept; otherwise sessionID stays -1. A
                                // non-numeric id is logged and sets sessionID to -1.
                                try {
                                    // Both calls parse the same text, so a non-numeric id throws
                                    // at the first one.
                                    if (Integer.valueOf(strSid) > 1000) {
                                        sessionID = Integer.parseInt(strSid);
                                    }
                                } catch (NumberFormatException e) {
                                    Log.w(TAG, "tcp reader invalid sid = " + strSid);
                                    sessionID = -1;
                                }
                                Log.i(TAG, "读取到TCP消息," + dataStr + ",sid = " + strSid);

                                // A 200 resolves inside the loop and reading goes on. Since
                                // resultCode is not reset, a later SessionId line with no new
                                // status line also resolves its task.
                                if (resultCode == 200) {
                                    TcpTask tcpTask = mTcpTasks.remove(sessionID);
                                    if (tcpTask == null) {
                                        Log.i(TAG, "tcp reader code = 200 tcpTask = null  sessionId = " + sessionID);
                                    } else {
                                        Log.i(TAG, "tcp reader code = 200 remove sessionid = " + sessionID);

                                        tcpTask.getPromise().resolve("200");
                                    }
                                }
                                // A 404 or 500 is settled below at once, with the connection kept open.
                                if (resultCode == 404 || resultCode == 500) {
                                    break;
                                }
                            }
                        }

                        // The last seen non-200 result rejects its session. Both returns end this
                        // thread only at stream end; otherwise later replies are still read.
                        if (resultCode != 200) {
                            // When the stream has not ended, a -1 id falls through to the lookup
                            // below, which finds nothing because only ids above 1000 are stored.
                            if (sessionID == -1) {
                                Log.i(TAG, "tcp reader sessionID = -1 return");
                                if (dataStr == null) {
                                    return;
                                }
                            }

                            TcpTask tcpTask = mTcpTasks.remove(sessionID);
                            if (tcpTask == null) {
                                Log.i(TAG, "tcp reader tcpTask = null");
                                if (dataStr == null) {
                                    return;
                                }
                            } else {
                                Log.i(TAG, "tcp reader remove sessionid = " + sessionID);
                                // The default case is reached with resultCode 0. For example, the
                                // stream ends right after "SessionId: 1234" with no status line,
                                // and task 1234 is rejected with 401.
                                switch (resultCode) {
                                    case 500:
                                        tcpTask.getPromise().reject("500", "500 内部错误");
                                        break;
                                    case 404:
                                        tcpTask.getPromise().reject("404", "404 Not Found");
                                        break;
                                    default:
                                        tcpTask.getPromise().reject("401", "其他错误");
                                        break;
                                }
                            }
                        }
                    }

                    // Pause between passes of the outer loop.
                    Thread.sleep(10);
                }
            } catch (Exception e) {
                // Any failure, such as the socket closed by disconnectTcpConnection or dealloc,
                // ends this reader thread.
                e.printStackTrace();
            }
        }
    }

    // UDP Server
    class ServerRunnable implements Runnable {
        DatagramPacket packet = null;
        byte[] data = null;

        @Override
        public void run() {
            while (mServerRunning) {
                try {
                    if (mUDPSocket != null) {
                        // A new 1024-byte buffer for each packet; a longer datagram keeps only its
                        // first 1024 bytes.
                        data = new byte[1024];
                        packet = new DatagramPacket(data, data.length);
                        mUDPSocket.receive(packet);
                        // Decodes only the bytes received, and the trim drops surrounding
                        // whitespace.
                        String receiveData = new String(packet.getData(), packet.getOffset(), packet.getLength(), Charset.forName("UTF-8")).trim();
                        String hostAddress = packet.getAddress().getHostAddress();
                        int port = packet.getPort();

                        Log.d(TAG, "ServerRunnable: data=" + receiveData + " ip=" + hostAddress + " port=" + port);
                        if (!TextUtils.isEmpty(hostAddress) && !TextUtils.isEmpty(receiveData)) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = JSON.parseObject(receiveData, Feature.DisableSpecialKeyDetect);
                            } catch (JSONException | ClassCastException e) {
                                Log.w(TAG, "ServerRunnable: invalid data from ip=" + hostAddress);
                                jsonObject = null;
                            }

                            if (jsonObject != null) {
                                WritableMap params = Arguments.createMap();
                                params.putString("host", hostAddress);
                                // A missing devicename gives null and a missing port gives 0. A
                                // port value that cannot be read as an int throws and is caught
                                // below, which drops the packet.
                                params.putString("devicename", jsonObject.getString("devicename"));
                                params.putInt("port", jsonObject.getIntValue("port"));
                                RNEvent.emit(EVENT_UDPDATA, params);
                            }
                        }
                    }
                    Thread.sleep(10);
                } catch (IOException | InterruptedException | JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * One pending send: the promise to settle, its send time in milliseconds from
     * System.currentTimeMillis, and its session id.
     */
    class TcpTask {
        private Promise promise;
        private long date;
        private int sid;

        public TcpTask(Promise promise, long date, int sid) {
            this.promise = promise;
            this.date = date;
            this.sid = sid;
        }

        public Promise getPromise() {
            return promise;
        }

        public void setPromise(Promise promise) {
            this.promise = promise;
        }

        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public int getSid() {
            return sid;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }
    }

    private void startServer() {
        Log.i(TAG, "startServer: mServerRunning=" + mServerRunning);
        // The guard keeps a second call from starting a second listener on the same socket.
        if (!mServerRunning) {
            mServerRunning = true;
            mExecutor.execute(new ServerRunnable());
        }
    }

    private void stopServer() {
        Log.i(TAG, "stopServer: mServerRunning=" + mServerRunning);
        mServerRunning = false;
    }

    private void startReceiver() {
        Log.i(TAG, "startReceiver: mTCPReceiverRunning=" + mTCPReceiverRunning);
        // Starts a reader only when the flag is clear. For this reason establishTcpConnection
        // clears it before replacing the socket.
        if (!mTCPReceiverRunning) {
            mTCPReceiverRunning = true;
            mExecutor.execute(new ReceiveTCPRunnable());
        }
    }

    private void stopReceiver() {
        Log.i(TAG, "stopReceiver: mTCPReceiverRunning=" + mTCPReceiverRunning);
        // Only clears the flag. A reader blocked in readLine stays there until a line arrives or
        // the socket is closed.
        mTCPReceiverRunning = false;
    }

    private void checkAllTcpTask() {
        if (mTcpTasks.size() <= 0) {
            return;
        }

        for (Map.Entry<Integer, TcpTask> entry : mTcpTasks.entrySet()) {
            int sessionId = entry.getKey();
            TcpTask tcpTask = entry.getValue();
            if (tcpTask == null) {
                return;
            }

            // Elapsed time since the send. For example, a task sent at 10000 ms and checked at
            // 11200 ms gives 1200, which is above 1000, so it is rejected with 502.
            long time = Math.abs(tcpTask.getDate() - System.currentTimeMillis());
            if (time > 1 * 1000) {
                // remove returns null if the reader settled the task in the meantime, so the
                // promise is not settled twice.
                TcpTask removedTask = mTcpTasks.remove(sessionId);
                if (removedTask != null) {
                    removedTask.getPromise().reject("502", "超时错误");
                }
                Log.i(TAG, "checkAllTcpTask: 超时任务 time = " + (time / 1000) + ",sid = " + sessionId);
            }
        }
    }
}
