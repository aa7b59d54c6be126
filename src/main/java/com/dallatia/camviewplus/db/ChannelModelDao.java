/*
 * Maps ChannelModel entities to the CHANNEL_MODEL table for greenDAO. Properties names each
 * field's ordinal and column, createTable lays the columns out in that order, and bindValues and
 * readEntity convert between an entity and a statement or cursor row by those positions. Each
 * channel refers to its device through the DEVICE_KEY column.
 */
package com.dallatia.camviewplus.db;

import android.database.Cursor;

import com.dallatia.camviewplus.model.ChannelModel;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "CHANNEL_MODEL" (as greenDAO generates it). */
public class ChannelModelDao extends LongKeyDao<ChannelModel> {
    public static final String TABLENAME = "CHANNEL_MODEL";

    public static class Properties {
        public final static Property PrimaryKey = new Property(0, Long.class, "primaryKey", true, "_id");
        /**
         * A Long, not a primitive, so a channel can have no device; its column is the only INTEGER
         * here that allows NULL.
         */
        public final static Property DeviceKey = new Property(1, Long.class, "deviceKey", false, "DEVICE_KEY");
        public final static Property ChannelNO = new Property(2, int.class, "channelNO", false, "CHANNEL_NO");
        public final static Property ChannelName = new Property(3, String.class, "channelName", false, "CHANNEL_NAME");
    }

    public ChannelModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"CHANNEL_MODEL\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"DEVICE_KEY\" INTEGER,\"CHANNEL_NO\" INTEGER NOT NULL,\"CHANNEL_NAME\" TEXT);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ChannelModel entity) {
        bindKey(stmt, entity.getPrimaryKey());
        // bindLong takes a primitive long, so a null Long would fail on unboxing; a null key
        // leaves parameter 2 unbound instead.
        if (entity.getDeviceKey() != null) {
            stmt.bindLong(2, entity.getDeviceKey());
        }
        // Ordinal n binds at parameter n + 1: the channel number, ordinal 2, goes to parameter 3.
        stmt.bindLong(3, entity.getChannelNO());
        bindString(stmt, 4, entity.getChannelName());
    }

    @Override
    protected void readEntity(Cursor cursor, ChannelModel entity, int offset) {
        entity.setPrimaryKey(readKey(cursor, offset));
        // The device key is read with the same helper as the primary key, giving a Long for the
        // nullable column.
        entity.setDeviceKey(readKey(cursor, offset + 1));
        entity.setChannelNO(cursor.getInt(offset + 2));
        entity.setChannelName(readString(cursor, offset + 3));
    }

    @Override
    protected ChannelModel newEntity() {
        return new ChannelModel();
    }

    @Override
    protected void setKey(ChannelModel entity, Long key) {
        entity.setPrimaryKey(key);
    }

    @Override
    protected Long getKey(ChannelModel entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getPrimaryKey() : null;
    }
}
