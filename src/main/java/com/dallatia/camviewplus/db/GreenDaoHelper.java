package com.dallatia.camviewplus.db;

import com.blankj.utilcode.util.Utils;
import com.dallatia.camviewplus.utils.configapp.ProductConfigRegistry;

/**
 * The app's database, named after the product's db path. It is (re)opened when it is closed or its
 * file is gone; the repositories reload their lists when the session changes.
 */
public class GreenDaoHelper {
    private static DaoSession sDaoSession;

    public static synchronized void checkDbAndInit() {
        String name = ProductConfigRegistry.productConfig.getOldDbPath() + ".db";
        if (sDaoSession == null || !sDaoSession.getDatabase().isOpen() || !Utils.getApp().getDatabasePath(name).exists()) {
            if (sDaoSession != null) {
                sDaoSession.getDatabase().close();
            }
            sDaoSession = new DaoMaster(new DaoMaster.OpenHelper(Utils.getApp(), name).getWritableDb()).newSession();
        }
    }

    public static DaoSession getDaoSession() {
        checkDbAndInit();
        return sDaoSession;
    }

    public static DeviceModelDao getDeviceModelDao() {
        return getDaoSession().getDeviceModelDao();
    }

    public static ChannelModelDao getChannelModelDao() {
        return getDaoSession().getChannelModelDao();
    }
}
