// Stand-in for the cloud server's notice service: the notice list and the unread count (message
// 4194311), marking one read (6291490) and the owner's answer to a request (4194310), over
// CloudState's notices (the last two registered by OrderHandlers). Titles and contents are worded here from each notice's
// state, in Chinese and English, as the server would send them.
package com.talvatia.cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class NoticeHandlers {

    private NoticeHandlers() {
    }

    /**
     * 4194311 {Uid, Type (2 authorization, 1 system), PageSize, PageNum (from 1), IsRead (-1 all,
     * 0 unread, 1 read), StatType (1 count only, 0 list)}. The user's notices are those he sent or
     * received, newest first; IsRead is per user.
     * StatType 1 — read by device/manage/DevicePresenter.loadNoticeCount →
     * DeviceListFragment.showNoticeCount (model NoticeCountData): 200 {Count}.
     * StatType 0 — read by msg/notice/NoticePresenter.loadNotices → AuthFragment.onLoadSuccess
     * (model NoticeData): 200 {Count, AuthNotice:[{@link #notice}] (that page)}.
     * 504 no known user.
     */
    static JsonObject notices(CloudServer server, CloudServer.Request request) {
        CloudState.User user = server.user(request);
        if (user == null) {
            return CloudServer.reply(504);
        }
        int type = request.integer(-1, "Type");
        int isRead = request.integer(-1, "IsRead");
        List<CloudState.Notice> mine = new ArrayList<>();
        for (CloudState.Notice n : server.state().notices) {
            boolean read = n.readBy.contains(user.id);
            if ((user.id.equals(n.senderId) || user.id.equals(n.userId))
                    && (type < 0 || n.type == type)
                    && (isRead < 0 || (isRead == 1) == read)) {
                mine.add(0, n);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("Count", mine.size());
        if (request.integer(0, "StatType") != 1) {
            int pageSize = Math.max(1, request.integer(10, "PageSize"));
            int pageNum = Math.max(1, request.integer(1, "PageNum"));
            JsonArray page = new JsonArray();
            long from = (long) (pageNum - 1) * pageSize;
            for (long i = from; i < Math.min(mine.size(), from + pageSize); i++) {
                page.add(notice(server.state(), mine.get((int) i), user.id));
            }
            data.add("AuthNotice", page);
        }
        return CloudServer.reply(200, data);
    }

    /**
     * 6291490 {Id, Uid}. Read by msg/notice/NoticePresenter.markRead (data ignored): 200 {} — the
     * notice is read for that user (it drops out of his unread count); 504 no known user; 513 no
     * such notice of his.
     */
    static JsonObject markRead(CloudServer server, CloudServer.Request request) {
        CloudState.User user = server.user(request);
        if (user == null) {
            return CloudServer.reply(504);
        }
        CloudState.Notice n = find(server.state(), request.str("Id"));
        if (n == null || !(user.id.equals(n.senderId) || user.id.equals(n.userId))) {
            return CloudServer.reply(513);
        }
        n.readBy.add(user.id);
        return CloudServer.reply(200);
    }

    /**
     * 4194310 {Sn, Access (1 grant, -1 deny), Id, Uid}: the device's owner answers a waiting
     * request. Read by NoticePresenter.updateNotice (data ignored): 200 {} — AuthCode 1 (the sender
     * joins the device's authorized users) or 2; read for the owner, unread again for the sender;
     * 504 no known user or another Access; 513 no such waiting notice addressed to this user for
     * that device.
     */
    static JsonObject answer(CloudServer server, CloudServer.Request request) {
        CloudState.User user = server.user(request);
        int access = request.integer(0, "Access");
        if (user == null || (access != 1 && access != -1)) {
            return CloudServer.reply(504);
        }
        CloudState.Notice n = find(server.state(), request.str("Id"));
        CloudState.Device device = server.state().device(request.str("Sn"));
        if (n == null || device == null || n.authCode != 0 || !user.id.equals(n.userId)
                || !device.sn.equals(n.sn) || !user.id.equals(device.owner)) {
            return CloudServer.reply(513);
        }
        n.authCode = access == 1 ? 1 : 2;
        if (access == 1) {
            device.authorized.add(n.senderId);
        }
        n.readBy.add(user.id);
        n.readBy.remove(n.senderId);
        return CloudServer.reply(200);
    }

    private static CloudState.Notice find(CloudState state, String id) {
        for (CloudState.Notice n : state.notices) {
            if (n.id.equals(id)) {
                return n;
            }
        }
        return null;
    }

    /**
     * One notice as viewer sees it (NoticeData.AuthNoticeBean): {Id, NoticeId, Type, IsRead,
     * User:{Id,Name} (the owner asked), Sender:{Id,Name} (the asking user), Time:{CreateTime},
     * PublishTime, Info:{Cmei (serial), AuthCode, Uid (the asking user)}, Title, Content (the
     * owner's view of a request), SendTitle, SendContent (the sender's, while it waits),
     * SendResultTitle, SendResultContent (the sender's, once answered), ResultTitle, ResultContent
     * (the owner's, once answered), and each of those again with the En suffix}.
     */
    static JsonObject notice(CloudState state, CloudState.Notice n, String viewer) {
        CloudState.User sender = state.user(n.senderId);
        CloudState.User owner = state.user(n.userId);
        String who = sender == null ? "" : sender.displayName();
        JsonObject o = new JsonObject();
        o.addProperty("Id", n.id);
        o.addProperty("NoticeId", n.id);
        o.addProperty("Type", n.type);
        o.addProperty("IsRead", n.readBy.contains(viewer) ? 1 : 0);
        o.add("User", person(owner));
        o.add("Sender", person(sender));
        JsonObject time = new JsonObject();
        time.addProperty("CreateTime", n.createTime);
        o.add("Time", time);
        o.addProperty("PublishTime", n.createTime);
        JsonObject info = new JsonObject();
        info.addProperty("Cmei", n.sn);
        info.addProperty("AuthCode", n.authCode);
        info.addProperty("Uid", n.senderId);
        o.add("Info", info);

        boolean info5 = n.authCode == 5;
        o.addProperty("Title", info5 ? "设备通知" : "设备授权申请");
        o.addProperty("Content", info5 ? "用户" + who + "使用了您的设备" + n.sn : "用户" + who + "申请使用您的设备" + n.sn);
        o.addProperty("TitleEn", info5 ? "Device notice" : "Device authorization request");
        o.addProperty("ContentEn", info5 ? "User " + who + " used your device " + n.sn : "User " + who + " asks to use your device " + n.sn);
        o.addProperty("SendTitle", "授权申请已发送");
        o.addProperty("SendContent", "已向设备" + n.sn + "的主人申请授权，请等待处理");
        o.addProperty("SendTitleEn", "Authorization request sent");
        o.addProperty("SendContentEn", "You asked the owner of device " + n.sn + " for access; waiting for the answer");
        boolean granted = n.authCode == 1;
        o.addProperty("SendResultTitle", granted ? "授权申请已通过" : "授权申请被拒绝");
        o.addProperty("SendResultContent", granted ? "您已获得设备" + n.sn + "的使用授权"
                : "设备" + n.sn + "的主人拒绝了您的授权申请");
        o.addProperty("SendResultTitleEn", granted ? "Authorization granted" : "Authorization denied");
        o.addProperty("SendResultContentEn", granted ? "You may now use device " + n.sn
                : "The owner of device " + n.sn + " turned your request down");
        o.addProperty("ResultTitle", granted ? "已同意授权" : "已拒绝授权");
        o.addProperty("ResultContent", granted ? "您已同意" + who + "使用设备" + n.sn
                : "您已拒绝" + who + "使用设备" + n.sn);
        o.addProperty("ResultTitleEn", granted ? "Authorization given" : "Authorization refused");
        o.addProperty("ResultContentEn", granted ? "You let " + who + " use device " + n.sn
                : "You refused " + who + " the use of device " + n.sn);
        return o;
    }

    private static JsonObject person(CloudState.User user) {
        JsonObject p = new JsonObject();
        p.addProperty("Id", user == null ? "" : user.id);
        p.addProperty("Name", user == null ? "" : user.displayName());
        return p;
    }
}
