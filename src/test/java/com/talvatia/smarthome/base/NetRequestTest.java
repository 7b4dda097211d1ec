/*
 * Tests that two router requests pending at once are each matched to their own reply. A
 * `DummySession` stands in as the session, and replies are broadcast in the answering types 8214
 * and 8200, each one above the sent types 8213 and 8199. The replies come in the reverse order of
 * sending, and `outcomes` shows that each reply woke only its own request.
 */
package com.talvatia.smarthome.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvatia.smarthome.base.wss.common.net.mina.PacketBuilder;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;

import org.apache.mina.core.session.DummySession;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Router requests through NetRequest, with a session in place and replies broadcast as ConnectionManager does. */
@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {

    /**
     * One "name type" entry per callback, in the order the callbacks ran.
     */
    private final List<String> outcomes = new ArrayList<>();

    private NetRequest<Object> request(String name) {
        return new NetRequest<Object>() {
            @Override
            public void onSuccess(int resultCode, String resultData, Object data, int m_type) {
                outcomes.add(name + " " + m_type);
            }

            @Override
            public void onFailure(String exception) {
                outcomes.add(name + " failure");
            }

            @Override
            public void onConnectFailed() {
                outcomes.add(name + " connect failed");
            }
        };
    }

    /**
     * Builds the broadcast as ConnectionManager's reply, with the message type deciding which
     * pending request it answers.
     */
    private static void reply(Activity activity, int type) {
        Intent intent = new Intent("device_tcp");
        intent.putExtra("device_refresh", "yes");
        intent.putExtra("result_data", "{\"resultCode\":36865,\"data\":{}}");
        intent.putExtra("message_type", type);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        // Idling runs the receivers, so the callback has already fired when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void dropSession() {
        // `PacketBuilder` is a singleton that outlives the test; clearing the session keeps later
        // tests from starting with one in place.
        PacketBuilder.getInstance().session = null;
    }

    @Test
    public void eachOfTwoPendingRequestsGetsItsOwnReply() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PacketBuilder.getInstance().session = new DummySession();
        // Type 8199 is answered by 8200 and 8213 by 8214; no parameters are sent.
        request("info").send(activity, null, 8199);
        request("devices").send(activity, null, 8213);

        reply(activity, 8214);
        // Only the second request has been answered; "info" stays pending until its own type
        // arrives.
        assertEquals("[devices 8214]", outcomes.toString());
        reply(activity, 8200);
        assertEquals("[devices 8214, info 8200]", outcomes.toString());
    }
}
