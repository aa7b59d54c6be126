package com.dallatia.network.dallatia.util;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** The Gson of the device HTTP API: field names in snake case on the wire. */
public class GsonHelper {
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).disableHtmlEscaping().create();

    public static Gson getGson() {
        return GSON;
    }
}
