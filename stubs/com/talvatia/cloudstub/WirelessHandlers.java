// Stand-in for the cloud server's router-settings service: a device's radios and SSIDs, its WAN
// connection, roaming an SSID to the user's other devices, a client's scheduled cut-off and the
// phone speed test's URL list (messages 3145729-3145757, 7340035), plus the speed-test files that
// the app downloads over HTTP from 127.0.0.1.
//
// Per-device settings kept in CloudState.Device.settings (read them from there, e.g. the device
// screen):
//   "wireless" {Rodio:[{Id, Enable, Type (1 2.4G, 2 5G), Channel (0 auto), Hwmode, Htmode, Txpower,
//               Country, Wps}], Wrieless:[{Id, Type, Enable, Hide, Isolation, MaxAssoc,
//               EncryptType, SsidName, SsidPwd, Wmm}]}: the lists 3145730 answers and 3145757
//               replaces; absent until the first read, which stores the factory defaults (both
//               bands, an SSID and password made from the device's MAC).
//   "wan"      {Protocol (1 DHCP, 2 bridge, 3 static, 4 PPPoE), IpAddress, IpNetMask, Gateway, Dns,
//               PPPOEName, PPPOEPwd, MTU}: what 3145729 answers and 3145731 sets (default DHCP).
//   "roaming"  {MainId, MainType, TargetSn:[serials]}: the last roaming sent from this device.
//   "cutoff"   {<client MAC>: [{Name, Cycle, StartHour, StartMinute, EndHour, EndMinute, Switch}]}:
//               each client's cut-off schedules as 3145756 last saved them.
package com.talvatia.cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashSet;
import java.util.Set;

final class WirelessHandlers {

    /** Size of each speed-test file. */
    static final int SPEED_FILE_BYTES = 1024 * 1024;
    /** The stand-in's link: bytes written per tick and the tick, about 512 KiB/s per file. */
    static final int SPEED_CHUNK_BYTES = 64 * 1024;
    static final long SPEED_TICK_MILLIS = 125;
    /** Number of URLs 7340035 hands out. */
    static final int SPEED_FILES = 2;

    static void register(CloudServer server) {
        server.handle(3145730, WirelessHandlers::wirelessDetail);
        server.handle(3145757, WirelessHandlers::saveWireless);
        server.handle(3145731, WirelessHandlers::saveWan);
        server.handle(3145732, WirelessHandlers::roam);
        server.handle(3145756, WirelessHandlers::saveCutoff);
        server.handle(7340035, WirelessHandlers::speedUrls);
        server.http("/speedtest/", WirelessHandlers::speedFile);
    }

    private WirelessHandlers() {
    }

    /**
     * 3145730 {CompanyId, Sn[, Uid]}. Read by network/wireless/WirelessPresenter (model
     * WirelessDetailFullData.DataBean), DeviceRoamingActivity (the whole WirelessDetailFullData)
     * and the device screen: 200 (503 when the device is offline) {Sn, CompanyID, HostType,
     * DeviceType 0, FWVersion, SWVersion (the "info" settings), Uptime, UptimeType, LastTime, Tx,
     * Rx, Rodio, Wrieless (the "wireless" settings)}; 513 no such device.
     */
    static JsonObject wirelessDetail(CloudServer server, CloudServer.Request request) {
        CloudState.Device device = server.state().device(request.str("Sn"));
        if (device == null) {
            return CloudServer.reply(513);
        }
        JsonObject info = device.settings("info");
        JsonObject radios = radios(device);
        JsonObject data = new JsonObject();
        data.addProperty("Sn", device.sn);
        data.addProperty("CompanyID", device.companyId);
        data.addProperty("HostType", device.model);
        data.addProperty("DeviceType", 0);
        data.add("FWVersion", info.has("FireVersion") ? info.get("FireVersion") : CloudServer.text(""));
        data.add("SWVersion", info.has("SoftVersion") ? info.get("SoftVersion") : CloudServer.text(""));
        for (String key : new String[]{"Uptime", "UptimeType", "LastTime", "Tx", "Rx"}) {
            data.add(key, info.has(key) ? info.get(key) : new com.google.gson.JsonPrimitive(0));
        }
        data.add("Rodio", radios.get("Rodio").deepCopy());
        data.add("Wrieless", radios.get("Wrieless").deepCopy());
        return CloudServer.reply(device.online == 1 ? 200 : 503, data);
    }

