package com.dallatia.camviewplus.usermanager.worker;

import android.app.Application;

import com.dallatia.camviewplus.utils.LogUtils;

/** The user account's sign-in at start. No account service is reachable in this build: the app stays signed out. */
public class LoginManager {

    public static void init(Application application) {
        LogUtils.i("LoginManager", "init: no account service, signed out");
    }
}
