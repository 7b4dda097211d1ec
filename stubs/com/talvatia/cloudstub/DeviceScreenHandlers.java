// Stand-in for the cloud server's single-device service behind the device screen (link 0) and its
// controls: connected clients and their controls, the
// device operations (status, LED, restart), roaming thresholds, firmware upgrade and port status.
//
// Per-device settings kept in CloudState.Device.settings (shapes shared with WirelessHandlers and
// PersonalHandlers, so either handler reads what the other wrote):
//   "info"      {FireVersion, SoftVersion, Uptime, UptimeType, LastTime, Tx, Rx, Led, Restarts}
//   "wireless"  {Rodio:[...], Wrieless:[...]}: factory defaults (both bands) on first read
//   "clients"   {ClientList:[{StaticMac, RadioId (1 2.4G, 2 5G, other wired), HostName, Uptime,
//                TxBPS, RxBPS, TxBits, RxBits, RxTotalPackageNum, ...}]}: who is connected
//   "clientStatus" {<MAC>: {NetSwitch, LimitSwitch, UpLimit, DownLimit}}
//   "cutoff"    {<MAC>: [{Name, Cycle, StartHour, StartMinute, EndHour, EndMinute, Switch}]}
//   "macFilter" {MacFilterSwitch, Mac:[MACs]} (ListHandlers keeps it; the clients it blocks are left out)
//   "roamThreshold" {RoaminSwitch, LowRssi2_4G, LowRssi5G}
//   "status"    {Cpu, Men, Number, Ip}
//   "firmware"  {TargetVersionCode}: the version the cloud offers
//   "wan"       {Protocol, IpAddress, ...} (WirelessHandlers' WAN settings)
package com.talvatia.cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashSet;
import java.util.Set;

/** Handlers for the device screen (link 0) and its controls: DeviceContainActivity, DeviceContrlActivity, client list/control, port status, base info. */
final class DeviceScreenHandlers {

    static void register(CloudServer server) {
        server.handle(3145729, DeviceScreenHandlers::wanAndLed);
        server.handle(3145740, DeviceScreenHandlers::clients);
        server.handle(3145743, DeviceScreenHandlers::operation);
        server.handle(3145750, DeviceScreenHandlers::roaming);
        server.handle(3145751, DeviceScreenHandlers::setRoaming);
        server.handle(3145754, DeviceScreenHandlers::netSwitch);
        server.handle(3145755, DeviceScreenHandlers::speedLimit);
        server.handle(6291457, DeviceScreenHandlers::upgrade);
        server.handle(6291505, DeviceScreenHandlers::portStatus);
    }

    private DeviceScreenHandlers() {
    }

    /**
     * 3145729 {Uid, Sn, Type}. Read by control/contract/ControlPresenter.loadLedData (model
     * DeviceLedData): 200 (503 offline) {CompanyId, Sn, Type, the "wan" settings, Led}; 513.
     */
    static JsonObject wanAndLed(CloudServer server, CloudServer.Request request) {
        CloudState.Device device = server.state().device(request.str("Sn"));
        if (device == null) {
            return CloudServer.reply(513);
        }
        JsonObject data = WirelessHandlers.wan(device).deepCopy();
        data.addProperty("CompanyId", device.companyId);
        data.addProperty("Sn", device.sn);
        data.addProperty("Type", request.integer(0, "Type"));
        data.addProperty("Led", intOf(device.settings("info"), "Led", 1));
        return CloudServer.reply(device.online == 1 ? 200 : 503, data);
    }