    /**
     * 3145757 {Rodio:[...], Wireless:[...], CompanyId, Sn, Uid} (the lists as 3145730 gave them,
     * edited). Read by WirelessPresenter.submitWirelessConfig and the device screen (data ignored):
     * 200 {} and the next 3145730 answers these lists; 503 the device is offline (nothing kept);
     * 504 a list is missing, or an SSID name is empty or over 32 bytes, or a password is not 8 to
     * 64 characters; 513 no such device.
     */
    static JsonObject saveWireless(CloudServer server, CloudServer.Request request) {
        CloudState.Device device = server.state().device(request.str("Sn"));
        if (device == null) {
            return CloudServer.reply(513);
        }
        JsonElement rodio = request.content.get("Rodio");
        JsonElement wireless = request.content.get("Wireless");
        if (rodio == null || !rodio.isJsonArray() || wireless == null || !wireless.isJsonArray()) {
            return CloudServer.reply(504);
        }
        for (JsonElement e : wireless.getAsJsonArray()) {
            JsonObject ssid = e.getAsJsonObject();
            String name = ssid.has("SsidName") ? ssid.get("SsidName").getAsString() : "";
            String pwd = ssid.has("SsidPwd") ? ssid.get("SsidPwd").getAsString() : "";
            if (name.isEmpty() || name.getBytes(java.nio.charset.StandardCharsets.UTF_8).length > 32
                    || pwd.length() < 8 || pwd.length() > 64) {
                return CloudServer.reply(504);
            }
        }
        if (device.online != 1) {
            return CloudServer.reply(503);
        }
        JsonObject radios = radios(device);
        radios.add("Rodio", rodio.deepCopy());
        radios.add("Wrieless", wireless.deepCopy());
        return CloudServer.reply(200);
    }

    /**
     * 3145731 {CompanyID, Sn, Type (2 DHCP, 1 static, 4 PPPoE, 5 bridge), Uid, and for static
     * IpAddress, IpNetMask, Gateway, Dns, for PPPoE PPPOEName, PPPOEPwd, Mtu}. Read by
     * WifiSetPresenter.submitInfo (data ignored): 200 {} and the "wan" settings take that type and
     * its fields; 504 an unknown type, a static field that is not a dotted IPv4 address, an empty
     * PPPoE account or password, or an MTU outside 576-1500; 503 offline; 513 no such device.
     */
    static JsonObject saveWan(CloudServer server, CloudServer.Request request) {
        CloudState.Device device = server.state().device(request.str("Sn"));
        if (device == null) {
            return CloudServer.reply(513);
        }
        int protocol;
        switch (request.integer(-1, "Type")) {
            case 2:
                protocol = 1;
                break;
            case 5:
                protocol = 2;
                break;
            case 1:
                protocol = 3;
                break;
            case 4:
                protocol = 4;
                break;
            default:
                return CloudServer.reply(504);
        }
        String[] staticKeys = {"IpAddress", "IpNetMask", "Gateway", "Dns"};
        if (protocol == 3) {
            for (String key : staticKeys) {
                if (!isIpv4(request.str(key))) {
                    return CloudServer.reply(504);
                }
            }
        }
        int mtu = request.integer(-1, "Mtu");
        if (protocol == 4 && (isEmpty(request.str("PPPOEName")) || isEmpty(request.str("PPPOEPwd"))
                || mtu < 576 || mtu > 1500)) {
            return CloudServer.reply(504);
        }
        if (device.online != 1) {
            return CloudServer.reply(503);
        }
        JsonObject wan = wan(device);
        wan.addProperty("Protocol", protocol);
        if (protocol == 3) {
            for (String key : staticKeys) {
                wan.addProperty(key, request.str(key));
            }
        } else if (protocol == 4) {
            wan.addProperty("PPPOEName", request.str("PPPOEName"));
            wan.addProperty("PPPOEPwd", request.str("PPPOEPwd"));
            wan.addProperty("MTU", mtu);
        }
        return CloudServer.reply(200);
    }

