package com.talvatia.smarthome.tool.filetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

/**
 * Nothing starts UdpFileServer in the app: started here as its caller would (a thread on UDP 6900), with a client on
 * 127.0.0.1. The command separator is blank in the code, so "conn" parses as the one-letter command "c" and is never
 * answered (the list, download and upload exchanges can't start).
 */
@RunWith(RobolectricTestRunner.class)
public class UdpFileServerTest {

    /** One server for the class: it holds port 6900 for as long as it runs. */
    private static UdpFileServer server;

    private static UdpFileServer server() {
        if (server == null) {
            server = new UdpFileServer(RuntimeEnvironment.getApplication());
            server.setDaemon(true);
            server.start();
        }
        return server;
    }

    private static void send(DatagramSocket client, String command) throws Exception {
        client.send(new DatagramPacket(command.getBytes(), command.length(), InetAddress.getByName("127.0.0.1"), 6900));
    }

    @Test
    public void aConnectRequestGetsNoAnswerWithTheBlankSeparator() throws Exception {
        server();
        try (DatagramSocket client = new DatagramSocket()) {
            client.setSoTimeout(1500);
            send(client, "conn");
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

    @Test
    public void aMissingFolderListsNothing() {
        ArrayList<String> names = new ArrayList<>();
        FileUtil.listFilesRecursive(new File(RuntimeEnvironment.getApplication().getCacheDir(), "none").getPath(), "", names);
        assertTrue(names.isEmpty());
    }

    @Test
    public void anUploadCommandBeforeAnyConnectLeavesTheServerRunning() throws Exception {
        UdpFileServer running = server();
        try (DatagramSocket client = new DatagramSocket()) {
            // the upload command is the blank one
            send(client, "");
            Thread.sleep(500);
            assertTrue(running.isAlive());
        }
    }
}
