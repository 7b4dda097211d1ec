// Stand-in for the cloud server's AndLink router service (messages 0x3100xx and 10485761): the
// AP configuration, the connected stations and the uplink of each AndLink device, read and changed
// through the cloud as activity/andlink sends them. (Unbind 4194306, rename 4194308 and the region
// list 4194312 are DeviceHandlers' and RegionHandlers'.)
//
// State, per device, in CloudState.Device.settings("andlink") (completed on first use from the serial:
// two radios "2.4G" and "5G", each on at power 100 with one SSID "AndLink-<last 4 of serial>"
// (5G: "-5G" added), WPA2-Personal, password "pw" + serial; MAC filter off, LED on):
//   the AP config exactly as 3211264 returns it (ApConfigInfo's inner "data": LEDOnOff,
//   RoamingSwitch, "LowRSSI2.4G", LowRSSI5G, MacFilterEnable, MacFilterPolicy, MacFilterEntries,
//   Radios:[{Radio, Enable, TransmitPower, Channel}], Configurations:[{Radio, Index, SSID, Pwd,
//   SecurityMode, Enable, ...}], versions), plus "BootTime" (ms; a reboot resets it) and
//   "WpsRadio" (the last WPS request).
// Stations: CloudState.records("stations"), one record per station {Sn (the router's serial),
//   MacAddress, Radio (absent = wired), IPAddress, UpTime, TxRate, RxRate, RSSI, SSID}; whoever runs
//   the stand-in puts them there. A station the MAC filter shuts out (listed under black-list
//   policy 0, or missing from the white list under policy 1, while the filter is on) is not
//   connected, so it is left out of the station list.
// Every reply: 513 no such device, 503 the device is offline (online 0).
package com.talvatia.cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class AndLinkHandlers {

    static final List<String> SECURITY_MODES = Arrays.asList("None", "WEP-64", "WEP-128", "WPA-Personal",
            "WPA2-Personal", "MIXED-WPAPSK2");

    static void register(CloudServer server) {
        server.handle(3211264, AndLinkHandlers::apConfig);
        server.handle(3211265, AndLinkHandlers::uplink);
        server.handle(3211266, AndLinkHandlers::stations);
        server.handle(3211268, AndLinkHandlers::led);
        server.handle(3211269, AndLinkHandlers::control);
        server.handle(3211270, AndLinkHandlers::wps);
        server.handle(3211271, AndLinkHandlers::transmitPower);
        server.handle(3211272, AndLinkHandlers::radioEnable);
        server.handle(3211273, AndLinkHandlers::macFilter);
        server.handle(3211274, AndLinkHandlers::roaming);
        server.handle(3211275, AndLinkHandlers::ssidConfigs);
        server.handle(10485761, AndLinkHandlers::baseConfig);
    }

    private AndLinkHandlers() {
    }

    /** The device a request names by "Sn", or null. */
    private static CloudState.Device device(CloudServer server, CloudServer.Request request) {
        return server.state().device(request.str("Sn"));
    }

    /** The device's AP config, made on first use. */
    static JsonObject ap(CloudState.Device d) {
        JsonObject ap = d.settings("andlink");
        if (ap.has("BootTime")) {
            return ap;
        }
        JsonObject given = ap.deepCopy();
        String tail = d.sn.length() > 4 ? d.sn.substring(d.sn.length() - 4) : d.sn;
        JsonArray radios = new JsonArray();
        JsonArray configs = new JsonArray();
        int channel = 6;
        for (String radio : new String[]{"2.4G", "5G"}) {
            JsonObject r = new JsonObject();
            r.addProperty("Radio", radio);
            r.addProperty("Enable", 1);
            r.addProperty("TransmitPower", "100");
            r.addProperty("Channel", channel);
            radios.add(r);
            channel = 149;
            JsonObject c = new JsonObject();
            c.addProperty("Radio", radio);
            c.addProperty("Index", 1);
            c.addProperty("Enable", 1);
            c.addProperty("PwdShowSign", 0);
            c.addProperty("MaxAssociateNum", 32);
            c.addProperty("SSID", "AndLink-" + tail + (radio.equals("5G") ? "-5G" : ""));
            c.addProperty("Pwd", "pw" + d.sn);
            c.addProperty("SecurityMode", "WPA2-Personal");
            c.addProperty("SSIDAdvertisementEnabled", 1);
            configs.add(c);
        }
        JsonObject info = d.settings("info");
        ap.addProperty("hardwareVersion", info.has("HardVersion") ? info.get("HardVersion").getAsString() : "HW1.0");
        ap.addProperty("softwareVersion", info.has("SoftVersion") ? info.get("SoftVersion").getAsString() : "SW1.0");
        ap.addProperty("WorkingMode", 0);
        ap.addProperty("LEDOnOff", 1);
        ap.addProperty("RoamingSwitch", 0);
        ap.addProperty("LowRSSI2.4G", -75);
        ap.addProperty("LowRSSI5G", -75);
        ap.addProperty("MacFilterEnable", 0);
        ap.addProperty("MacFilterPolicy", 0);
        ap.addProperty("MacFilterEntries", "");
        ap.addProperty("RamSize", 256);
        ap.addProperty("FlashSize", 128);
        ap.addProperty("BootTime", System.currentTimeMillis());
        ap.add("Radios", radios);
        ap.add("Configurations", configs);
        // values put there before first use (by whoever runs the stand-in) stand
        for (java.util.Map.Entry<String, JsonElement> e : given.entrySet()) {
            ap.add(e.getKey(), e.getValue());
        }
        return ap;
    }

    /** {"ID": serial, "data": data}: the shape ApConfigInfo, StaInfo and UplinkStatus read. */
    private static JsonObject wrapped(CloudState.Device d, JsonObject data) {
        JsonObject outer = new JsonObject();
        outer.addProperty("ID", d.sn);
        outer.add("data", data);
        return CloudServer.reply(200, outer);
    }

    private static JsonObject radio(JsonObject ap, String name) {
        for (JsonElement e : ap.getAsJsonArray("Radios")) {
            if (name != null && name.equals(e.getAsJsonObject().get("Radio").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The stations connected now: those of this router that the MAC filter lets in. */
    private static List<JsonObject> connected(CloudServer server, CloudState.Device d) {
        JsonObject ap = ap(d);
        List<String> listed = new ArrayList<>();
        for (String entry : ap.get("MacFilterEntries").getAsString().split(",")) {
            String mac = entry.split("/", -1)[0].trim();
            if (!mac.isEmpty()) {
                listed.add(mac.toUpperCase());
            }
        }
        boolean filter = ap.get("MacFilterEnable").getAsInt() == 1;
        boolean white = ap.get("MacFilterPolicy").getAsInt() == 1;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : server.state().records("stations")) {
            if (!d.sn.equals(s.has("Sn") ? s.get("Sn").getAsString() : null)) {
                continue;
            }
            String mac = s.has("MacAddress") ? s.get("MacAddress").getAsString().toUpperCase() : "";
            if (filter && listed.contains(mac) != white) {
                continue;
            }
            list.add(s);
        }
        return list;
    }

    private static int upSeconds(JsonObject ap) {
        return (int) ((System.currentTimeMillis() - ap.get("BootTime").getAsLong()) / 1000);
    }

    /**
     * 3211264 {CompanyID, Sn}. Read by AndLinkHomeActivity.loadApConfig, RouterActivity(Old),
     * BlackMenuActivity, WifiSetActivity and the black/white fragments (model ApConfigInfo):
     * 200 {ID, data:{the AP config, UpTime (seconds since boot, as a string), CPUOccupancyRate,
     * RamOccupancyRate (from the connected stations)}}.
     */
    static JsonObject apConfig(CloudServer server, CloudServer.Request request) {
        CloudState.Device d = device(server, request);
        JsonObject no = CloudServer.refused(d);
        if (no != null) {
            return no;
        }
        JsonObject data = ap(d).deepCopy();
        data.remove("BootTime");
        data.remove("WpsRadio");
        int stations = connected(server, d).size();
        data.addProperty("UpTime", String.valueOf(upSeconds(ap(d))));
        data.addProperty("CPUOccupancyRate", Math.min(100, 3 + 2 * stations));
        data.addProperty("RamOccupancyRate", Math.min(100, 20 + stations));
        return wrapped(d, data);
    }

    /**
     * 3211266 {CompanyID, Sn}. Read by AndLinkHomeActivity.loadStaDevices, RouterActivity and
     * AddBlackMenuActivity (model StaInfo): 200 {ID, data:{Devices:[{MacAddress, Radio (absent for
     * a wired one), IPAddress, UpTime, TxRate, RxRate, RSSI, SSID, ...}]}} — the connected stations.
     */
    static JsonObject stations(CloudServer server, CloudServer.Request request) {
        CloudState.Device d = device(server, request);
        JsonObject no = CloudServer.refused(d);
        if (no != null) {
            return no;
        }
        JsonArray devices = new JsonArray();
        int i = 0;
        for (JsonObject s : connected(server, d)) {
            JsonObject item = s.deepCopy();
            item.remove("Sn");
            i++;
            if (!item.has("IPAddress")) {
                item.addProperty("IPAddress", "192.168.1." + (100 + i));
            }
            if (!item.has("UpTime")) {
                item.addProperty("UpTime", String.valueOf(Math.min(upSeconds(ap(d)), 60 * i)));
            }
            for (String key : new String[]{"TxRate", "RxRate", "TxRate_rt", "RxRate_rt"}) {
                if (!item.has(key)) {
                    item.addProperty(key, item.has("Radio") ? "144" : "1000");
                }
            }
            if (!item.has("RSSI")) {
                item.addProperty("RSSI", "-50");
            }
            devices.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("Devices", devices);
        return wrapped(d, data);
    }

    /**
     * 3211265 {CompanyID, Sn}. Read by AndLinkHomeActivity.loadUplinkStatus and RouterActivityOld
     * (model UplinkStatus): 200 {ID, data:{UplinkType "Ethernet", MacAddress (the device's),
     * TxRate_rt / RxRate_rt (the sum of the connected stations' rates), ...}}.
     */
    static JsonObject uplink(CloudServer server, CloudServer.Request request) {
        CloudState.Device d = device(server, request);
        JsonObject no = CloudServer.refused(d);
        if (no != null) {
            return no;
        }
        int tx = 0;
        int rx = 0;
        for (JsonObject s : connected(server, d)) {
            tx += s.has("TxRate") ? s.get("TxRate").getAsInt() : 0;
            rx += s.has("RxRate") ? s.get("RxRate").getAsInt() : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("UplinkType", "Ethernet");
        data.addProperty("MacAddress", d.mac);
        data.addProperty("TxRate_rt", String.valueOf(tx));
        data.addProperty("RxRate_rt", String.valueOf(rx));
        data.addProperty("TxRate", "1000");
        data.addProperty("RxRate", "1000");
        return wrapped(d, data);
    }

    /**
     * 10485761 {CompanyID, Sn, Type 0, ServerId}. Read by AndLinkHomeActivity.loadBaseConfig (model
     * AndLinkBaseConfigData): 200 {Ip_address} — the device's WAN address (the "info" setting
     * "Ip", else one made from its MAC).
     */
    static JsonObject baseConfig(CloudServer server, CloudServer.Request request) {
        CloudState.Device d = device(server, request);
        JsonObject no = CloudServer.refused(d);
        if (no != null) {
            return no;
        }
        JsonObject info = d.settings("info");
        String[] mac = d.mac.split(":");
        JsonObject data = new JsonObject();
        data.addProperty("Ip_address", info.has("Ip") ? info.get("Ip").getAsString()
                : "10." + Integer.parseInt(mac[3], 16) + "." + Integer.parseInt(mac[4], 16) + "." + Integer.parseInt(mac[5], 16));
        return CloudServer.reply(200, data);
    }

    /** 3211268 {CompanyID, Sn, LedOnOff 0|1}. Read by LedSwitchDialog: 200 {}; 504 another value. */
    static JsonObject led(CloudServer server, CloudServer.Request request) {
        CloudState.Device d = device(server, request);
        JsonObject no = CloudServer.refused(d);
        if (no != null) {
            return no;
        }
        int on = request.integer(-1, "LedOnOff");
        if (on != 0 && on != 1) {
            return CloudServer.reply(504);
        }
        ap(d).addProperty("LEDOnOff", on);
        return CloudServer.reply(200);
    }

    /**
     * 3211269 {CompanyID, Sn, ControlType "Reboot"}. Read by AndLinkHomeActivity's restart: 200 {}
     * and the device starts again (its up time from 0); 504 another control type.
     */
    static JsonObject control(CloudServer server, CloudServer.Request request) {
        CloudState.Device d = device(server, request);
        JsonObject no = CloudServer.refused(d);
        if (no != null) {
            return no;
        }
        if (!"Reboot".equals(request.str("ControlType"))) {
            return CloudServer.reply(504);
        }
        ap(d).addProperty("BootTime", System.currentTimeMillis());
        return CloudServer.reply(200);
    }

    /**
     * 3211270 {CompanyID, Sn, Radio "2.4G"|"5G"|"all"}. Read by WpsChannelDialog: 200 {} (WPS
     * started on that radio, kept as "WpsRadio"); 504 no such radio on the device.
     */
    static JsonObject wps(CloudServer server, CloudServer.Request request) {
        CloudState.Device d = device(server, request);
        JsonObject no = CloudServer.refused(d);
        if (no != null) {
            return no;
        }
        String radio = request.str("Radio");
        JsonObject ap = ap(d);
        boolean all = "all".equals(radio) && ap.getAsJsonArray("Radios").size() > 1;
        if (!all && radio(ap, radio) == null) {
            return CloudServer.reply(504);
        }
        ap.addProperty("WpsRadio", radio);
        return CloudServer.reply(200);
    }

    /**
     * 3211271 {CompanyID, Sn, Radio, TransmitPower "0".."100"}. Read by AndLinkHomeActivity and
     * WifiSetActivity: 200 {}; 504 no such radio or a power outside 0-100.
     */
    static JsonObject transmitPower(CloudServer server, CloudServer.Request request) {
        CloudState.Device d = device(server, request);
        JsonObject no = CloudServer.refused(d);
        if (no != null) {
            return no;
        }
        JsonObject radio = radio(ap(d), request.str("Radio"));
        int power = request.integer(-1, "TransmitPower");
        if (radio == null || power < 0 || power > 100) {
            return CloudServer.reply(504);
        }
        radio.addProperty("TransmitPower", String.valueOf(power));
        return CloudServer.reply(200);
    }

    /**
     * 3211272 {CompanyID, Sn, Radio, Enable 0|1}. Read by AndLinkHomeActivity.toggleRadio and
     * WifiSetActivity.enableRadio: 200 {}; 504 no such radio or another value.
     */
    static JsonObject radioEnable(CloudServer server, CloudServer.Request request) {
        CloudState.Device d = device(server, request);
        JsonObject no = CloudServer.refused(d);
        if (no != null) {
            return no;
        }
        JsonObject radio = radio(ap(d), request.str("Radio"));
        int enable = request.integer(-1, "Enable");
        if (radio == null || (enable != 0 && enable != 1)) {
            return CloudServer.reply(504);
        }
        radio.addProperty("Enable", enable);
        return CloudServer.reply(200);
    }

    /**
     * 3211273 {CompanyID, Sn, MacFilterEnable 0|1, MacFilterPolicy 0 (black) | 1 (white),
     * MacFilterEntries "mac[/name],..."}. Read by RouterActivity, BlackMenuActivity,
     * AddBlackMenuActivity, the black/white fragments and MacCloseDialog: 200 {} — the filter is
     * now exactly that; 504 another enable or policy value.
     */
    static JsonObject macFilter(CloudServer server, CloudServer.Request request) {
        CloudState.Device d = device(server, request);
        JsonObject no = CloudServer.refused(d);
        if (no != null) {
            return no;
        }
        int enable = request.integer(-1, "MacFilterEnable");
        int policy = request.integer(-1, "MacFilterPolicy");
        if ((enable != 0 && enable != 1) || (policy != 0 && policy != 1)) {
            return CloudServer.reply(504);
        }
        String entries = request.str("MacFilterEntries");
        JsonObject ap = ap(d);
        ap.addProperty("MacFilterEnable", enable);
        ap.addProperty("MacFilterPolicy", policy);
        ap.addProperty("MacFilterEntries", entries == null ? "" : entries);
        return CloudServer.reply(200);
    }

    /**
     * 3211274 {CompanyID, Sn, "LowRSSI2.4G", RoamingSwitch 0|1, LowRSSI5G}. Read by
     * RssiSettingDialog: 200 {}; 504 a threshold outside -90..-30 (the 5G one only on a device with
     * a 5G radio) or another switch value.
     */
    static JsonObject roaming(CloudServer server, CloudServer.Request request) {
        CloudState.Device d = device(server, request);
        JsonObject no = CloudServer.refused(d);
        if (no != null) {
            return no;
        }
        JsonObject ap = ap(d);
        int low24 = request.integer(0, "LowRSSI2.4G");
        int low5 = request.integer(0, "LowRSSI5G");
        int roaming = request.integer(-1, "RoamingSwitch");
        boolean has5g = radio(ap, "5G") != null;
        if (low24 < -90 || low24 > -30 || (has5g && (low5 < -90 || low5 > -30)) || (roaming != 0 && roaming != 1)) {
            return CloudServer.reply(504);
        }
        ap.addProperty("LowRSSI2.4G", low24);
        ap.addProperty("LowRSSI5G", low5);
        ap.addProperty("RoamingSwitch", roaming);
        return CloudServer.reply(200);
    }

    /**
     * 3211275 {CompanyID, Sn, AndlinkWiFiParameterConfigs:[{Radio, Index, SSID, Pwd, SecurityMode,
     * Enable, ...}]}. Read by SsidItemDialog's SsidSaveCallback: 200 {} — each entry replaces the
     * device's configuration of the same Radio and Index; 504 an entry naming no such configuration,
     * an empty SSID, or an unknown security mode.
     */
    static JsonObject ssidConfigs(CloudServer server, CloudServer.Request request) {
        CloudState.Device d = device(server, request);
        JsonObject no = CloudServer.refused(d);
        if (no != null) {
            return no;
        }
        JsonElement list = request.content.get("AndlinkWiFiParameterConfigs");
        if (list == null || !list.isJsonArray()) {
            return CloudServer.reply(504);
        }
        JsonArray configs = ap(d).getAsJsonArray("Configurations");
        List<int[]> updates = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            int found = -1;
            for (int i = 0; i < configs.size(); i++) {
                JsonObject c = configs.get(i).getAsJsonObject();
                if (c.get("Radio").equals(in.get("Radio")) && c.get("Index").equals(in.get("Index"))) {
                    found = i;
                }
            }
            String ssid = in.has("SSID") ? in.get("SSID").getAsString() : "";
            String mode = in.has("SecurityMode") ? in.get("SecurityMode").getAsString() : "";
            if (found < 0 || ssid.isEmpty() || !SECURITY_MODES.contains(mode)) {
                return CloudServer.reply(504);
            }
            updates.add(new int[]{found, updates.size()});
        }
        for (int[] u : updates) {
            JsonObject in = list.getAsJsonArray().get(u[1]).getAsJsonObject();
            JsonObject c = configs.get(u[0]).getAsJsonObject();
            for (String key : new String[]{"SSID", "Pwd", "SecurityMode", "Enable", "SSIDAdvertisementEnabled", "MaxAssociateNum"}) {
                if (in.has(key)) {
                    c.add(key, in.get(key));
                }
            }
        }
        return CloudServer.reply(200);
    }

}
