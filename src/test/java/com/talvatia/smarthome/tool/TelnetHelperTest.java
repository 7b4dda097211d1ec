package com.talvatia.smarthome.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * TelnetHelper has no caller in the app: run as its caller would, against a tiny telnet peer on 127.0.0.1 that
 * prompts as the helper expects ("CATV login:", "Password:", "$ ", then "# " after each command).
 */
@RunWith(RobolectricTestRunner.class)
public class TelnetHelperTest {

    /** Serves one session; keeps the lines it got. */
    private static Thread peer(ServerSocket server, List<String> received) {
        Thread thread = new Thread(() -> {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(),
                        StandardCharsets.US_ASCII));
                OutputStream out = socket.getOutputStream();
                for (String prompt : new String[]{"CATV login:", "Password:", "$ "}) {
                    out.write(prompt.getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    if (!prompt.equals("$ ")) {
                        received.add(in.readLine().trim());
                    }
                }
                received.add(in.readLine().trim());
                out.write("up 3 days\r\n# ".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                in.readLine();
            } catch (Exception ignored) {
            }
        });
        thread.start();
        return thread;
    }

    @Test
    public void logsInAndRunsACommand() throws Exception {
        List<String> received = Collections.synchronizedList(new ArrayList<>());
        try (ServerSocket server = new ServerSocket(0)) {
            Thread peer = peer(server, received);
            TelnetHelper telnet = new TelnetHelper();

            String login = telnet.connectAndLogin("127.0.0.1", server.getLocalPort(), "admin", "pw");
            assertTrue(login, login.endsWith("$ "));
            String result = telnet.sendAndRead("uptime", "# ");

            assertEquals("[admin, pw, uptime]", received.toString());
            assertTrue(result, result.contains("up 3 days"));

            // the peer's last read ends when the helper closes the session
            telnet.disconnect();
            peer.join(5000);
            assertFalse(peer.isAlive());
        }
    }

    @Test
    public void aRefusedConnectionReachesTheListener() throws Exception {
        int closed;
        try (ServerSocket server = new ServerSocket(0)) {
            closed = server.getLocalPort();
        }
        TelnetHelper telnet = new TelnetHelper();
        int[] changes = {0};
        telnet.listener = () -> changes[0]++;

        assertEquals("", telnet.connectAndLogin("127.0.0.1", closed, "admin", "pw"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, changes[0]);
    }
}
