/*
 * Wraps one lazily built Gson with default settings, turning conversion failures into empty or
 * null results instead of exceptions, except in list parsing.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class JsonUtils {

    private static Gson gson;

    private static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .create();
        }

        return gson;
    }

    public static <T> String toJson(T object) {
        String json;
        try {
            // Any serialization error is printed and turned into an empty string.
            json = getGson().toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
            json = "";
        }

        return json;
    }

    public static <T> T fromJson(String strJson, Class<T> type) {
        try {
            // Returns null both when parsing fails and when Gson itself yields null, such as for
            // null input, so callers cannot tell these two cases apart.
            return getGson().fromJson(strJson, type);
        } catch (Throwable ignored) {
        }

        return null;
    }

    // 先解析为JsonObject列表，再逐个转换为目标类型
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        // Unlike fromJson, malformed input throws here; null or an empty array yields an empty
        // list.
        ArrayList<JsonObject> jsonObjects = getGson().fromJson(json, type);

        List<T> array = new ArrayList<>();
        if (jsonObjects == null || jsonObjects.isEmpty()) {
            return array;
        }

        // Each array element must be a JSON object; for [{...},{...}] the two objects are
        // converted one by one with clazz, and any that come back null are dropped.
        for (JsonObject jsonObject : jsonObjects) {
            T repostModel = getGson().fromJson(jsonObject, clazz);
            if (repostModel != null) {
                array.add(repostModel);
            }
        }

        return array;
    }
}
