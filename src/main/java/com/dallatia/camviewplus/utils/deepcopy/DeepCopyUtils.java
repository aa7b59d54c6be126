package com.dallatia.camviewplus.utils.deepcopy;

import com.google.gson.Gson;

public class DeepCopyUtils {
    private static final Gson GSON = new Gson();

    /** A copy of a bean that shares no object with it (made through its JSON form). */
    @SuppressWarnings("unchecked")
    public static <T> T copy(T source) {
        return source == null ? null : (T) GSON.fromJson(GSON.toJson(source), source.getClass());
    }
}
