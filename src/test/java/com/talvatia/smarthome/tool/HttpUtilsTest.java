package com.talvatia.smarthome.tool;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.talvatia.smarthome.Cloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * HttpUtils has no caller in the app: run as its caller would (createClient, then form posts), against a tiny web
 * form on 127.0.0.1 that answers a login with a redirect and a session cookie.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    private final List<String> results = Collections.synchronizedList(new ArrayList<>());

    private final HttpUtils.Callback2 callback = new HttpUtils.Callback2() {
        @Override
        public void onFailure(int status, String result) {
            results.add("failure " + status);
        }

        @Override
        public void onSuccess(String url) {
            results.add("success " + url);
        }
    };

    @Test
    public void postsTheFormFollowsNoRedirectAndSendsTheSessionCookieBack() throws Exception {
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/login", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                requests.add(new String(in.readAllBytes(), StandardCharsets.UTF_8) + " cookie="
                        + exchange.getRequestHeaders().getFirst("Cookie"));
            }
            exchange.getResponseHeaders().add("Set-Cookie", "sid=42; Path=/");
            exchange.getResponseHeaders().add("Location", "/home");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.start();
        try {
            HttpUtils.createClient();
            Map<String, Object> form = new LinkedHashMap<>();
            form.put("user", "admin");
            form.put("pass", "pw");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/login";
            HttpUtils.postForm(url, form, callback);
            Cloud.await(() -> results.size() == 1);
            HttpUtils.postForm(url, form, callback);
            Cloud.await(() -> results.size() == 2);

            assertEquals("[success /home, success /home]", results.toString());
            assertEquals("user=admin&pass=pw cookie=", requests.get(0));
            assertEquals("user=admin&pass=pw cookie=sid=42", requests.get(1));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aRefusedConnectionIsAFailure() throws Exception {
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        HttpUtils.createClient();
        HttpUtils.postForm("http://127.0.0.1:" + closed + "/login", new LinkedHashMap<>(), callback);
        Cloud.await(() -> !results.isEmpty());
        assertEquals("[failure -1]", results.toString());
    }
}