    /**
     * 3145732 {MainSn, TargetSn:[serials], CompanyID, MainId, MainType} (no Uid: the token's user,
     * else the main device's owner). Read by
     * DeviceRoamingActivity with org.json: 200 {} and every target's SSID of type MainType takes
     * the main device's SSID MainId (name, password, encryption), the main device's "roaming"
     * settings record it; 507 with Data the text of the targets that can't take it (offline, or
     * not held by that user), nothing changed; 504 no targets, no known user or no such SSID on
     * the main device; 513 no such main device; 503 the main device is offline.
     */
    static JsonObject roam(CloudServer server, CloudServer.Request request) {
        CloudState.Device main = server.state().device(request.str("MainSn"));
        if (main == null) {
            return CloudServer.reply(513);
        }
        CloudState.User user = server.user(request);
        String uid = user != null ? user.id : main.owner;
        JsonElement targets = request.content.get("TargetSn");
        if (uid == null || targets == null || !targets.isJsonArray() || targets.getAsJsonArray().size() == 0) {
            return CloudServer.reply(504);
        }
        if (main.online != 1) {
            return CloudServer.reply(503);
        }
        int mainId = request.integer(-1, "MainId");
        int mainType = request.integer(-1, "MainType");
        JsonObject source = null;
        for (JsonElement e : radios(main).getAsJsonArray("Wrieless")) {
            JsonObject ssid = e.getAsJsonObject();
            if (ssid.get("Id").getAsInt() == mainId && ssid.get("Type").getAsInt() == mainType) {
                source = ssid;
            }
        }
        if (source == null) {
            return CloudServer.reply(504);
        }
        Set<String> serials = new LinkedHashSet<>();
        StringBuilder refused = new StringBuilder();
        for (JsonElement e : targets.getAsJsonArray()) {
            String sn = e.getAsString();
            CloudState.Device target = server.state().device(sn);
            if (target == null || !target.heldBy(uid)) {
                refused.append(refused.length() > 0 ? "\n" : "").append(sn).append(": not your device");
            } else if (target.online != 1) {
                refused.append(refused.length() > 0 ? "\n" : "").append(sn).append(": offline");
            }
            serials.add(sn);
        }
        if (refused.length() > 0) {
            return CloudServer.reply(507, CloudServer.text(refused.toString()));
        }
        JsonArray done = new JsonArray();
        for (String sn : serials) {
            for (JsonElement e : radios(server.state().device(sn)).getAsJsonArray("Wrieless")) {
                JsonObject ssid = e.getAsJsonObject();
                if (ssid.get("Type").getAsInt() == mainType) {
                    ssid.add("SsidName", source.get("SsidName"));
                    ssid.add("SsidPwd", source.get("SsidPwd"));
                    ssid.add("EncryptType", source.get("EncryptType"));
                }
            }
            done.add(sn);
        }
        JsonObject roaming = main.settings("roaming");
        roaming.addProperty("MainId", mainId);
        roaming.addProperty("MainType", mainType);
        roaming.add("TargetSn", done);
        return CloudServer.reply(200);
    }

    /**
     * 3145756 {Time:[{Name, Cycle, StartHour, StartMinute, EndHour, EndMinute, Switch}], CompanyId,
     * Sn, Mac (a MAC or a list of them)}. Read by autocut/mvp/Presenter.save (finishes on any
     * data): 200 {} and each MAC's "cutoff" schedules become that list; 504 no MAC, or an entry
     * without a name or with a time out of range; 503 offline; 513 no such device.
     */
    static JsonObject saveCutoff(CloudServer server, CloudServer.Request request) {
        CloudState.Device device = server.state().device(request.str("Sn"));
        if (device == null) {
            return CloudServer.reply(513);
        }
        JsonElement mac = request.content.get("Mac");
        JsonArray macs = new JsonArray();
        if (mac != null && mac.isJsonArray()) {
            macs = mac.getAsJsonArray();
        } else if (mac != null && mac.isJsonPrimitive()) {
            macs.add(mac);
        }
        JsonElement time = request.content.get("Time");
        if (macs.size() == 0 || time == null || !time.isJsonArray()) {
            return CloudServer.reply(504);
        }
        for (JsonElement e : time.getAsJsonArray()) {
            JsonObject t = e.getAsJsonObject();
            if (!t.has("Name") || t.get("Name").getAsString().trim().isEmpty()
                    || !inRange(t, "StartHour", 23) || !inRange(t, "EndHour", 23)
                    || !inRange(t, "StartMinute", 59) || !inRange(t, "EndMinute", 59)) {
                return CloudServer.reply(504);
            }
        }
        if (device.online != 1) {
            return CloudServer.reply(503);
        }
        for (JsonElement m : macs) {
            device.settings("cutoff").add(m.getAsString(), time.deepCopy());
        }
        return CloudServer.reply(200);
    }

