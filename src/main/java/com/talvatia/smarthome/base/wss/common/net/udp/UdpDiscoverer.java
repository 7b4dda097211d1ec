/*
 * Thread that sends one AES-encrypted UDP datagram to a given host on port 52032 and waits for one
 * reply, reporting through a Handler. A reply from any address other than this device's first
 * non-loopback IPv4 address is decrypted and posted with what = 546 and the text as obj, and then
 * the thread ends. A receive timeout, or any socket error, posts what = 273 instead.
 */
package com.talvatia.smarthome.base.wss.common.net.udp;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talvatia.smarthome.base.wss.common.utils.AesCipher;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public final class UdpDiscoverer extends Thread {
    String key = "";
    String iv = "";
    DatagramSocket socket = null;
    Handler handler = new Handler();
    byte[] buffer = new byte[1024];
    int port;
    String host;

    public UdpDiscoverer(String content, Handler handler, String host) {
        try {
            // Encryption runs in the constructor; if it fails, buffer keeps its initial 1024-byte
            // array, and that array is what gets sent.
            this.buffer = AesCipher.encrypt(content, key, iv).getBytes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.handler = handler;
        this.port = 52032;
        this.host = host;
    }

    @Override
    public final void run() {
        try {
            this.socket = new DatagramSocket();
            // Each receive below waits at most 5 seconds, and a timeout throws into the catch that
            // posts 273.
            this.socket.setSoTimeout(5000);
            InetAddress serverAddress = InetAddress.getByName(this.host);
            DatagramPacket packet = new DatagramPacket(this.buffer, this.buffer.length, serverAddress, this.port);
            this.socket.send(packet);
            byte data[] = new byte[1024];
            DatagramPacket revpacket = new DatagramPacket(data, data.length);
            while (true) {
                try {
                    byte[] bytes = new byte[1024];
                    revpacket = new DatagramPacket(bytes, bytes.length);
                    if (this.socket != null) {
                        this.socket.receive(revpacket);
                        Log.e("UDP", "UDP-FAIL");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 273;
                    this.handler.sendMessage(msg);
                    break;
                }
                if (revpacket.getAddress() != null) {
                    String hostIp = revpacket.getAddress().toString();
                    String current_ip = getLocalIp();
                    System.out.println("host_ip:" + "  --------------------  " + current_ip);
                    System.out.println("quest_ip: --------------------  " + hostIp.substring(1));
                    // Replies coming from this device itself are skipped
                    if (current_ip.equals("") || !current_ip.equals(hostIp.substring(1))) {
                        String infoString = new String(revpacket.getData(), 0, revpacket.getLength());
                        try {
                            // If decryption fails, the raw received text is posted instead.
                            infoString = AesCipher.decrypt(infoString, key, iv);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Message msg = new Message();
                        msg.what = 546;
                        msg.obj = infoString;
                        System.out.println("information: --------------------  " + infoString);
                        handler.sendMessage(msg);
                        // The first reply from another address ends the thread, so any later
                        // replies are not read.
                        break;
                    }
                }
            }

        } catch (IOException e) {
            // Failures outside the loop, such as an unknown host or a send error, also post 273.
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 273;
            handler.sendMessage(msg);
        }
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order. It returns an
     * empty string when there is none or on a socket error, which makes every reply count as
     * coming from another host.
     */
    private static String getLocalIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && InetAddressUtils.isIPv4Address(inetAddress
                            .getHostAddress())) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("feige", "");
            ex.printStackTrace();
        }
        return "";
    }
}
