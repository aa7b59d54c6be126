package com.dallatia.camviewplus.notification;

import com.blankj.utilcode.util.Utils;
import com.dallatia.camviewplus.utils.PreferenceUtils;

/** The phone's FCM token. No Firebase in this build: the token is the one kept under "fcmToken", and deleting it clears that. */
public class FcmTokenHolder {

    /** Blocking, as the Firebase call is: run it off the main thread. */
    public static void deleteFirebaseToken() {
        PreferenceUtils.setString(Utils.getApp(), "fcmToken", "");
    }
}
