package com.talvatia.cloudstub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Handlers for HTTP endpoints the React Native bridge modules call (update check, bundles, talk upload).
 * State: records "appRelease" ({packageName, versionName, versionCode, model, record, apk}: the releases published,
 * newest last), "bundle" ({name, content}: the bundle files served), "talk" ({tag, bytes}: each talk upload
 * received).
 */
final class ModuleHandlers {

    static void register(CloudServer server) {
        server.http("/app/update", exchange -> checkUpdate(server, exchange));
        server.http("/app/apk/", exchange -> apk(server, exchange));
        server.http("/bundles/", exchange -> bundle(server, exchange));
        server.http("/talk", exchange -> talk(server, exchange));
    }

    /** GET ?packageName&os&versionCode: the newest release of that package above versionCode, else result null. */
    private static void checkUpdate(CloudServer server, HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        int versionCode = parseInt(query.get("versionCode"));
        JsonObject newest = null;
        synchronized (server.state()) {
            for (JsonObject release : server.state().records("appRelease")) {
                if (release.get("packageName").getAsString().equals(query.get("packageName"))
                        && release.get("versionCode").getAsInt() > versionCode) {
                    newest = release;
                }
            }
        }
        JsonObject reply = new JsonObject();
        if (newest == null) {
            reply.add("result", com.google.gson.JsonNull.INSTANCE);
        } else {
            JsonObject result = new JsonObject();
            result.addProperty("model", newest.get("model").getAsInt());
            result.addProperty("versionName", newest.get("versionName").getAsString());
            result.addProperty("record", newest.get("record").getAsString());
            result.addProperty("downloadUrl", "http://127.0.0.1:" + server.getHttpPort() + "/app/apk/"
                    + newest.get("versionName").getAsString() + ".apk");
            reply.add("result", result);
        }
        send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** GET /app/apk/<versionName>.apk: that release's package file. */
    private static void apk(CloudServer server, HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/app/apk/".length());
        JsonObject found = find(server, "appRelease", "versionName", name.replaceAll("\\.apk$", ""));
        if (found == null) {
            send(exchange, 404, new byte[0]);
        } else {
            send(exchange, 200, found.get("apk").getAsString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** GET /bundles/<name>: the bundle file of that name. */
    private static void bundle(CloudServer server, HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/bundles/".length());
        JsonObject found = find(server, "bundle", "name", name);
        if (found == null) {
            send(exchange, 404, new byte[0]);
        } else {
            send(exchange, 200, found.get("content").getAsString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** POST /talk?tag=...: the talk audio stream; its length is recorded when the stream ends. */
    private static void talk(CloudServer server, HttpExchange exchange) throws IOException {
        long bytes = 0;
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes += n;
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("tag", query(exchange).get("tag"));
        record.addProperty("bytes", bytes);
        synchronized (server.state()) {
            server.state().records("talk").add(record);
        }
        send(exchange, 200, new byte[0]);
    }

    private static JsonObject find(CloudServer server, String records, String key, String value) {
        synchronized (server.state()) {
            List<JsonObject> list = server.state().records(records);
            for (JsonObject record : list) {
                if (record.has(key) && record.get(key).getAsString().equals(value)) {
                    return record;
                }
            }
        }
        return null;
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private ModuleHandlers() {
    }
}
