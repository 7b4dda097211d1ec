// Stand-in for the cloud server's MAC filter (black/white list) and time-limit services
// (messages 3145740-3145742, 3145744, 3145745), over each device's settings in CloudState:
//   "macFilter"  {MacFilterSwitch: 0 off / 1 white list / 2 black list, Mac: [MAC strings]}
//   "timeLimits" {Version: 0 old format / other new, WifiTimeSwitch: [{Index, Enable, StartDay,
//                 StartHour, StartMinuter, StopDay, StopHour, StopMinuter}]}
//   "clients"    {ClientList: [{StaticMac, HostName, RadioId, ...}]} (the connected clients, shared
//                 with PersonalHandlers' 3145743)
package com.talvatia.cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Handlers for black/white lists, MAC filter and time limits (activity/balckmenu, limit, macfilter). */
final class ListHandlers {

    static void register(CloudServer server) {
        server.handle(3145741, ListHandlers::macFilter);
        server.handle(3145742, ListHandlers::saveMacFilter);
        server.handle(3145744, ListHandlers::timeLimits);
        server.handle(3145745, ListHandlers::saveTimeLimits);
    }

    /**
     * 3145741 {Uid, Sn, CompanyId}. Read by mvp2/BlackMenuPresenter (model BlacMenuData), mvp/Presenter
     * and macfilter/MacFilterPresenter (model device.MacFilterData): 200 {@link #filterData}; 513 no
     * such device.
     */
    static JsonObject macFilter(CloudServer server, CloudServer.Request request) {
        CloudState.Device device = server.state().device(request.str("Sn"));
        if (device == null) {
            return CloudServer.reply(513);
        }
        return CloudServer.reply(200, filterData(device));
    }

    /**
     * 3145742 {CompanyID, Sn, MacFilterSwitch, Mac: [MAC strings]}: the device's filter becomes that
     * switch and that list (duplicates dropped). Read as OperatorResultData (MacInputDialog,
     * MacSwitchDialog), by code only (BlackMenuPresenter, mvp/Presenter) and as the new list
     * (MacFilterPresenter, model device.MacFilterData): 200 {@link #filterData}; 504 an entry that
     * is not a MAC (six hex octets split by ':'); 513 no such device.
     */
    static JsonObject saveMacFilter(CloudServer server, CloudServer.Request request) {
        CloudState.Device device = server.state().device(request.str("Sn"));
        if (device == null) {
            return CloudServer.reply(513);
        }
        JsonArray macs = new JsonArray();
        JsonElement sent = request.content.get("Mac");
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement e : sent.getAsJsonArray()) {
                String mac = e.isJsonPrimitive() ? e.getAsString() : "";
                if (!mac.matches("[0-9A-Fa-f]{1,2}(:[0-9A-Fa-f]{1,2}){5}")) {
                    return CloudServer.reply(504);
                }
                if (!macs.contains(CloudServer.text(mac))) {
                    macs.add(mac);
                }
            }
        }
        JsonObject filter = device.settings("macFilter");
        filter.addProperty("MacFilterSwitch", request.integer(0, "MacFilterSwitch"));
        filter.add("Mac", macs);
        return CloudServer.reply(200, filterData(device));
    }

    /**
     * 3145744 {CompanyID, Sn}. Read by TimeLimitListActivity (model TimeLimitData): 200 {CompanyID,
     * Sn, Version, WifiTimeSwitch}; 513 no such device.
     */
    static JsonObject timeLimits(CloudServer server, CloudServer.Request request) {
        CloudState.Device device = server.state().device(request.str("Sn"));
        if (device == null) {
            return CloudServer.reply(513);
        }
        JsonObject limits = device.settings("timeLimits");
        JsonObject data = new JsonObject();
        data.addProperty("CompanyID", device.companyId);
        data.addProperty("Sn", device.sn);
        data.addProperty("Version", limits.has("Version") ? limits.get("Version").getAsInt() : 0);
        data.add("WifiTimeSwitch", limits.has("WifiTimeSwitch") ? limits.get("WifiTimeSwitch") : new JsonArray());
        return CloudServer.reply(200, data);
    }

    /**
     * 3145745 {CompanyID, Sn, WifiTimeSwitch: [...], Version (from the editors only)}: the device's
     * rules become that list; a Version sent is kept. Read by code only (ResponseParser): 200 {};
     * 504 without a WifiTimeSwitch list; 513 no such device.
     */
    static JsonObject saveTimeLimits(CloudServer server, CloudServer.Request request) {
        CloudState.Device device = server.state().device(request.str("Sn"));
        if (device == null) {
            return CloudServer.reply(513);
        }
        JsonElement rules = request.content.get("WifiTimeSwitch");
        if (rules == null || !rules.isJsonArray()) {
            return CloudServer.reply(504);
        }
        JsonObject limits = device.settings("timeLimits");
        limits.add("WifiTimeSwitch", rules.deepCopy());
        if (request.content.has("Version")) {
            limits.addProperty("Version", request.integer(0, "Version"));
        }
        return CloudServer.reply(200);
    }

    /** {CompanyId, CompanyID, Sn, MacFilterSwitch, Mac: [{HostName (from the clients), Mac}]}. */
    private static JsonObject filterData(CloudState.Device device) {
        JsonObject filter = device.settings("macFilter");
        JsonArray macs = new JsonArray();
        JsonElement list = filter.get("Mac");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject mac = new JsonObject();
                mac.addProperty("HostName", hostName(device, e.getAsString()));
                mac.addProperty("Mac", e.getAsString());
                macs.add(mac);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("CompanyId", device.companyId);
        data.addProperty("CompanyID", device.companyId);
        data.addProperty("Sn", device.sn);
        data.addProperty("MacFilterSwitch", filter.has("MacFilterSwitch") ? filter.get("MacFilterSwitch").getAsInt() : 0);
        data.add("Mac", macs);
        return data;
    }

    private static JsonArray clients(CloudState.Device device) {
        JsonElement list = device.settings("clients").get("ClientList");
        return list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray();
    }

    /** The host name of the connected client with that MAC, "" if none. */
    private static String hostName(CloudState.Device device, String mac) {
        for (JsonElement e : clients(device)) {
            JsonObject client = e.getAsJsonObject();
            if (client.has("StaticMac") && client.get("StaticMac").getAsString().equalsIgnoreCase(mac)
                    && client.has("HostName")) {
                return client.get("HostName").getAsString();
            }
        }
        return "";
    }

    private ListHandlers() {
    }
}
