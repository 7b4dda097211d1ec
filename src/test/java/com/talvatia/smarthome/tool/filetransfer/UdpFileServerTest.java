package com.talvatia.smarthome.tool.filetransfer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * Nothing starts UdpFileServer in the app: started here as its caller would (a thread on UDP 6900), with a client on
 * 127.0.0.1. The command separator is blank in the code, so "conn" parses as the one-letter command "c" and is never
 * answered (the list, download and upload exchanges can't start).
 */
@RunWith(RobolectricTestRunner.class)
public class UdpFileServerTest {

    @Test
    public void aConnectRequestGetsNoAnswerWithTheBlankSeparator() throws Exception {
        UdpFileServer server = new UdpFileServer(RuntimeEnvironment.getApplication());
        server.setDaemon(true);
        server.start();
        try (DatagramSocket client = new DatagramSocket()) {
            client.setSoTimeout(1500);
            client.send(new DatagramPacket("conn".getBytes(), 4, InetAddress.getByName("127.0.0.1"), 6900));
            String answer = "";
            try {
                DatagramPacket reply = new DatagramPacket(new byte[1048], 1048);
                client.receive(reply);
                answer = new String(reply.getData(), 0, reply.getLength());
            } catch (SocketTimeoutException expected) {
            }
            assertEquals("", answer);
        }
    }
}