    /**
     * 3145740 {Uid, Sn, CompanyId}. Read by DevicePresenter.loadConnectWireless and balckmenu
     * Presenter.connectWireless (model ConnectWirelessData): 200 {CompanyId, Sn, ClientList} — the
     * connected clients not on an active black list, each with its ClientStatus {Online,
     * NetSwitch, LimitSwitch, UpLimit, DownLimit, Time}; 503 offline; 513.
     */
    static JsonObject clients(CloudServer server, CloudServer.Request request) {
        CloudState.Device device = server.state().device(request.str("Sn"));
        JsonObject refused = CloudServer.refused(device);
        if (refused != null) {
            return refused;
        }
        Set<String> blocked = blocked(device);
        JsonArray list = new JsonArray();
        for (JsonElement e : clientList(device)) {
            JsonObject client = e.getAsJsonObject().deepCopy();
            String mac = client.get("StaticMac").getAsString();
            if (blocked.contains(mac)) {
                continue;
            }
            JsonObject status = clientStatus(device, mac).deepCopy();
            status.addProperty("Online", 1);
            JsonElement time = device.settings("cutoff").get(mac);
            status.add("Time", time != null ? time.deepCopy() : new JsonArray());
            client.add("ClientStatus", status);
            list.add(client);
        }
        JsonObject data = new JsonObject();
        data.addProperty("CompanyId", device.companyId);
        data.addProperty("Sn", device.sn);
        data.add("ClientList", list);
        return CloudServer.reply(200, data);
    }

    /**
     * 3145743 {Uid, Sn, CompanyId, OperationType}: 6 status → DeviceStatusInfo {Cpu, Men, Number,
     * Ip}; 3 restart (uptime starts again, "Restarts" counted); 1 LED on, 2 LED off (LedControlDialog,
     * OperatorResultData) → 200 {}. Without an OperationType (teenager/wireless ClientListPresenter
     * {Uid}): 200 {Sn, CompanyId, ClientList} over the user's devices, 523 unknown user. 503 offline;
     * 504 another type; 513 no such device.
     */
    static JsonObject operation(CloudServer server, CloudServer.Request request) {
        int type = request.integer(-1, "OperationType");
        if (type == -1) {
            CloudState.User user = server.user(request);
            if (user == null) {
                return CloudServer.reply(523);
            }
            JsonArray all = new JsonArray();
            JsonObject data = new JsonObject();
            for (CloudState.Device d : server.state().devicesOf(user.id)) {
                if (!data.has("Sn")) {
                    data.addProperty("Sn", d.sn);
                    data.addProperty("CompanyId", d.companyId);
                }
                all.addAll(clientList(d).deepCopy());
            }
            data.add("ClientList", all);
            return CloudServer.reply(200, data);
        }
        CloudState.Device device = server.state().device(request.str("Sn"));
        JsonObject refused = CloudServer.refused(device);
        if (refused != null) {
            return refused;
        }
        JsonObject info = device.settings("info");
        switch (type) {
            case 6: {
                JsonObject status = device.settings("status");
                JsonObject data = new JsonObject();
                data.addProperty("Cpu", intOf(status, "Cpu", 0));
                data.addProperty("Men", intOf(status, "Men", 0));
                data.addProperty("Number", intOf(status, "Number", 100));
                data.addProperty("Ip", status.has("Ip") ? status.get("Ip").getAsString() : "192.168.10.1");
                return CloudServer.reply(200, data);
            }
            case 3:
                info.addProperty("Restarts", intOf(info, "Restarts", 0) + 1);
                info.addProperty("Uptime", 0);
                return CloudServer.reply(200);
            case 1:
            case 2:
                info.addProperty("Led", type == 1 ? 1 : 0);
                return CloudServer.reply(200);
            default:
                return CloudServer.reply(504);
        }
    }

    /**
     * 3145750 {CompanyId, Sn}. Read by DevicePresenter.loadRoaming (model RomaingData): 200
     * {CompanyID, Sn, RoaminSwitch, LowRssi2_4G, LowRssi5G} (0, -75, -75 until set); 503; 513.
     */
    static JsonObject roaming(CloudServer server, CloudServer.Request request) {
        CloudState.Device device = server.state().device(request.str("Sn"));
        JsonObject refused = CloudServer.refused(device);
        if (refused != null) {
            return refused;
        }
        JsonObject roam = device.settings("roamThreshold");
        JsonObject data = new JsonObject();
        data.addProperty("CompanyID", device.companyId);
        data.addProperty("Sn", device.sn);
        data.addProperty("RoaminSwitch", intOf(roam, "RoaminSwitch", 0));
        data.addProperty("LowRssi2_4G", intOf(roam, "LowRssi2_4G", -75));
        data.addProperty("LowRssi5G", intOf(roam, "LowRssi5G", -75));
        return CloudServer.reply(200, data);
    }

