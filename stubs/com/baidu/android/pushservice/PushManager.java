// Stand-in for the Baidu push SDK (a push service, not served): startWork keeps the login type and api key,
// setTags / delTags keep the app's tags; nothing is sent, so no bind or message ever arrives from a server.
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class PushManager {
    public static int sLoginType;
    public static String sApiKey;
    public static final Set<String> sTags = new CopyOnWriteArraySet<>();

    public static void startWork(Context context, int loginType, String apiKey) {
        sLoginType = loginType;
        sApiKey = apiKey;
    }

    public static void setTags(Context context, List<String> tags) {
        sTags.addAll(tags);
    }

    public static void delTags(Context context, List<String> tags) {
        sTags.removeAll(tags);
    }
}
