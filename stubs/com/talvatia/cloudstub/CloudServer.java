// Stand-in for the talvatia cloud server that the app reaches at UserPrefs server_ip:tcp_port_num
// (default port 52000) through base.wss.common.net.request.RequestTask. Plain Java, no Android
// classes: it runs from main or on a background thread inside a Robolectric test.
//
// Protocol (what RequestTask speaks): one TCP connection per request. Each frame, both ways, is a
// 4-byte big-endian length and that many bytes of UTF-8 JSON. Request:
//   {"Type":<message type>,"Token":<str>,"Content":<the request map as JSON>}
// Reply:
//   {"Code":<int>,"Message":<str>,"Data":<object or array>}
// Message is left empty so that the app words the code itself (ErrorMessages); Data is always an
// object or an array (CallbackRequest.parse reads its first character).
//
// Start: java com.talvatia.cloudstub.CloudServer <port> [options]     (binds 127.0.0.1 only)
//   --user <phone>:<password>[:<nickname>]     a registered account (repeatable)
//   --device <serial>:<model>:<linkType>[:<online>]
//                                              a device that exists, free to bind (repeatable);
//                                              linkType 0 = DeviceContainActivity, other =
//                                              AndLink; online 1 (default) or 0
//   --bind <serial>:<phone>                    that device already bound to that user (repeatable)
//   --regions <file>                           region data (default: regions.json beside this
//                                              class on the class path, else
//                                              stubs/com/talvatia/cloudstub/regions.json)
// Nothing else exists at start: no built-in accounts or devices. Every answer is computed from
// this state and the requests received since.
//
// In tests: CloudServer s = new CloudServer("--user", "13800000001:secret");
//           s.start(0); int port = s.getPort(); ... s.stop();
// s.state() gives the in-memory state. Handlers live in *Handlers classes, one static method per
// message type, registered in registerHandlers(); later work adds its own with handle(type, ...).
package com.talvatia.cloudstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class CloudServer {

    /** Answers one message type; returns the whole reply (see {@link #reply}). */
    public interface Handler {
        JsonObject handle(CloudServer server, Request request);
    }

    /** One request as received. */
    public static final class Request {
        public final int type;
        public final String token;
        public final JsonObject content;

        Request(int type, String token, JsonObject content) {
            this.type = type;
            this.token = token;
            this.content = content;
        }

        /** The first of the keys present with a non-null value, as a string; null if none. */
        public String str(String... keys) {
            for (String key : keys) {
                JsonElement e = content.get(key);
                if (e != null && e.isJsonPrimitive()) {
                    return e.getAsString();
                }
            }
            return null;
        }

        /** The first of the keys present as a number (or a numeric string); def if none. */
        public int integer(int def, String... keys) {
            for (String key : keys) {
                JsonElement e = content.get(key);
                if (e != null && e.isJsonPrimitive()) {
                    try {
                        return e.getAsInt();
                    } catch (NumberFormatException ignored) {
                        // not a number: try the next key
                    }
                }
            }
            return def;
        }

        /** The object under key, or null. */
        public JsonObject obj(String key) {
            JsonElement e = content.get(key);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        }
    }

    private static final int MAX_FRAME = 16 * 1024 * 1024;

    private final CloudState state = new CloudState();
    private final Map<Integer, Handler> handlers = new HashMap<>();
    private final Gson gson = new Gson();
    /** Region tree: provinces, each with "Children" cities, each with "Children" districts. */
    JsonArray provinces = new JsonArray();
    private ServerSocket serverSocket;
    private Thread acceptThread;
    /** One line per request on stderr (type, code); tests may turn it off. */
    public boolean log = true;

    private com.sun.net.httpserver.HttpServer httpServer;
    private final Map<String, com.sun.net.httpserver.HttpHandler> httpContexts = new java.util.LinkedHashMap<>();

    public CloudServer(String... options) {
        registerHandlers();
        String regions = null;
        for (int i = 0; i < options.length; i++) {
            String opt = options[i];
            if (i + 1 >= options.length) {
                throw new IllegalArgumentException("missing value after " + opt);
            }
            String value = options[++i];
            switch (opt) {
                case "--user":
                    addUser(value);
                    break;
                case "--device":
                    addDevice(value);
                    break;
                case "--bind":
                    bindAtStart(value);
                    break;
                case "--regions":
                    regions = value;
                    break;
                default:
                    throw new IllegalArgumentException("unknown option " + opt);
            }
        }
        provinces = loadRegions(regions);
    }

    private void registerHandlers() {
        handle(4194312, RegionHandlers::regionList);
        handle(4194319, LoginHandlers::splashAd);
        handle(4194320, LoginHandlers::register);
        handle(4194321, LoginHandlers::passwordLogin);
        handle(4194330, LoginHandlers::phoneLogin);
        handle(4194323, LoginHandlers::resetPassword);
        handle(4194304, DeviceHandlers::queryDevice);
        handle(4194305, DeviceHandlers::bind);
        handle(4194309, DeviceHandlers::requestAuthorization);
        handle(4194306, DeviceHandlers::unbind);
        handle(4194307, DeviceHandlers::deviceList);
        handle(4194308, DeviceHandlers::rename);
        handle(4194311, NoticeHandlers::notices);
        DeviceScreenHandlers.register(this);
        AndLinkHandlers.register(this);
        ListHandlers.register(this);
        WirelessHandlers.register(this);
        OrderHandlers.register(this);
        PersonalHandlers.register(this);
        ModuleHandlers.register(this);
    }

    /** Installs (or replaces) the handler of a message type. */
    public void handle(int type, Handler handler) {
        handlers.put(type, handler);
    }

    public CloudState state() {
        return state;
    }

    // ---- start arguments ----

    private void addUser(String spec) {
        String[] p = spec.split(":", 3);
        if (p.length < 2 || p[0].isEmpty()) {
            throw new IllegalArgumentException("--user <phone>:<password>[:<nickname>], got " + spec);
        }
        if (state.userByPhone(p[0]) != null) {
            throw new IllegalArgumentException("user given twice: " + p[0]);
        }
        state.addUser(p[0], p[1], p.length > 2 ? p[2] : "");
    }

    private void addDevice(String spec) {
        String[] p = spec.split(":");
        if (p.length < 3 || p.length > 4 || p[0].isEmpty()) {
            throw new IllegalArgumentException("--device <serial>:<model>:<linkType>[:<online>], got " + spec);
        }
        if (state.device(p[0]) != null) {
            throw new IllegalArgumentException("device given twice: " + p[0]);
        }
        CloudState.Device d = state.addDevice(p[0], p[1], Integer.parseInt(p[2]));
        if (p.length > 3) {
            d.online = Integer.parseInt(p[3]);
        }
    }

    private void bindAtStart(String spec) {
        String[] p = spec.split(":", 2);
        CloudState.Device d = p.length == 2 ? state.device(p[0]) : null;
        CloudState.User u = p.length == 2 ? state.userByPhone(p[1]) : null;
        if (d == null || u == null) {
            throw new IllegalArgumentException("--bind <serial>:<phone> names a --device and a --user given before it, got " + spec);
        }
        state.bind(d, u.id, null);
    }

    private JsonArray loadRegions(String path) {
        try {
            Reader reader = null;
            if (path != null) {
                reader = Files.newBufferedReader(new File(path).toPath(), StandardCharsets.UTF_8);
            } else {
                InputStream in = CloudServer.class.getResourceAsStream("regions.json");
                File file = new File("stubs/com/talvatia/cloudstub/regions.json");
                if (in != null) {
                    reader = new InputStreamReader(in, StandardCharsets.UTF_8);
                } else if (file.isFile()) {
                    reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8);
                }
            }
            if (reader == null) {
                System.err.println("cloudstub: no region data found; 4194312 answers empty lists");
                return new JsonArray();
            }
            try (Reader r = reader) {
                return JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("Provinces");
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read region data: " + e.getMessage(), e);
        }
    }

    // ---- helpers for handlers ----

    /** {"Code":code,"Message":"","Data":data}; a null data becomes {}. */
    public static JsonObject reply(int code, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", code);
        reply.addProperty("Message", "");
        reply.add("Data", data == null || data instanceof JsonNull ? new JsonObject() : data);
        return reply;
    }

    /** The reply for a device that is missing (513) or offline (503), else null. */
    static JsonObject refused(CloudState.Device device) {
        if (device == null) {
            return reply(513);
        }
        return device.online == 1 ? null : reply(503);
    }

    public static JsonObject reply(int code) {
        return reply(code, null);
    }

    /** The user a request speaks for: its "Uid", else the user holding its token; null if none. */
    public CloudState.User user(Request request) {
        String uid = request.str("Uid");
        if (uid != null && !uid.isEmpty()) {
            return state.user(uid);
        }
        return state.userByToken(request.token);
    }

    static JsonPrimitive text(String s) {
        return new JsonPrimitive(s == null ? "" : s);
    }

    // ---- server ----

    /**
     * Binds 127.0.0.1:port (0 = any free port) and serves on a background thread; the HTTP side
     * (uploads, pages, files the app fetches by URL) binds another free port on 127.0.0.1.
     */
    public void start(int port) throws IOException {
        httpServer = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        httpContexts.forEach(httpServer::createContext);
        httpServer.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        httpServer.start();
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        acceptThread = new Thread(this::acceptLoop, "CloudServer-" + getPort());
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public int getPort() {
        return serverSocket == null ? -1 : serverSocket.getLocalPort();
    }

    /** The port of the HTTP side (the app's "port_num" setting points at it). */
    public int getHttpPort() {
        return httpServer == null ? -1 : httpServer.getAddress().getPort();
    }

    /** Serves an HTTP path (before or after start). */
    public void http(String path, com.sun.net.httpserver.HttpHandler handler) {
        httpContexts.put(path, handler);
        if (httpServer != null) {
            httpServer.createContext(path, handler);
        }
    }

    public void stop() {
        if (httpServer != null) {
            httpServer.stop(0);
        }
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
            // a blocked accept holds the port open until its thread leaves it
            if (acceptThread != null) {
                acceptThread.join(5000);
            }
        } catch (IOException | InterruptedException ignored) {
            // closing anyway
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread t = new Thread(() -> serve(socket), "CloudServer-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    System.err.println("cloudstub: accept failed: " + e.getMessage());
                }
            }
        }
    }

    /** Answers every frame on the connection until the client closes it (RequestTask sends one). */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                int length;
                try {
                    length = in.readInt();
                } catch (EOFException end) {
                    return;
                }
                if (length < 0 || length > MAX_FRAME) {
                    return;
                }
                byte[] frame = new byte[length];
                in.readFully(frame);
                byte[] reply = gson.toJson(answer(new String(frame, StandardCharsets.UTF_8)))
                        .getBytes(StandardCharsets.UTF_8);
                out.writeInt(reply.length);
                out.write(reply);
                out.flush();
            }
        } catch (IOException e) {
            if (log) {
                System.err.println("cloudstub: connection ended: " + e.getMessage());
            }
        }
    }

    /** Parses one request frame and runs its handler; the reply for any frame. */
    JsonObject answer(String frame) {
        int type = -1;
        JsonObject reply;
        try {
            JsonObject f = JsonParser.parseString(frame).getAsJsonObject();
            type = f.has("Type") ? f.get("Type").getAsInt() : -1;
            JsonElement c = f.get("Content");
            Request request = new Request(type, str(f, "Token"),
                    c != null && c.isJsonObject() ? c.getAsJsonObject() : new JsonObject());
            Handler handler = handlers.get(type);
            if (handler == null) {
                System.err.println("cloudstub: no handler for message type " + type);
                reply = reply(500);
            } else {
                synchronized (state) {
                    reply = handler.handle(this, request);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = reply(504);
        }
        if (log) {
            System.err.println("cloudstub: " + type + " -> " + reply.get("Code"));
        }
        return reply;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: CloudServer <port> [--user <phone>:<password>[:<nickname>]]..."
                    + " [--device <serial>:<model>:<linkType>[:<online>]]... [--bind <serial>:<phone>]..."
                    + " [--regions <file>]");
            System.exit(2);
        }
        String[] options = new String[args.length - 1];
        System.arraycopy(args, 1, options, 0, options.length);
        CloudServer server = new CloudServer(options);
        server.start(Integer.parseInt(args[0]));
        System.out.println("CloudServer listening on 127.0.0.1:" + server.getPort() + ", HTTP on 127.0.0.1:" + server.getHttpPort());
        server.acceptThread.join();
    }
}