    /**
     * 3145751 {LowRssi2_4G, LowRssi5G, RoaminSwitch, CompanyID, Sn} from RoamingThresholdDialog: 200
     * {} and the next 3145750 answers them; 504 a threshold outside -90..-30; 503; 513.
     */
    static JsonObject setRoaming(CloudServer server, CloudServer.Request request) {
        CloudState.Device device = server.state().device(request.str("Sn"));
        if (device == null) {
            return CloudServer.reply(513);
        }
        int low2 = request.integer(0, "LowRssi2_4G");
        int low5 = request.integer(0, "LowRssi5G");
        if (low2 > -30 || low2 < -90 || low5 > -30 || low5 < -90) {
            return CloudServer.reply(504);
        }
        if (device.online != 1) {
            return CloudServer.reply(503);
        }
        JsonObject roam = device.settings("roamThreshold");
        roam.addProperty("RoaminSwitch", request.integer(0, "RoaminSwitch"));
        roam.addProperty("LowRssi2_4G", low2);
        roam.addProperty("LowRssi5G", low5);
        return CloudServer.reply(200);
    }

    /** 3145754 {Uid, Sn, NetSwitch, Mac:[MACs], CompanyId}: each client's internet switch. 200; 504 no MAC; 503; 513. */
    static JsonObject netSwitch(CloudServer server, CloudServer.Request request) {
        return setStatus(server, request, "NetSwitch");
    }

    /** 3145755 {Uid, Sn, LimitSwitch, UpLimit, DownLimit, Mac:[MACs], CompanyId}: the speed limit. 200; 504; 503; 513. */
    static JsonObject speedLimit(CloudServer server, CloudServer.Request request) {
        return setStatus(server, request, "LimitSwitch", "UpLimit", "DownLimit");
    }

    /**
     * 6291457 {CompanyId, Sn, RequstType, DownLoadUrl, VersionCode, RetainConfig, StrategyType,
     * UpgradeType}. RequstType 2 asks (model UpgradeData): 200 {CompanyID, Sn, CurrentVersionCode,
     * TargetVersionCode and DownLoadUrl when "firmware" offers another version, Upgrade 1/0}.
     * RequstType 1 starts it: 200 {} and the device runs the offered version (FireVersion and
     * SoftVersion), 501 nothing to upgrade to. 503 offline; 513 no such device.
     */
    static JsonObject upgrade(CloudServer server, CloudServer.Request request) {
        CloudState.Device device = server.state().device(request.str("Sn"));
        JsonObject refused = CloudServer.refused(device);
        if (refused != null) {
            return refused;
        }
        JsonObject info = device.settings("info");
        String current = info.has("SoftVersion") ? info.get("SoftVersion").getAsString() : "";
        JsonElement t = device.settings("firmware").get("TargetVersionCode");
        String target = t == null || t.getAsString().equals(current) ? null : t.getAsString();
        if (request.integer(2, "RequstType") == 1) {
            if (target == null) {
                return CloudServer.reply(501);
            }
            info.addProperty("SoftVersion", target);
            info.addProperty("FireVersion", target);
            return CloudServer.reply(200);
        }
        JsonObject data = new JsonObject();
        data.addProperty("CompanyID", device.companyId);
        data.addProperty("Sn", device.sn);
        data.addProperty("CurrentVersionCode", current);
        if (target != null) {
            data.addProperty("TargetVersionCode", target);
            data.addProperty("DownLoadUrl", "http://127.0.0.1:" + server.getHttpPort() + "/firmware/" + device.sn + "/" + target + ".bin");
        }
        data.addProperty("Upgrade", target != null ? 1 : 0);
        return CloudServer.reply(200, data);
    }

