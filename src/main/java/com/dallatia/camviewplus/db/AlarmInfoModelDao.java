/*
 * Maps AlarmInfoModel entities to the ALARM_INFO_MODEL table for greenDAO. Properties gives each
 * field its ordinal and column name, createTable builds the table with the columns in that same
 * order, bindValues writes an entity into an insert or update statement, and readEntity fills an
 * entity from a cursor row. Both directions depend on the column order in createTable matching the
 * property ordinals.
 */
package com.dallatia.camviewplus.db;

import android.database.Cursor;

import com.dallatia.camviewplus.model.AlarmInfoModel;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "ALARM_INFO_MODEL" (as greenDAO generates it). */
public class AlarmInfoModelDao extends LongKeyDao<AlarmInfoModel> {
    public static final String TABLENAME = "ALARM_INFO_MODEL";

    public static class Properties {
        /**
         * Ordinal 0 is the key column "_id"; the numbers of the other properties match their
         * column positions in createTable.
         */
        public final static Property PrimaryKey = new Property(0, Long.class, "primaryKey", true, "_id");
        public final static Property PushID = new Property(1, String.class, "pushID", false, "PUSH_ID");
        public final static Property DevName = new Property(2, String.class, "devName", false, "DEV_NAME");
        public final static Property ChannelID = new Property(3, String.class, "channelID", false, "CHANNEL_ID");
        public final static Property AlarmType = new Property(4, int.class, "alarmType", false, "ALARM_TYPE");
        public final static Property AlarmTime = new Property(5, long.class, "alarmTime", false, "ALARM_TIME");
        public final static Property Selected = new Property(6, boolean.class, "selected", false, "SELECTED");
    }

    public AlarmInfoModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone rather than failing; the integer
        // columns are NOT NULL because they hold primitives.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"ALARM_INFO_MODEL\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"PUSH_ID\" TEXT,\"DEV_NAME\" TEXT,\"CHANNEL_ID\" TEXT,\"ALARM_TYPE\" INTEGER NOT NULL,"
                + "\"ALARM_TIME\" INTEGER NOT NULL,\"SELECTED\" INTEGER NOT NULL);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, AlarmInfoModel entity) {
        // Statement parameters are numbered from 1, so a property with ordinal n binds at n + 1;
        // the key goes first.
        bindKey(stmt, entity.getPrimaryKey());
        bindString(stmt, 2, entity.getPushID());
        bindString(stmt, 3, entity.getDevName());
        bindString(stmt, 4, entity.getChannelID());
        stmt.bindLong(5, entity.getAlarmType());
        stmt.bindLong(6, entity.getAlarmTime());
        // The boolean is stored as 1 or 0 in an INTEGER column, since SQLite has no boolean type.
        stmt.bindLong(7, entity.getSelected() ? 1L : 0L);
    }

    @Override
    protected void readEntity(Cursor cursor, AlarmInfoModel entity, int offset) {
        // A row's columns start at offset, so ordinal n is read at offset + n; for example
        // alarmTime, ordinal 5, is read at offset + 5.
        entity.setPrimaryKey(readKey(cursor, offset));
        entity.setPushID(readString(cursor, offset + 1));
        entity.setDevName(readString(cursor, offset + 2));
        entity.setChannelID(readString(cursor, offset + 3));
        entity.setAlarmType(cursor.getInt(offset + 4));
        entity.setAlarmTime(cursor.getLong(offset + 5));
        // Any nonzero stored value reads back as true.
        entity.setSelected(cursor.getShort(offset + 6) != 0);
    }

    @Override
    protected AlarmInfoModel newEntity() {
        return new AlarmInfoModel();
    }

    @Override
    protected void setKey(AlarmInfoModel entity, Long key) {
        entity.setPrimaryKey(key);
    }

    @Override
    protected Long getKey(AlarmInfoModel entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getPrimaryKey() : null;
    }
}
