// Stand-in for the cloud server's region service (message 4194312): answers from the region data
// file that CloudServer loads (regions.json), never from accounts.
package com.talvatia.cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class RegionHandlers {

    private RegionHandlers() {
    }

    /**
     * 4194312 {Level 1|2|3, Pid (parent id, levels 2 and 3), Uid}. Read by dialog/AddressSelectDialog,
     * AndLinkHomeActivity.loadRegionList and control/ControlNetModel callers (model AddressData):
     * 200 {"Region":[{"Id","Name"}...]} — provinces for level 1, the cities of province Pid for
     * level 2, the districts of city Pid for level 3; an unknown Pid gives an empty list.
     */
    static JsonObject regionList(CloudServer server, CloudServer.Request request) {
        int level = request.integer(1, "Level");
        String pid = request.str("Pid");
        JsonArray source = new JsonArray();
        if (level == 1) {
            source = server.provinces;
        } else if (level == 2) {
            source = children(find(server.provinces, pid));
        } else if (level == 3) {
            for (JsonElement province : server.provinces) {
                JsonObject city = find(children(province.getAsJsonObject()), pid);
                if (city != null) {
                    source = children(city);
                    break;
                }
            }
        } else {
            return CloudServer.reply(504);
        }
        JsonArray region = new JsonArray();
        for (JsonElement e : source) {
            JsonObject item = new JsonObject();
            item.add("Id", e.getAsJsonObject().get("Id"));
            item.add("Name", e.getAsJsonObject().get("Name"));
            region.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("Region", region);
        return CloudServer.reply(200, data);
    }

    private static JsonObject find(JsonArray list, String id) {
        if (id == null) {
            return null;
        }
        for (JsonElement e : list) {
            if (id.equals(e.getAsJsonObject().get("Id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray children(JsonObject node) {
        return node != null && node.has("Children") ? node.getAsJsonArray("Children") : new JsonArray();
    }
}
