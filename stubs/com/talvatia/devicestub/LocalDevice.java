// Stand-in for a device on the local network (what the SNLocalDeviceSearch / SNLocalDeviceService bridge modules
// talk to): on 127.0.0.1 it answers search datagrams, announces itself by UDP, and serves a TCP session of
// HTTP-like requests ("<METHOD> <path> HTTP/1.1", a "SessionId:<n>" line, an empty line), replying
// "HTTP/1.1 <code>" then "SessionId:<n>": 200 for a GET of a path it has, 404 for a path it lacks, 500 for any
// other method. A request not yet ended by its empty line gets no reply.
package com.talvatia.devicestub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class LocalDevice {
    private final String name;
    private final Set<String> paths = new LinkedHashSet<>();
    /** Every datagram and TCP request received, oldest first. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private ServerSocket tcpServer;
    private DatagramSocket udpSocket;

    public LocalDevice(String name, String... paths) {
        this.name = name;
        Collections.addAll(this.paths, paths);
    }

    /** Starts the TCP session server on a free port of 127.0.0.1 and returns the port. */
    public int startTcp() throws IOException {
        tcpServer = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        thread(() -> {
            while (!tcpServer.isClosed()) {
                Socket socket = tcpServer.accept();
                thread(() -> serve(socket));
            }
        });
        return tcpServer.getLocalPort();
    }

    /** Listens for search datagrams on 127.0.0.1:port and answers each sender with this device's identity. */
    public void startUdp(int port) throws IOException {
        udpSocket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        thread(() -> {
            byte[] buf = new byte[1024];
            while (!udpSocket.isClosed()) {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                udpSocket.receive(packet);
                received.add(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                byte[] reply = identity().getBytes(StandardCharsets.UTF_8);
                udpSocket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            }
        });
    }

    /** Sends this device's identity to 127.0.0.1:port, as a device announcing itself. */
    public void announce(int port) throws IOException {
        byte[] data = identity().getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), port));
        }
    }

    private String identity() {
        return "{\"devicename\":\"" + name + "\",\"port\":" + (tcpServer == null ? 0 : tcpServer.getLocalPort()) + "}";
    }

    private void serve(Socket socket) throws IOException {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = s.getOutputStream();
            String requestLine = null;
            String sessionId = null;
            String line;
            while ((line = in.readLine()) != null) {
                if (requestLine == null) {
                    requestLine = line;
                } else if (line.startsWith("SessionId:")) {
                    sessionId = line.substring("SessionId:".length()).trim();
                } else if (line.isEmpty()) {
                    received.add(requestLine);
                    String[] parts = requestLine.split(" ");
                    int code = !parts[0].equals("GET") ? 500 : paths.contains(parts.length > 1 ? parts[1] : "") ? 200 : 404;
                    out.write(("HTTP/1.1 " + code + "\r\nSessionId:" + sessionId + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    requestLine = null;
                    sessionId = null;
                }
            }
        }
    }

    public void stop() throws IOException {
        if (tcpServer != null) {
            tcpServer.close();
        }
        if (udpSocket != null) {
            udpSocket.close();
        }
    }

    private interface Loop {
        void run() throws IOException;
    }

    private static void thread(Loop loop) {
        Thread thread = new Thread(() -> {
            try {
                loop.run();
            } catch (IOException ignored) {
                // closed
            }
        }, "LocalDevice");
        thread.setDaemon(true);
        thread.start();
    }
}
