/*
 * Searches the local network for devices over UDP on behalf of JavaScript. initUdpManager must run
 * first: it creates a five-thread pool and a socket bound to port 7321, then starts a loop on the
 * pool that receives datagrams and emits each as a ReceivedUdpData event. sendBroadcastData queues
 * sends of a string to a multicast group on port 9588 from the same socket, so replies addressed
 * to that socket's port reach the loop. dealloc stops the loop and releases the socket and the
 * pool.
 */
package com.cmcc.hmjz.bridge.common;

import android.content.Context;
import android.util.Log;

import com.cmcc.hmjz.utils.RNEvent;
import com.cmcc.hmjz.utils.WifiMgr;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 设备搜索模块
 */

public class LocalDeviceSearchModule extends ReactContextBaseJavaModule {
    private static final String TAG = "LocalDeviceSearchModule";
    private static LocalDeviceSearchModule mInstance;
    private DatagramSocket mUDPSocket = null;
    private ExecutorService mExecutor = null;
    /**
     * volatile because it is written on the calling thread and read by the receive loop on a pool
     * thread.
     */
    private volatile boolean mServerRunning = false;
    private static final String UDP_BROADCAST_IP = "239.1.1.100";
    private static final String EVENT_UDPDATA = "ReceivedUdpData";
    private ReactApplicationContext mContext;

    private LocalDeviceSearchModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
    }

    public static NativeModule getInstance(ReactApplicationContext reactContext) {
        if (mInstance == null) {
            mInstance = new LocalDeviceSearchModule(reactContext);
        }
        return mInstance;
    }

    @Override
    public String getName() {
        // The module name JavaScript uses, which differs from TAG.
        return "SNLocalDeviceSearch";
    }

    @ReactMethod
    public void initUdpManager() {
        Log.i(TAG, "initUdpManager: mExecutor=" + mExecutor + " mUDPSocket=" + mUDPSocket);
        if (mExecutor == null) {
            mExecutor = Executors.newFixedThreadPool(5);
        }

        try {
            // The socket is created only while none exists, so repeated calls don't rebind the
            // port or start a second loop; if binding fails, no loop is started.
            if (mUDPSocket == null) {
                mUDPSocket = new DatagramSocket(7321);
                Log.i(TAG, "mUDPSocket = " + mUDPSocket);
                mUDPSocket.setBroadcast(true);
                startServer();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void sendBroadcastData(String data) {
        Log.d(TAG, "发送数据:" + data);
        // The group address can be replaced for a run by the "share" setting udp_broadcast_ip.
        String ip = mContext.getSharedPreferences("share", Context.MODE_PRIVATE).getString("udp_broadcast_ip", UDP_BROADCAST_IP);
        // Requires initUdpManager to have created mExecutor.
        mExecutor.execute(new SendRunnable(ip, 9588, data));
    }

    public void dealloc() {
        Log.i(TAG, "dealloc");
        // The flag is cleared before the socket closes: closing makes a blocked receive throw, and
        // the loop then finds the flag false and exits instead of retrying.
        stopServer();

        if (mUDPSocket != null) {
            mUDPSocket.disconnect();
            mUDPSocket.close();
            mUDPSocket = null;
        }

        if (mExecutor != null) {
            mExecutor.shutdown();
            mExecutor = null;
        }
        Log.i(TAG, "dealloc end");
    }

    private void startServer() {
        Log.i(TAG, "startServer: mServerRunning=" + mServerRunning);
        if (!mServerRunning) {
            mServerRunning = true;
            mExecutor.execute(new ServerRunnable());
        }
    }

    private void stopServer() {
        Log.i(TAG, "stopServer: mServerRunning=" + mServerRunning);
        mServerRunning = false;
    }


    class ServerRunnable implements Runnable {
        DatagramPacket packet = null;
        byte[] data = null;

        @Override
        public void run() {
            while (mServerRunning) {
                try {
                    if (mUDPSocket != null) {
                        // A fresh 1024-byte buffer each pass; a longer datagram is cut to 1024
                        // bytes.
                        data = new byte[1024];
                        packet = new DatagramPacket(data, data.length);
                        mUDPSocket.receive(packet);
                        //解析服务端的响应消息
                        String strData = new String(packet.getData(), Charset.forName("UTF-8")).trim();
                        String remoteIp = packet.getAddress().getHostAddress();
                        int remotePort = packet.getPort();
                        Log.d(TAG, "ServerRunnable: data=" + strData + " ip=" + remoteIp + " port=" + remotePort);
                        WritableMap params = Arguments.createMap();
                        params.putString("name", "receive data");
                        params.putString("data", strData);
                        // Only the text reaches JavaScript; the sender's address and port are only
                        // logged.
                        RNEvent.emit(EVENT_UDPDATA, params);
                    }
                    Thread.sleep(10);
                } catch (IOException | InterruptedException e) {
                    Log.e(TAG, "ServerRunnable Exception:" + e.getCause());
                    e.printStackTrace();
                }
            }
        }
    }


    class SendRunnable implements Runnable {
        private String mIp = null;
        private Integer mPort = null;
        private String mData = null;
        private DatagramPacket mPacket = null;

        SendRunnable(String ip, Integer port, String data) {
            mIp = ip;
            mPort = port;
            mData = data;
        }

        @Override
        public void run() {
            try {
                if (mData != null) {
                    // WifiMgr is used only to log the current SSID around the send.
                    WifiMgr wifiMgr = WifiMgr.getInstance(mContext);
                    Log.v(TAG, "cur ssid = " + wifiMgr.getCurSSid() + " send start data =" + mData + " mUDPSocket:" + mUDPSocket + " mServerRunning:" + mServerRunning);

                    byte[] sendData = mData.getBytes(Charset.forName("UTF-8"));
                    // mIp comes from the preferences or the default group; a dotted address is
                    // parsed without a DNS lookup.
                    InetAddress et = InetAddress.getByName(mIp);
                    mPacket = new DatagramPacket(sendData, sendData.length, et, mPort);

                    // If dealloc has cleared the socket, the packet is dropped with only a log
                    // line.
                    if (mUDPSocket != null) {
                        mUDPSocket.send(mPacket);
                    } else {
                        Log.e(TAG, "run: socket == null ");
                    }

                    Log.v(TAG, "cur ssid = " + wifiMgr.getCurSSid() + " send end data =" + mData);
                }
            } catch (UnknownHostException e) {
                Log.e(TAG, "run: send udp data fail UnknownHostException");
                e.printStackTrace();
            } catch (IOException e) {
                Log.e(TAG, "run: send udp data fail IOException");
                e.printStackTrace();
            }
        }
    }
}