    /**
     * 7340035 {}. Read by speed/SpeedTestPresenter (model SpeedUrlData): 200 {Url:[the speed-test
     * files on this stand-in's HTTP side, http://127.0.0.1:port/speedtest/0 ...]}.
     */
    static JsonObject speedUrls(CloudServer server, CloudServer.Request request) {
        JsonArray urls = new JsonArray();
        for (int i = 0; i < SPEED_FILES; i++) {
            urls.add("http://127.0.0.1:" + server.getHttpPort() + "/speedtest/" + i);
        }
        JsonObject data = new JsonObject();
        data.add("Url", urls);
        return CloudServer.reply(200, data);
    }

    /** GET /speedtest/<n>: SPEED_FILE_BYTES bytes with their Content-Length, paced like a link. */
    static void speedFile(com.sun.net.httpserver.HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, SPEED_FILE_BYTES);
        byte[] chunk = new byte[SPEED_CHUNK_BYTES];
        try (OutputStream out = exchange.getResponseBody()) {
            for (int sent = 0; sent < SPEED_FILE_BYTES; sent += chunk.length) {
                out.write(chunk, 0, Math.min(chunk.length, SPEED_FILE_BYTES - sent));
                out.flush();
                Thread.sleep(SPEED_TICK_MILLIS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The device's "wireless" settings, filled with the factory defaults on first use. */
    static JsonObject radios(CloudState.Device device) {
        JsonObject radios = device.settings("wireless");
        if (!radios.has("Rodio")) {
            String tail = device.mac.replace(":", "");
            JsonArray rodio = new JsonArray();
            JsonArray ssids = new JsonArray();
            for (int type = 1; type <= 2; type++) {
                JsonObject radio = new JsonObject();
                radio.addProperty("Id", type);
                radio.addProperty("Enable", 1);
                radio.addProperty("Type", type);
                radio.addProperty("Channel", 0);
                radio.addProperty("Hwmode", 0);
                radio.addProperty("Htmode", type == 1 ? 1 : 5);
                radio.addProperty("Txpower", 100);
                radio.addProperty("Country", "CN");
                radio.addProperty("Wps", 0);
                rodio.add(radio);
                JsonObject ssid = new JsonObject();
                ssid.addProperty("Id", type);
                ssid.addProperty("Type", type);
                ssid.addProperty("Enable", 1);
                ssid.addProperty("Hide", 0);
                ssid.addProperty("Isolation", 0);
                ssid.addProperty("MaxAssoc", 32);
                ssid.addProperty("EncryptType", 6);
                ssid.addProperty("SsidName", "Talvatia-" + tail.substring(8) + (type == 2 ? "-5G" : ""));
                ssid.addProperty("SsidPwd", tail.toLowerCase());
                ssid.addProperty("Wmm", 1);
                ssids.add(ssid);
            }
            radios.add("Rodio", rodio);
            radios.add("Wrieless", ssids);
        }
        return radios;
    }

    /** The device's "wan" settings, DHCP with empty fields on first use. */
    static JsonObject wan(CloudState.Device device) {
        JsonObject wan = device.settings("wan");
        if (!wan.has("Protocol")) {
            wan.addProperty("Protocol", 1);
            for (String key : new String[]{"IpAddress", "IpNetMask", "Gateway", "Dns", "PPPOEName", "PPPOEPwd"}) {
                wan.addProperty(key, "");
            }
            wan.addProperty("MTU", 1480);
        }
        return wan;
    }

    private static boolean isIpv4(String s) {
        return s != null && s.matches("((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean inRange(JsonObject o, String key, int max) {
        return o.has(key) && o.get(key).getAsInt() >= 0 && o.get(key).getAsInt() <= max;
    }
}