    /**
     * 6291505 {Sn}. Read by portstatus/mvp/PortStatusPresenter (model PortStatusData): 200
     * {InterfaceNum 5, InterfaceStatus:[{Id, Type (1 WAN, 2 LAN), Status, TxBPS, RxBPS}]} — the WAN
     * port up with the device's Tx/Rx, LAN port n up while an n-th wired client is connected,
     * with its rates; 503 offline; 513.
     */
    static JsonObject portStatus(CloudServer server, CloudServer.Request request) {
        CloudState.Device device = server.state().device(request.str("Sn"));
        JsonObject refused = CloudServer.refused(device);
        if (refused != null) {
            return refused;
        }
        JsonArray wired = new JsonArray();
        for (JsonElement e : clientList(device)) {
            int radio = intOf(e.getAsJsonObject(), "RadioId", 0);
            if (radio != 1 && radio != 2) {
                wired.add(e);
            }
        }
        JsonObject info = device.settings("info");
        JsonArray ports = new JsonArray();
        for (int id = 1; id <= 5; id++) {
            JsonObject port = new JsonObject();
            port.addProperty("Id", id);
            port.addProperty("Type", id == 1 ? 1 : 2);
            JsonObject client = id > 1 && id - 2 < wired.size() ? wired.get(id - 2).getAsJsonObject() : null;
            port.addProperty("Status", id == 1 || client != null ? 1 : 0);
            port.addProperty("TxBPS", id == 1 ? intOf(info, "Tx", 0) : client != null ? intOf(client, "TxBPS", 0) : 0);
            port.addProperty("RxBPS", id == 1 ? intOf(info, "Rx", 0) : client != null ? intOf(client, "RxBPS", 0) : 0);
            ports.add(port);
        }
        JsonObject data = new JsonObject();
        data.addProperty("InterfaceNum", ports.size());
        data.add("InterfaceStatus", ports);
        return CloudServer.reply(200, data);
    }

    // ---- helpers ----

    private static JsonObject setStatus(CloudServer server, CloudServer.Request request, String... keys) {
        CloudState.Device device = server.state().device(request.str("Sn"));
        if (device == null) {
            return CloudServer.reply(513);
        }
        Set<String> macs = macsOf(request.content.get("Mac"));
        if (macs.isEmpty()) {
            return CloudServer.reply(504);
        }
        if (device.online != 1) {
            return CloudServer.reply(503);
        }
        for (String mac : macs) {
            JsonObject status = clientStatus(device, mac);
            for (String key : keys) {
                status.add(key, request.content.has(key) ? request.content.get(key) : new JsonPrimitive(0));
            }
        }
        return CloudServer.reply(200);
    }

    /** A client's switches, internet on and no limit until set. */
    private static JsonObject clientStatus(CloudState.Device device, String mac) {
        JsonObject all = device.settings("clientStatus");
        if (!all.has(mac)) {
            JsonObject status = new JsonObject();
            status.addProperty("NetSwitch", 1);
            status.addProperty("LimitSwitch", 0);
            status.addProperty("UpLimit", 0);
            status.addProperty("DownLimit", 0);
            all.add(mac, status);
        }
        return all.getAsJsonObject(mac);
    }

    private static JsonArray clientList(CloudState.Device device) {
        JsonElement list = device.settings("clients").get("ClientList");
        return list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray();
    }

    private static Set<String> blocked(CloudState.Device device) {
        JsonObject black = device.settings("macFilter");
        return intOf(black, "MacFilterSwitch", 0) == 2 ? macsOf(black.get("Mac")) : new LinkedHashSet<>();
    }

    /** The MACs of a single string or a list, each once. */
    private static Set<String> macsOf(JsonElement e) {
        Set<String> macs = new LinkedHashSet<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement m : e.getAsJsonArray()) {
                macs.add(m.getAsString());
            }
        } else if (e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty()) {
            macs.add(e.getAsString());
        }
        return macs;
    }

    private static int intOf(JsonObject o, String key, int def) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsInt() : def;
    }

}
