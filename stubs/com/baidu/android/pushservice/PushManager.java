// Stand-in for the Baidu push SDK (a push service, not served): startWork keeps the login type and api key
// and sends nothing, so no bind or message ever arrives from a server.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    public static int sLoginType;
    public static String sApiKey;

    public static void startWork(Context context, int loginType, String apiKey) {
        sLoginType = loginType;
        sApiKey = apiKey;
    }
}
