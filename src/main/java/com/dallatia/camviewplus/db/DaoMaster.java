/*
 * Ties the app's schema together for greenDAO: it registers the four DAO classes with the
 * database, creates their tables, and opens sessions that each get their own copy of the DAO
 * configs. OpenHelper creates every table when the database file is first made.
 */
package com.dallatia.camviewplus.db;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** Master of the app's schema (as greenDAO generates it). */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the master and to OpenHelper, so the opened database and the registered
     * schema carry the same version number.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * The four tables do not reference each other through SQL constraints in the shown statements,
     * so the creation order does not matter for them.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DeviceModelDao.createTable(db, ifNotExists);
        ChannelModelDao.createTable(db, ifNotExists);
        AlarmInfoModelDao.createTable(db, ifNotExists);
        GroupModelDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering adds each DAO's config to daoConfigMap, which newSession hands to every
        // DaoSession.
        registerDaoClass(DeviceModelDao.class);
        registerDaoClass(ChannelModelDao.class);
        registerDaoClass(AlarmInfoModelDao.class);
        registerDaoClass(GroupModelDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default session uses a session-wide identity scope, so loading the same key twice in
        // one session gives back the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables on the database's first open. */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false because onCreate runs only on a brand-new database, where none of the
            // tables exist yet.
            createAllTables(db, false);
        }
    }
}
