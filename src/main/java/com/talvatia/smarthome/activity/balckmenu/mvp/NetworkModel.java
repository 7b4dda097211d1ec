/*
 * Builds request arguments for each Contract.Model call and hands them to the supplied callback's
 * send method. The three CallbackRequest calls put the serial and company id (the queries also the
 * user id from UserPrefs) into a map and send it with a fixed numeric identifier to the server
 * host and port stored in UserPrefs, falling back to defaults when unset. The NetRequest calls
 * pass the Activity and an identifier, with either no arguments or a single "data" map.
 */
package com.talvatia.smarthome.activity.balckmenu.mvp;

import android.app.Activity;
import android.content.Context;

import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.model.BlacMenuData;
import com.talvatia.smarthome.model.ConnectWirelessData;
import com.talvatia.smarthome.model.face.FaceBlackList;
import com.talvatia.smarthome.model.face.FaceDeviceList;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NetworkModel implements Contract.Model {

    @Override
    public void queryBlackMenu(Context context, String sn, String cid, CallbackRequest<BlacMenuData> callback) {
        // Key spelling differs between requests ("CompanyId" here, "CompanyID" in setMacFilter);
        // renaming either changes what is sent.
        Map<String, Object> args = new HashMap<>();
        args.put("Uid", UserPrefs.getString("user_id",""));
        args.put("Sn", sn);
        args.put("CompanyId", cid);
                callback.send(context, args, 3145741,
                UserPrefs.getString("server_ip", "gateway.example"),
                        UserPrefs.getInt("tcp_port_num", 52000));


    }

    @Override
    public void connectWireless(Context context, String sn, String cid, CallbackRequest<ConnectWirelessData> callback) {
        Map<String, Object> args = new HashMap<>();
        args.put("Uid", UserPrefs.getString("user_id",""));
        args.put("Sn", sn);
        args.put("CompanyId", cid);

                callback.send(context, args, 3145740,
                UserPrefs.getString("server_ip", "gateway.example"),
                        UserPrefs.getInt("tcp_port_num", 52000));


    }

    @Override
    public void setMacFilter(Context context, String sn, String cid,int isOpen, List<String> macs, CallbackRequest<Object> callback) {
        // No user id is added here, and the MAC list goes as a List object under "Mac".
        Map<String, Object> args = new HashMap<>();
        args.put("CompanyID", cid);
        args.put("Sn", sn);
        args.put("MacFilterSwitch", isOpen);
        args.put("Mac", macs);
        callback.send(context, args, 3145742,
                UserPrefs.getString("server_ip", "gateway.example"),
                        UserPrefs.getInt("tcp_port_num", 52000));

    }

    @Override
    public void queryFaceDevices(Activity activity, NetRequest<FaceDeviceList> callback) {
        // Null arguments: only the identifier is sent.
        callback.send(activity,null, 8213);

    }

    @Override
    public void queryFaceBlackList(Activity activity, NetRequest<FaceBlackList> callback) {
        callback.send(activity,null, 8207);
    }

    @Override
    public void setMacFilterEntries(Activity activity, int macFilterSwitch, List<String> macs, NetRequest<Object> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("MacFilterEnable", macFilterSwitch);
        // MAC addresses are sent as one comma-separated string
        String masString = "";
        // Joins the MACs with commas and no trailing separator, e.g. [A, B, C] gives "A,B,C" and
        // [A] gives "A"; a null or empty list sends "".
        if (macs != null && macs.size() >0) {
            for (int i = 0; i < macs.size(); i++) {
                if (i == macs.size() - 1) {
                    masString += macs.get(i);
                } else {
                    masString += macs.get(i) + ",";
                }
            }
        }
        data.put("MacFilterEntries", masString);
        Map<String, Object> args = new HashMap<>();
        // The entries are nested under a single "data" key rather than sent at the top level.
        args.put("data", data);
        callback.send(activity, args, 8209);
    }
}
