/*
 * Holds one DAO per entity for a single session. The constructor gives each DAO its own copy of
 * the master's config with the chosen identity scope, then registers each DAO under its entity
 * class so the session's entity-based calls can find the right one. The getters hand out those
 * same DAO instances for the session's whole life.
 */
package com.dallatia.camviewplus.db;

import com.dallatia.camviewplus.model.AlarmInfoModel;
import com.dallatia.camviewplus.model.ChannelModel;
import com.dallatia.camviewplus.model.DeviceModel;
import com.dallatia.camviewplus.model.GroupModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** The DAOs of one session (as greenDAO generates it). */
public class DaoSession extends AbstractDaoSession {
    private final DeviceModelDao deviceModelDao;
    private final ChannelModelDao channelModelDao;
    private final AlarmInfoModelDao alarmInfoModelDao;
    private final GroupModelDao groupModelDao;

    /**
     * Expects daoConfigMap to hold a config for each of the four DAO classes, as DaoMaster
     * registers them.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        deviceModelDao = new DeviceModelDao(config(daoConfigMap, DeviceModelDao.class, type), this);
        channelModelDao = new ChannelModelDao(config(daoConfigMap, ChannelModelDao.class, type), this);
        alarmInfoModelDao = new AlarmInfoModelDao(config(daoConfigMap, AlarmInfoModelDao.class, type), this);
        groupModelDao = new GroupModelDao(config(daoConfigMap, GroupModelDao.class, type), this);
        // Maps each entity class to its DAO, which the base session's entity-based methods look
        // up.
        registerDao(DeviceModel.class, deviceModelDao);
        registerDao(ChannelModel.class, channelModelDao);
        registerDao(AlarmInfoModel.class, alarmInfoModelDao);
        registerDao(GroupModel.class, groupModelDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map, Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloning means initIdentityScope changes only this session's copy, not the config shared
        // through the master; a class missing from the map makes get return null and the clone
        // call throw.
        DaoConfig config = map.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    /**
     * Returns the same instance on every call, bound to this session's identity scope.
     */
    public DeviceModelDao getDeviceModelDao() {
        return deviceModelDao;
    }

    public ChannelModelDao getChannelModelDao() {
        return channelModelDao;
    }

    public AlarmInfoModelDao getAlarmInfoModelDao() {
        return alarmInfoModelDao;
    }

    public GroupModelDao getGroupModelDao() {
        return groupModelDao;
    }
}
