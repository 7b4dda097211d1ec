package com.talvatia.smarthome.base.wss.common.net.udp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talvatia.smarthome.Cloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * UdpDiscoverer as FaceInitActivity starts it (its BssidMac JSON, its handler, a broadcast address), here pointed at
 * a device peer on 127.0.0.1:52032. The AES key and IV are blank in the code: the search goes out as 1024 zero bytes
 * and an answer can't be decrypted (the handler gets 546 with no text).
 */
@RunWith(RobolectricTestRunner.class)
public class UdpDiscovererTest {

    private final List<Message> messages = Collections.synchronizedList(new ArrayList<>());
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }
    };

    @Test
    public void theSearchReachesTheDeviceAndItsAnswerComesBack() throws Exception {
        try (DatagramSocket device = new DatagramSocket(52032, InetAddress.getByName("127.0.0.1"))) {
            new UdpDiscoverer("{\"BssidMac\":\"aa:bb:cc:dd:ee:ff\"}", handler, "127.0.0.1").start();
            DatagramPacket search = new DatagramPacket(new byte[2048], 2048);
            device.receive(search);
            device.send(new DatagramPacket("answer".getBytes(), 6, search.getSocketAddress()));
            Cloud.await(() -> !messages.isEmpty());

            assertEquals(1024, search.getLength());
            assertEquals(546, messages.get(0).what);
            assertNull("blank key: not decrypted", messages.get(0).obj);
        }
    }

    @Test
    public void noAnswerEndsTheSearch() throws Exception {
        new UdpDiscoverer("{\"BssidMac\":\"aa:bb:cc:dd:ee:ff\"}", handler, "127.0.0.1").start();
        Cloud.await(() -> !messages.isEmpty());
        assertEquals(273, messages.get(0).what);
    }
}
