package com.module.utils;

import android.app.Application;

/** Hands the app to the module packages (com.module.*), which keep no Context of their own. */
public class ModuleUtils {
    public static final ModuleUtils INSTANCE = new ModuleUtils();
    private Application mApplication;

    public void init(Application application) {
        mApplication = application;
    }

    public Application getApplication() {
        return mApplication;
    }
}
