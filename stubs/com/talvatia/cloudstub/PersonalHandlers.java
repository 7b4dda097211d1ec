// Stand-in for the cloud server's account-profile, app-version, about-us and crash-log services
// (messages 4194322, 4194324, 6291484, 4194317, 7340033) and for its HTTP side: the upload of
// avatars and repair photos (/api/Upload/multipart_form_upload), the files uploaded
// (/uploads/, kept in records "uploads"), the about-us page (/about) and the firmware files (/firmware/<sn>/<version>.bin).
package com.talvatia.cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

/** Handlers for the personal page and the remaining screens (about us, app version, upgrade, teenager, ...). */
final class PersonalHandlers {

    static void register(CloudServer server) {
        server.handle(4194322, PersonalHandlers::changeNickname);
        server.handle(4194324, PersonalHandlers::changeHead);
        server.handle(6291484, PersonalHandlers::appVersion);
        server.handle(4194317, PersonalHandlers::aboutUs);
        server.handle(7340033, PersonalHandlers::crashLog);
        server.http("/api/Upload/multipart_form_upload", exchange -> {
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonArray images = new JsonArray();
            int b = type == null ? -1 : type.indexOf("boundary=");
            if (b >= 0) {
                for (byte[] file : multipartFiles(body, type.substring(b + 9))) {
                    String name;
                    synchronized (server.state()) {
                        List<JsonObject> uploads = server.state().records("uploads");
                        name = "img" + (uploads.size() + 1) + ".jpg";
                        JsonObject record = new JsonObject();
                        record.addProperty("Id", name);
                        record.addProperty("Data", Base64.getEncoder().encodeToString(file));
                        uploads.add(record);
                    }
                    JsonObject image = new JsonObject();
                    image.addProperty("url", base(server) + "/uploads/" + name);
                    images.add(image);
                }
            }
            JsonObject data = new JsonObject();
            data.add("image", images);
            JsonObject reply = new JsonObject();
            reply.addProperty("code", images.size() > 0 ? 0 : 1);
            reply.add("data", data);
            send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.http("/uploads/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/uploads/".length());
            byte[] file = null;
            synchronized (server.state()) {
                for (JsonObject record : server.state().records("uploads")) {
                    if (record.get("Id").getAsString().equals(name)) {
                        file = Base64.getDecoder().decode(record.get("Data").getAsString());
                    }
                }
            }
            send(exchange, file == null ? 404 : 200, "image/jpeg", file == null ? new byte[0] : file);
        });
        server.http("/about", exchange -> send(exchange, 200, "text/html; charset=utf-8",
                "<html><head><title>About us</title></head><body><h1>About us</h1></body></html>"
                        .getBytes(StandardCharsets.UTF_8)));
        server.http("/firmware/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            send(exchange, 200, "application/octet-stream", ("firmware " + path).getBytes(StandardCharsets.UTF_8));
        });
    }

    /**
     * 4194322 {UserId, NickName}. Read by personal/mvp/AppVersionPresenter.changeNickname (data
     * ignored): 200 and the user's NickName is what the next login returns; 523 unknown user; 504
     * empty name.
     */
    static JsonObject changeNickname(CloudServer server, CloudServer.Request request) {
        CloudState.User user = server.state().user(request.str("UserId"));
        if (user == null) {
            return CloudServer.reply(523);
        }
        String name = request.str("NickName");
        if (name == null || name.isEmpty()) {
            return CloudServer.reply(504);
        }
        user.nickName = name;
        return CloudServer.reply(200);
    }

    /** 4194324 {Head, UserId}: as 4194322, for the avatar URL (Head in the login reply). */
    static JsonObject changeHead(CloudServer server, CloudServer.Request request) {
        CloudState.User user = server.state().user(request.str("UserId"));
        if (user == null) {
            return CloudServer.reply(523);
        }
        user.head = request.str("Head");
        return CloudServer.reply(200);
    }

    /**
     * 6291484 {Type, App}. Read by AppVersionPresenter.checkVersion (model AppInfo): 200 the
     * published version record with that App and Type and the highest VersionCode (records
     * "app_versions", each {VersionCode, VersionName, Url, Desc, App, Type, CreateTime,
     * ForcedUpdating}); 501 when none is published.
     */
    static JsonObject appVersion(CloudServer server, CloudServer.Request request) {
        JsonObject latest = null;
        for (JsonObject v : server.state().records("app_versions")) {
            if (v.get("App").getAsInt() == request.integer(2, "App") && v.get("Type").getAsInt() == request.integer(1, "Type")
                    && (latest == null || Integer.parseInt(v.get("VersionCode").getAsString())
                    > Integer.parseInt(latest.get("VersionCode").getAsString()))) {
                latest = v;
            }
        }
        return latest == null ? CloudServer.reply(501) : CloudServer.reply(200, latest);
    }

    /** 4194317 {Uid}. Read by aboutus/AboutUsPresenter (model WebResultData): 200 {Url} of /about. */
    static JsonObject aboutUs(CloudServer server, CloudServer.Request request) {
        JsonObject data = new JsonObject();
        data.addProperty("Url", base(server) + "/about");
        return CloudServer.reply(200, data);
    }

    /**
     * 7340033 {CrashFile, AppType, CrashReason, CrashTime, Uid, CompanyId}, sent by
     * devicelog/crashupload/CrashUploader: 200 and the log is kept in records "crash_logs"; 504
     * without CrashFile.
     */
    static JsonObject crashLog(CloudServer server, CloudServer.Request request) {
        if (request.str("CrashFile") == null) {
            return CloudServer.reply(504);
        }
        JsonObject log = request.content.deepCopy();
        log.addProperty("Id", "C" + (server.state().records("crash_logs").size() + 1));
        server.state().records("crash_logs").add(log);
        return CloudServer.reply(200);
    }

    private static String base(CloudServer server) {
        return "http://127.0.0.1:" + server.getHttpPort();
    }

    /** The contents of the parts of a multipart body that carry a filename. */
    static List<byte[]> multipartFiles(byte[] body, String boundary) {
        List<byte[]> files = new java.util.ArrayList<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("filename=")) {
                continue;
            }
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            files.add(content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return files;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(com.sun.net.httpserver.HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private PersonalHandlers() {
    }
}
