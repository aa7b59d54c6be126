package com.dallatia.camviewplus.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    /** The object the JSON text describes; null for null or malformed text. */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            return GSON.fromJson(json, classOfT);
        } catch (JsonParseException e) {
            LogUtils.e("GsonUtil", "fromJson %s: %s", classOfT.getSimpleName(), e.getMessage());
            return null;
        }
    }
}
