/*
 * Builds the request parameters for the three personal-settings operations and hands each map to
 * the caller's CallbackRequest, together with a numeric command and the server address. Host and
 * port are read from UserPrefs on every call, so a changed setting takes effect on the next
 * request; missing values fall back to the built-in defaults.
 */
package com.talvatia.smarthome.activity.personal.mvp;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/****************************************
 * 功能说明: 版本检查、头像与昵称修改 Model
 *****************************************/
public final class AppVersionModel implements AppVersionContract.Model {


    @Override
    public void checkVersion(Context context, CallbackRequest callbackRequest) {
        // A HashMap keeps no key order, so the receiver must not depend on the order of
        // parameters.
        Map<String ,Object> linkedHashMap = new HashMap<>();
        linkedHashMap.put("Type" , 1);
        linkedHashMap.put("App",2);
        // 版本查询请求
        callbackRequest.send( context , linkedHashMap ,
                6291484, UserPrefs.getString("server_ip", "server.example") , UserPrefs.getInt("tcp_port_num", 52000) );
    }

    @Override
    public void uploadHead(Context context, String headUrl, CallbackRequest callbackRequest) {
        Map<String ,Object> linkedHashMap = new HashMap<>();
        linkedHashMap.put( "Head" , headUrl );
        // The user id comes from stored preferences; an absent id is sent as an empty string
        // rather than left out.
        linkedHashMap.put( "UserId" , UserPrefs.getString("user_id", "") );
        // 头像修改请求
        callbackRequest.send( context , linkedHashMap ,
                4194324, UserPrefs.getString("server_ip", "server.example") , UserPrefs.getInt("tcp_port_num", 52000) );
    }

    @Override
    public void changeNickname(Context context, String nickname, CallbackRequest callbackRequest) {
        Map<String ,Object> linkedHashMap = new HashMap<>();
        linkedHashMap.put( "UserId" ,UserPrefs.getString("user_id", "") );
        linkedHashMap.put( "NickName"  ,nickname );
        // 昵称修改请求
        callbackRequest.send( context , linkedHashMap ,
                4194322, UserPrefs.getString("server_ip", "server.example") , UserPrefs.getInt("tcp_port_num", 52000) );
    }
}
