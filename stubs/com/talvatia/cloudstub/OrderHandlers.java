// Stand-in for the cloud server's order service: new-install orders (companies by area, their
// device models, submit, list, detail) and repair orders (submit, list, detail); the repair form's
// photos go to PersonalHandlers' upload endpoint. Also registers the notice answers kept in
// NoticeHandlers.
//
// Records kept in CloudState.records (each with its own "Id"):
//   "companies"     {Id, Name, Address:{RegionLv1..3:{Id,Name}}, DeviceModelList:[{Id, Name}]}:
//                   the install companies and the area they serve (by RegionLv1 id; a company with
//                   no Address serves everywhere). Put there by whoever runs the stand-in.
//   "installOrders" {Id, OrderNo, Uid, CompanyId, NickName, Address, AddressInfo, Tel, TypeName,
//                   Type, Backup, DeviceNum, Device:[{CategoryId, CategoryName, DeviceNum}],
//                   Status (0 waiting, 10 taken, 20 finished, 30 rated), CreateTime, FinishTime
//                   (Unix seconds), Sn:[serials installed], InstallUser, InstallTel,
//                   InstallAddressInfo}
//   "repairOrders"  {Id, OrderNo, Uid, Sn, CompanyId, NickName, Tel, Desc, Address, CategoryId,
//                   CategoryName, Images:[urls], Status (as above), CreateTime, FinishTime,
//                   FaultCategoryName, FaultDesc, FaultPlan, FaultImages:[urls]}
package com.talvatia.cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class OrderHandlers {


    static void register(CloudServer server) {
        server.handle(6291497, OrderHandlers::companies);
        server.handle(4194315, OrderHandlers::deviceModels);
        server.handle(5242889, OrderHandlers::submitInstall);
        server.handle(6291498, OrderHandlers::installList);
        server.handle(6291492, OrderHandlers::installDetail);
        server.handle(4194313, OrderHandlers::submitRepair);
        server.handle(4194314, OrderHandlers::repairList);
        server.handle(6291474, OrderHandlers::repairDetail);
        server.handle(6291490, NoticeHandlers::markRead);
        server.handle(4194310, NoticeHandlers::answer);
    }

    private OrderHandlers() {
    }

    // ---- new-install orders ----

    /**
     * 6291497 {RegionLv1..3:{Id,Name}, Info, Uid}. Read by newisntall/mvp/InstallPresenter.loadCompanies
     * (model CompanyData): 200 {CompanyList:[{Id, Name, Address, Desc, Contact, ContactTel}]} — the
     * companies serving that province; 504 no known user or no province.
     */
    static JsonObject companies(CloudServer server, CloudServer.Request request) {
        JsonObject province = request.obj("RegionLv1");
        if (server.user(request) == null || province == null || !province.has("Id")) {
            return CloudServer.reply(504);
        }
        String provinceId = province.get("Id").getAsString();
        JsonArray list = new JsonArray();
        for (JsonObject c : server.state().records("companies")) {
            JsonObject area = c.has("Address") ? c.getAsJsonObject("Address") : null;
            JsonObject lv1 = area != null && area.has("RegionLv1") ? area.getAsJsonObject("RegionLv1") : null;
            if (lv1 == null || provinceId.equals(str(lv1, "Id"))) {
                JsonObject item = c.deepCopy();
                item.remove("DeviceModelList");
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("CompanyList", list);
        return CloudServer.reply(200, data);
    }

    /**
     * 4194315 {Uid, CompanyId}. Read by InstallPresenter.loadDeviceTypes (model DeviceTypeData):
     * 200 {DeviceModelList:[{Id, Name}]}; 518 no such company.
     */
    static JsonObject deviceModels(CloudServer server, CloudServer.Request request) {
        JsonObject company = byId(server.state().records("companies"), request.str("CompanyId"));
        if (company == null) {
            return CloudServer.reply(518);
        }
        JsonObject data = new JsonObject();
        data.add("DeviceModelList", company.has("DeviceModelList") ? company.get("DeviceModelList").deepCopy() : new JsonArray());
        return CloudServer.reply(200, data);
    }

    /**
     * 5242889 {NickName, Address:{RegionLv1..3, Info}, AddressInfo, Tel, TypeName, Type, Backup,
     * DeviceNum, CompanyId, Device:[{CategoryId, CategoryName, DeviceNum}], Uid}. Read by
     * InstallPresenter.submitInstall (data ignored): 200 {Id} — a new order, status 0; 504 no known
     * user, no area, no phone or no device; 518 no such company.
     */
    static JsonObject submitInstall(CloudServer server, CloudServer.Request request) {
        CloudState.User user = server.user(request);
        JsonObject address = request.obj("Address");
        JsonElement devices = request.content.get("Device");
        if (user == null || address == null || !address.has("RegionLv1") || empty(request.str("Tel"))
                || devices == null || !devices.isJsonArray() || devices.getAsJsonArray().size() == 0) {
            return CloudServer.reply(504);
        }
        if (byId(server.state().records("companies"), request.str("CompanyId")) == null) {
            return CloudServer.reply(518);
        }
        List<JsonObject> orders = server.state().records("installOrders");
        JsonObject order = new JsonObject();
        order.addProperty("Id", "I" + (orders.size() + 1));
        order.addProperty("OrderNo", String.format("XZ%08d", orders.size() + 1));
        order.addProperty("Uid", user.id);
        for (String key : new String[]{"CompanyId", "NickName", "AddressInfo", "Tel", "TypeName", "Type", "Backup"}) {
            order.add(key, CloudServer.text(request.str(key)));
        }
        order.add("Address", address.deepCopy());
        order.addProperty("DeviceNum", request.integer(0, "DeviceNum"));
        order.add("Device", devices.deepCopy());
        order.addProperty("Status", 0);
        order.addProperty("CreateTime", System.currentTimeMillis() / 1000);
        order.addProperty("FinishTime", 0);
        order.add("Sn", new JsonArray());
        orders.add(order);
        JsonObject data = new JsonObject();
        data.addProperty("Id", str(order, "Id"));
        return CloudServer.reply(200, data);
    }

    /**
     * 6291498 {Uid, PageSize, PageNum (from 1), Status (-1 all)}. Read by
     * newintall_list/mvp/NewInstallPresenter (model NewInstallListData): 200 {Uid, NewOrderList:
     * [{Id, OrderNo, NickName, Address, AddressInfo, Tel, TypeName, Type, Backup, Status, DeviceNum,
     * Device, CreateTime ("yyyy-MM-dd HH:mm:ss")}]} — the user's orders, newest first; 504 no user.
     */
    static JsonObject installList(CloudServer server, CloudServer.Request request) {
        CloudState.User user = server.user(request);
        if (user == null) {
            return CloudServer.reply(504);
        }
        JsonArray page = new JsonArray();
        for (JsonObject o : page(server.state().records("installOrders"), user, request)) {
            JsonObject item = o.deepCopy();
            for (String key : new String[]{"Uid", "CompanyId", "FinishTime", "Sn", "InstallUser", "InstallTel", "InstallAddressInfo"}) {
                item.remove(key);
            }
            item.addProperty("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date(o.get("CreateTime").getAsLong() * 1000)));
            page.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("Uid", user.id);
        data.add("NewOrderList", page);
        return CloudServer.reply(200, data);
    }

    /**
     * 6291492 {Uid, Id}. Read by new_install_detail/mvp/NewInstallDetailPresenter (model
     * NewInstallDetailData): 200 {the order's fields, CreateTime and FinishTime as seconds << 32,
     * InstallAddress (the order's Address)}; 513 no such order of this user.
     */
    static JsonObject installDetail(CloudServer server, CloudServer.Request request) {
        CloudState.User user = server.user(request);
        JsonObject order = byId(server.state().records("installOrders"), request.str("Id"));
        if (user == null || order == null || !user.id.equals(str(order, "Uid"))) {
            return CloudServer.reply(513);
        }
        JsonObject data = order.deepCopy();
        data.addProperty("CreateTime", order.get("CreateTime").getAsLong() << 32);
        data.addProperty("FinishTime", order.get("FinishTime").getAsLong() << 32);
        data.add("InstallAddress", order.get("Address").deepCopy());
        return CloudServer.reply(200, data);
    }

    // ---- repair orders ----

    /**
     * 4194313 {Sn, NickName, Desc, Tel, Address:{RegionLv1..3, Info}, CategoryId, CategoryName,
     * Images?:[urls], Uid}. Read by repair/submit/SubmitPresenter (data ignored): 200 {Id} — a new
     * order, status 0; 504 no known user or no phone; 513 no such device; 533 the device has a
     * repair order not yet finished.
     */
    static JsonObject submitRepair(CloudServer server, CloudServer.Request request) {
        CloudState.User user = server.user(request);
        if (user == null || empty(request.str("Tel"))) {
            return CloudServer.reply(504);
        }
        CloudState.Device device = server.state().device(request.str("Sn"));
        if (device == null) {
            return CloudServer.reply(513);
        }
        List<JsonObject> orders = server.state().records("repairOrders");
        for (JsonObject o : orders) {
            if (device.sn.equals(str(o, "Sn")) && o.get("Status").getAsInt() < 20) {
                return CloudServer.reply(533);
            }
        }
        JsonObject order = new JsonObject();
        order.addProperty("Id", "R" + (orders.size() + 1));
        order.addProperty("OrderNo", String.format("WX%08d", orders.size() + 1));
        order.addProperty("Uid", user.id);
        order.addProperty("Sn", device.sn);
        order.addProperty("CompanyId", device.companyId);
        for (String key : new String[]{"NickName", "Tel", "Desc", "CategoryId", "CategoryName"}) {
            order.add(key, CloudServer.text(request.str(key)));
        }
        JsonObject address = request.obj("Address");
        order.add("Address", address == null ? new JsonObject() : address.deepCopy());
        JsonElement images = request.content.get("Images");
        order.add("Images", images != null && images.isJsonArray() ? images.deepCopy() : new JsonArray());
        order.addProperty("Status", 0);
        order.addProperty("CreateTime", System.currentTimeMillis() / 1000);
        order.addProperty("FinishTime", 0);
        orders.add(order);
        JsonObject data = new JsonObject();
        data.addProperty("Id", str(order, "Id"));
        return CloudServer.reply(200, data);
    }

    /**
     * 4194314 {Uid, PageSize, PageNum, Status (-1 all)}. Read by repairlist/load/RepairListPresenter
     * (model repair.RepairListData): 200 {Uid, RepairOrderList:[{Id, OrderNo, Sn, CompanyId,
     * NickName, Tel, Desc, Address, DeviceModel:{Id,Name}, CreateTime (seconds << 32)}]}; 504 no user.
     */
    static JsonObject repairList(CloudServer server, CloudServer.Request request) {
        CloudState.User user = server.user(request);
        if (user == null) {
            return CloudServer.reply(504);
        }
        JsonArray page = new JsonArray();
        for (JsonObject o : page(server.state().records("repairOrders"), user, request)) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"Id", "OrderNo", "Sn", "CompanyId", "NickName", "Tel", "Desc", "Address"}) {
                item.add(key, o.get(key).deepCopy());
            }
            CloudState.Device device = server.state().device(str(o, "Sn"));
            JsonObject model = new JsonObject();
            model.addProperty("Id", device == null ? "" : device.model);
            model.addProperty("Name", device == null ? "" : device.model);
            item.add("DeviceModel", model);
            item.addProperty("CreateTime", o.get("CreateTime").getAsLong() << 32);
            page.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("Uid", user.id);
        data.add("RepairOrderList", page);
        return CloudServer.reply(200, data);
    }

    /**
     * 6291474 {Uid, OrderId, CompanyId}. Read by repairorderdetail/mvp/OrderDetailPresenter (model
     * repair.RepairOrderDetailData): 200 {Id, OrderNo, Address, Status, CategoryId, CategoryName,
     * Desc, Images, Device:{Sn, Mac, DeviceModel:{Id,Name,NameEn}, DeviceName, SWVersion,
     * FWVersion}, User:{Id, Contact, Tel}, Time:{CreateTime, FinishTime} (seconds << 32),
     * FaultCategoryName, FaultDesc, FaultPlan, FaultImages}; 513 no such order of this user; 518
     * the order is not that company's.
     */
    static JsonObject repairDetail(CloudServer server, CloudServer.Request request) {
        CloudState.User user = server.user(request);
        JsonObject o = byId(server.state().records("repairOrders"), request.str("OrderId"));
        if (user == null || o == null || !user.id.equals(str(o, "Uid"))) {
            return CloudServer.reply(513);
        }
        if (!str(o, "CompanyId").equals(request.str("CompanyId"))) {
            return CloudServer.reply(518);
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"Id", "OrderNo", "Address", "Status", "CategoryId", "CategoryName", "Desc", "Images"}) {
            data.add(key, o.get(key).deepCopy());
        }
        for (String key : new String[]{"FaultCategoryName", "FaultDesc", "FaultPlan"}) {
            data.add(key, CloudServer.text(str(o, key)));
        }
        data.add("FaultImages", o.has("FaultImages") ? o.get("FaultImages").deepCopy() : new JsonArray());
        CloudState.Device d = server.state().device(str(o, "Sn"));
        JsonObject device = new JsonObject();
        device.addProperty("Sn", str(o, "Sn"));
        JsonObject model = new JsonObject();
        model.addProperty("Id", d == null ? "" : d.model);
        model.addProperty("Name", d == null ? "" : d.model);
        model.addProperty("NameEn", d == null ? "" : d.model);
        device.add("DeviceModel", model);
        if (d != null) {
            JsonObject info = d.settings("info");
            device.addProperty("Mac", d.mac);
            device.addProperty("DeviceName", d.nickName);
            device.add("SWVersion", CloudServer.text(str(info, "SoftVersion")));
            device.add("FWVersion", CloudServer.text(str(info, "FireVersion")));
        }
        data.add("Device", device);
        JsonObject person = new JsonObject();
        person.addProperty("Id", user.id);
        person.add("Contact", o.get("NickName").deepCopy());
        person.add("Tel", o.get("Tel").deepCopy());
        data.add("User", person);
        JsonObject time = new JsonObject();
        time.addProperty("CreateTime", o.get("CreateTime").getAsLong() << 32);
        time.addProperty("FinishTime", o.get("FinishTime").getAsLong() << 32);
        data.add("Time", time);
        return CloudServer.reply(200, data);
    }

    // ---- install point ----

    // ---- helpers ----

    /** The user's records of the requested Status (-1 all), newest first, that page of them. */
    private static List<JsonObject> page(List<JsonObject> records, CloudState.User user, CloudServer.Request request) {
        int status = request.integer(-1, "Status");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : records) {
            if (user.id.equals(str(o, "Uid")) && (status < 0 || o.get("Status").getAsInt() == status)) {
                mine.add(0, o);
            }
        }
        int pageSize = Math.max(1, request.integer(10, "PageSize"));
        int from = (Math.max(1, request.integer(1, "PageNum")) - 1) * pageSize;
        return from >= mine.size() ? new ArrayList<>() : mine.subList(from, Math.min(mine.size(), from + pageSize));
    }

    private static JsonObject byId(List<JsonObject> records, String id) {
        for (JsonObject o : records) {
            if (id != null && id.equals(str(o, "Id"))) {
                return o;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

}
