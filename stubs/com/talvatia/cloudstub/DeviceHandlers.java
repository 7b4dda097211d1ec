// Stand-in for the cloud server's device service: query, bind, authorization request, unbind,
// list and rename (messages 4194304-4194309), over CloudState's users and devices.
package com.talvatia.cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class DeviceHandlers {

    private DeviceHandlers() {
    }

    /**
     * 4194304 {Uid, Sn}. Read by activity/binddevice/mvp/BindPresenter.queryDevice →
     * BindDeviceDetailActivity.showDeviceInfo and devicebaseinfo/DeviceBaseInfoPresenter (model
     * device.DeviceInfoData): {@link #deviceInfo} with 200 free to bind, 515 bound by this user,
     * 514 this user is authorized for it, 509 bound by another user; 513 {} no such device.
     */
    static JsonObject queryDevice(CloudServer server, CloudServer.Request request) {
        CloudState.Device device = server.state().device(request.str("Sn"));
        if (device == null) {
            return CloudServer.reply(513);
        }
        CloudState.User user = server.user(request);
        String uid = user == null ? null : user.id;
        int code;
        if (device.owner == null) {
            code = 200;
        } else if (device.owner.equals(uid)) {
            code = 515;
        } else if (device.authorized.contains(uid)) {
            code = 514;
        } else {
            code = 509;
        }
        return CloudServer.reply(code, deviceInfo(device));
    }

    /**
     * 4194305 {Uid, Sn, Address:{RegionLv1:{Id,Name}, RegionLv2, RegionLv3, Info}}. Read by
     * BindPresenter.bindDevice → BindDeviceDetailActivity.showBindSuccess (data ignored): 200 {}
     * the device is now this user's, with that address; 515 it was already; 508 another user holds
     * it (CodeBindFailed); 513 no such device; 504 no known user.
     */
    static JsonObject bind(CloudServer server, CloudServer.Request request) {
        CloudState.Device device = server.state().device(request.str("Sn"));
        if (device == null) {
            return CloudServer.reply(513);
        }
        CloudState.User user = server.user(request);
        if (user == null) {
            return CloudServer.reply(504);
        }
        if (user.id.equals(device.owner)) {
            return CloudServer.reply(515);
        }
        if (device.owner != null) {
            return CloudServer.reply(508);
        }
        server.state().bind(device, user.id, request.obj("Address"));
        return CloudServer.reply(200);
    }

    /**
     * 4194309 {Uid, Sn, Language 1 zh / 2 other}: the authorization request to the owner of a
     * device bound by another user. Read by BindPresenter.setLanguage →
     * BindDeviceDetailActivity.showAuthSuccess (data ignored): 200 {"Id": notice id} and a Type 2
     * notice (AuthCode 0) from the user to the owner, one while it waits; 515 the user owns it,
     * 514 the user is authorized already; 513 no such device; 501 it has no owner to ask
     * (CodeFindFailed); 504 no known user.
     */
    static JsonObject requestAuthorization(CloudServer server, CloudServer.Request request) {
        CloudState.Device device = server.state().device(request.str("Sn"));
        if (device == null) {
            return CloudServer.reply(513);
        }
        CloudState.User user = server.user(request);
        if (user == null) {
            return CloudServer.reply(504);
        }
        if (user.id.equals(device.owner)) {
            return CloudServer.reply(515);
        }
        if (device.authorized.contains(user.id)) {
            return CloudServer.reply(514);
        }
        if (device.owner == null) {
            return CloudServer.reply(501);
        }
        CloudState.Notice notice = null;
        for (CloudState.Notice n : server.state().notices) {
            if (n.type == 2 && n.authCode == 0 && device.sn.equals(n.sn) && user.id.equals(n.senderId)
                    && device.owner.equals(n.userId)) {
                notice = n;
            }
        }
        if (notice == null) {
            notice = server.state().addNotice(2, user.id, device.owner, device.sn);
            notice.language = request.integer(1, "Language");
            // the sender's own copy ("request sent") starts read; the owner's is new to him
            notice.readBy.add(user.id);
        }
        JsonObject data = new JsonObject();
        data.addProperty("Id", notice.id);
        return CloudServer.reply(200, data);
    }

    /**
     * 4194306 {Uid, Sn} (AndLinkHomeActivity sends Sn only: the token's user, else the owner).
     * Read by device/manage/DevicePresenter.deleteDevice → DeviceListFragment.onDeleteSuccess and
     * AndLinkHomeActivity (code 200 closes it): 200 {} — the owner frees the device (its
     * authorizations, name and address go with it), an authorized user drops his authorization;
     * 530 the user holds no part of it (CodeUnBindFailed); 513 no such device.
     */
    static JsonObject unbind(CloudServer server, CloudServer.Request request) {
        CloudState.Device device = server.state().device(request.str("Sn"));
        if (device == null) {
            return CloudServer.reply(513);
        }
        CloudState.User user = server.user(request);
        String uid = user != null ? user.id : device.owner;
        if (uid != null && uid.equals(device.owner)) {
            server.state().unbind(device);
        } else if (uid != null && device.authorized.remove(uid)) {
            // only this user's authorization ends
        } else {
            return CloudServer.reply(530);
        }
        return CloudServer.reply(200);
    }

    /**
     * 4194307 {Uid, PageSize, PageNum (from 1)}. Read by device/manage/DevicePresenter
     * .loadDeviceList → DeviceListFragment.showDeviceList (model DeviceData) and
     * DeviceRoamingActivity.loadDeviceList (model DeviceListModelData): 200 {DeviceTotal,
     * DeviceOnline (over all the user's devices), DeviceList:[{CompanyId, DeviceModelName,
     * DeviceModelNameEn, NickName, Sn, Mac, Online, Icon, Pic, Link, Did}] (that page, in the order
     * the devices reached the user; empty past the end)}; 504 no known user.
     */
    static JsonObject deviceList(CloudServer server, CloudServer.Request request) {
        CloudState.User user = server.user(request);
        if (user == null) {
            return CloudServer.reply(504);
        }
        List<CloudState.Device> devices = server.state().devicesOf(user.id);
        int pageSize = Math.max(1, request.integer(10, "PageSize"));
        int pageNum = Math.max(1, request.integer(1, "PageNum"));
        int online = 0;
        for (CloudState.Device d : devices) {
            online += d.online == 1 ? 1 : 0;
        }
        JsonArray list = new JsonArray();
        long from = (long) (pageNum - 1) * pageSize;
        for (long i = from; i < Math.min(devices.size(), from + pageSize); i++) {
            CloudState.Device d = devices.get((int) i);
            JsonObject item = new JsonObject();
            item.addProperty("CompanyId", d.companyId);
            item.addProperty("DeviceModelName", d.model);
            item.addProperty("DeviceModelNameEn", d.model);
            item.addProperty("NickName", d.nickName);
            item.addProperty("Sn", d.sn);
            item.addProperty("Mac", d.mac);
            item.addProperty("Online", d.online);
            item.addProperty("Icon", "");
            item.addProperty("Pic", "");
            item.addProperty("Link", d.link);
            item.addProperty("Did", d.did);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("DeviceTotal", devices.size());
        data.addProperty("DeviceOnline", online);
        data.add("DeviceList", list);
        return CloudServer.reply(200, data);
    }

    /**
     * 4194308 {Uid, Sn, NickName} (andlink/dialog/NicknameDialog sends Sn and NickName only: the
     * token's user, else the owner). Read by device/manage/DevicePresenter.renameDevice →
     * DeviceListFragment.onRenameSuccess, device/request/DevicePresenter and NicknameDialog's
     * callback (data ignored): 200 {} and the list shows the new name; 527 the user holds no part
     * of it (CodeModifyFailed); 513 no such device; 504 empty name.
     */
    static JsonObject rename(CloudServer server, CloudServer.Request request) {
        CloudState.Device device = server.state().device(request.str("Sn"));
        if (device == null) {
            return CloudServer.reply(513);
        }
        String name = request.str("NickName");
        if (name == null || name.trim().isEmpty()) {
            return CloudServer.reply(504);
        }
        CloudState.User user = server.user(request);
        String uid = user != null ? user.id : device.owner;
        if (!device.heldBy(uid)) {
            return CloudServer.reply(527);
        }
        device.nickName = name;
        return CloudServer.reply(200);
    }

    /**
     * DeviceInfoData: {CompanyId, DeviceModel:{Id, Name, NameEn}, DeviceName, NickName,
     * SoftVersion, HardVersion, FireVersion, Sn, Mac, WifiName, WifiPwd, Icon, Pic, Link, Did}.
     * Versions and Wi-Fi come from the device's "info" settings (empty until a handler sets them).
     */
    static JsonObject deviceInfo(CloudState.Device d) {
        JsonObject info = d.settings("info");
        JsonObject model = new JsonObject();
        model.addProperty("Id", d.model);
        model.addProperty("Name", d.model);
        model.addProperty("NameEn", d.model);
        JsonObject data = new JsonObject();
        data.addProperty("CompanyId", d.companyId);
        data.add("DeviceModel", model);
        data.addProperty("DeviceName", d.model);
        data.addProperty("NickName", d.nickName);
        for (String key : new String[]{"SoftVersion", "HardVersion", "FireVersion"}) {
            data.add(key, info.has(key) ? info.get(key) : CloudServer.text(""));
        }
        data.addProperty("Sn", d.sn);
        data.addProperty("Mac", d.mac);
        for (String key : new String[]{"WifiName", "WifiPwd"}) {
            data.add(key, info.has(key) ? info.get(key) : CloudServer.text(""));
        }
        data.addProperty("Icon", "");
        data.addProperty("Pic", "");
        data.addProperty("Link", d.link);
        data.addProperty("Did", d.did);
        return data;
    }
}
