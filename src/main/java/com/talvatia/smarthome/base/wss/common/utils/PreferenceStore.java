/*
 * Saves a list as one JSON string under a key in a private SharedPreferences file and reads it
 * back as typed objects.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过Gson序列化，在SharedPreferences中存取集合
 */
public final class PreferenceStore {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public PreferenceStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public final <T> void putList(String tag, List<T> datalist) {
        if (datalist == null) {
            return;
        }

        Gson gson = new Gson();
        String json = gson.toJson(datalist);

        // clear() also drops every other key in this file, so each store keeps only the latest
        // list written; commit writes synchronously.
        editor.clear();
        editor.putString(tag, json);
        // apply与commit都可以将Editor对象中的数据更新到SharedPreferences对象中
        editor.commit();
    }

    public final <T> List<T> getList(String tag, Class<T> clazz) {
        List<T> objectList = new ArrayList<>();
        // A missing key gives an empty list; a stored but malformed value makes fromJsonList
        // throw.
        String json = preferences.getString(tag, null);
        if (json == null) {
            return objectList;
        }

        objectList = JsonUtils.fromJsonList(json, clazz);
        return objectList;
    }
}
