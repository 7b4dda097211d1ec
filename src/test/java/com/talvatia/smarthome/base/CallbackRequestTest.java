package com.talvatia.smarthome.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.google.gson.JsonObject;
import com.talvatia.cloudstub.CloudServer;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.LoginData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** A cloud request through CallbackRequest and RequestTask, as the login model sends it. */
@RunWith(RobolectricTestRunner.class)
public class CallbackRequestTest {

    private CloudServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One slot the anonymous callbacks can write to; it stays null until a callback fires, which
     * is what `login` waits for.
     */
    private final String[] outcome = new String[1];

    private final CallbackRequest<LoginData.DataBean> request = new CallbackRequest<LoginData.DataBean>() {
        @Override
        public void onSuccess(int code, String message, LoginData.DataBean data) {
            // Holds the code and the parsed nickname, so a wrong parse of the data shows up in the
            // string.
            outcome[0] = "ok " + code + " " + data.getNickName();
        }

        @Override
        public void onError(int code, String message) {
            outcome[0] = "error " + code + " " + message;
        }

        @Override
        public void onFailure(String exception) {
            outcome[0] = "failure";
        }
    };

    @Before
    public void startCloud() throws Exception {
        // The third field is the nickname, which the good-password test expects back as "Alice".
        server = Cloud.start("--user", "13800000001:secret:Alice");
    }

    @After
    public void stopCloud() {
        server.stop();
    }

    private void login(String password, int port) throws InterruptedException {
        Map<String, Object> pairs = new HashMap<>();
        pairs.put("tel", "13800000001");
        pairs.put("pwd", password);
        // Message type 4194321 is also the type `server.handle` overrides in the no-data test.
        request.send(context, pairs, 4194321, "127.0.0.1", port);
        Cloud.await(() -> outcome[0] != null);
    }

    @Test
    public void goodReplyReachesOnSuccessWithTheParsedData() throws Exception {
        login("secret", server.getPort());
        assertEquals("ok 200 Alice", outcome[0]);
    }

    @Test
    public void errorCodeReachesOnErrorWithItsMessage() throws Exception {
        login("wrong", server.getPort());
        // A wrong password gives code 522 with the app's own text for that code.
        assertEquals("error 522 " + context.getString(R.string.CodePassWordError), outcome[0]);
    }

    @Test
    public void aReplyWithoutDataReachesOnFailure() throws Exception {
        server.handle(4194321, (cloud, sent) -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("Code", 200);
            return reply;
        });
        login("secret", server.getPort());
        assertEquals("failure", outcome[0]);
    }

    @Test
    public void refusedConnectionReachesOnFailure() throws Exception {
        // The port is kept before stopping, so the request goes to an address where nothing
        // listens any more.
        int port = server.getPort();
        server.stop();
        login("secret", port);
        assertNotNull(outcome[0]);
        assertEquals("failure", outcome[0]);
    }
}
