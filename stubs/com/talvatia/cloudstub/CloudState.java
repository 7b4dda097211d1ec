// Stand-in for the state that the cloud server (UserPrefs server_ip:tcp_port_num) keeps: the
// users, the devices and who holds them, each device's settings, the notices and any other
// per-user or per-device records (orders, ...). Held in memory only; it starts empty but for what
// CloudServer's arguments give. CloudServer locks this object around every request.
package com.talvatia.cloudstub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CloudState {

    /** A registered account. */
    public static class User {
        public String id;
        public String phone;
        public String password;
        public String nickName = "";
        public String head = "";
        public String country = "";
        /** The token handed out by the last login; requests may carry it in the frame. */
        public String token;
        /** {RegionLv1:{Id,Name}, RegionLv2:{..}, RegionLv3:{..}, Info} as registered. */
        public JsonObject address;
        /** Per-user settings or records, by name, for later handlers. */
        public final Map<String, JsonObject> settings = new LinkedHashMap<>();

        /** The name other users see: the nickname, or the phone when none is set. */
        public String displayName() {
            return nickName == null || nickName.isEmpty() ? phone : nickName;
        }
    }

    /** A device known to the cloud, bound to at most one owner. */
    public static class Device {
        public String sn;
        public String model;
        public int link;
        public int online = 1;
        public int did;
        public String companyId = "";
        public String mac;
        /** Owner's user id, null while the device is free to bind. */
        public String owner;
        /** Ids of the users the owner has authorized, besides the owner. */
        public final Set<String> authorized = new LinkedHashSet<>();
        /** The user's name for it (4194308); empty when none is set. */
        public String nickName = "";
        /** The address sent with the bind request (4194305). */
        public JsonObject address;
        /** Order in which it reached its holders' lists (bind or authorization). */
        public long listOrder;
        /** Per-device settings by name (e.g. "info" holds SoftVersion, WifiName, ...). */
        public final Map<String, JsonObject> settings = new LinkedHashMap<>();

        public boolean heldBy(String userId) {
            return userId != null && (userId.equals(owner) || authorized.contains(userId));
        }

        /** One settings map, created empty on first use. */
        public JsonObject settings(String name) {
            return settings.computeIfAbsent(name, k -> new JsonObject());
        }
    }

    /** A notice from one user to another (Type 2: authorization request). */
    public static class Notice {
        public String id;
        public int type;
        public String senderId;
        public String userId;
        public String sn;
        /** 0 waiting, 1 granted, 2 denied, 5 information (AuthFragment's authCode). */
        public int authCode;
        public long createTime;
        public int language;
        /** Ids of the users who have read it. */
        public final Set<String> readBy = new LinkedHashSet<>();
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Device> devices = new LinkedHashMap<>();
    public final List<Notice> notices = new ArrayList<>();
    /** Other records (orders, ...) by collection name; each record carries its own "Id". */
    public final Map<String, List<JsonObject>> records = new LinkedHashMap<>();

    private int nextUser = 1;
    private int nextDid = 1;
    private int nextNotice = 1;
    private long nextListOrder = 1;

    public User addUser(String phone, String password, String nickName) {
        User u = new User();
        u.id = String.format("U%06d", nextUser++);
        u.phone = phone;
        u.password = password;
        u.nickName = nickName == null ? "" : nickName;
        users.put(u.id, u);
        return u;
    }

    public Device addDevice(String sn, String model, int link) {
        Device d = new Device();
        d.sn = sn;
        d.model = model;
        d.link = link;
        d.did = nextDid++;
        d.mac = macFor(sn);
        devices.put(sn, d);
        return d;
    }

    public Notice addNotice(int type, String senderId, String userId, String sn) {
        Notice n = new Notice();
        n.id = String.format("N%06d", nextNotice++);
        n.type = type;
        n.senderId = senderId;
        n.userId = userId;
        n.sn = sn;
        n.createTime = System.currentTimeMillis();
        notices.add(n);
        return n;
    }

    /** The collection of records of that name, created empty on first use. */
    public List<JsonObject> records(String name) {
        return records.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public User userByPhone(String phone) {
        if (phone == null) {
            return null;
        }
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    public User user(String id) {
        return id == null ? null : users.get(id);
    }

    public Device device(String sn) {
        return sn == null ? null : devices.get(sn);
    }

    /** The devices the user owns or is authorized for, in the order they reached the user. */
    public List<Device> devicesOf(String userId) {
        List<Device> list = new ArrayList<>();
        for (Device d : devices.values()) {
            if (d.heldBy(userId)) {
                list.add(d);
            }
        }
        list.sort((a, b) -> Long.compare(a.listOrder, b.listOrder));
        return list;
    }

    public void bind(Device d, String userId, JsonObject address) {
        d.owner = userId;
        d.address = address;
        d.listOrder = nextListOrder++;
    }

    public void unbind(Device d) {
        d.owner = null;
        d.authorized.clear();
        d.address = null;
        d.nickName = "";
    }

    public String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A locally administered MAC made from the serial, so one serial always has the same one. */
    static String macFor(String sn) {
        int h = sn.hashCode();
        return String.format("02:%02X:%02X:%02X:%02X:%02X", (sn.length() * 31) & 0xFF,
                (h >>> 24) & 0xFF, (h >>> 16) & 0xFF, (h >>> 8) & 0xFF, h & 0xFF);
    }
}
