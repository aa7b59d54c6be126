/*
 * Maps DeviceModel entities to the DEVICE_MODEL table for greenDAO. Properties fixes each field's
 * ordinal and column name, and createTable lists the fourteen columns in the same order.
 * bindValues writes an entity's fields into a statement at ordinal plus one, and readEntity reads
 * a row back at offset plus ordinal. Changing a column or a property means changing all four
 * together, or values land in the wrong columns.
 */
package com.dallatia.camviewplus.db;

import android.database.Cursor;

import com.dallatia.camviewplus.model.DeviceModel;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "DEVICE_MODEL" (as greenDAO generates it). */
public class DeviceModelDao extends LongKeyDao<DeviceModel> {
    public static final String TABLENAME = "DEVICE_MODEL";

    public static class Properties {
        /**
         * The key is a Long so a new entity can have none yet; the table's AUTOINCREMENT column
         * assigns one on insert.
         */
        public final static Property PrimaryKey = new Property(0, Long.class, "primaryKey", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "ADDRESS");
        /**
         * Primitive properties map to NOT NULL columns in createTable, while the String ones allow
         * NULL.
         */
        public final static Property Port = new Property(2, int.class, "port", false, "PORT");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property Password = new Property(4, String.class, "password", false, "PASSWORD");
        public final static Property EncryptedPassword = new Property(5, String.class, "encryptedPassword", false, "ENCRYPTED_PASSWORD");
        public final static Property Protocol = new Property(6, String.class, "protocol", false, "PROTOCOL");
        public final static Property DevName = new Property(7, String.class, "devName", false, "DEV_NAME");
        public final static Property PushOn = new Property(8, int.class, "pushOn", false, "PUSH_ON");
        public final static Property PushID = new Property(9, String.class, "pushID", false, "PUSH_ID");
        public final static Property PushType = new Property(10, int.class, "pushType", false, "PUSH_TYPE");
        public final static Property DeviceIndex = new Property(11, int.class, "deviceIndex", false, "DEVICE_INDEX");
        /**
         * Booleans are stored in INTEGER columns as 1 or 0.
         */
        public final static Property Top = new Property(12, boolean.class, "top", false, "TOP");
        public final static Property SupportPersonRecord = new Property(13, boolean.class, "supportPersonRecord", false, "SUPPORT_PERSON_RECORD");
    }

    public DeviceModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating an already existing table fails; DaoMaster passes false
        // only on a new database.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DEVICE_MODEL\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"ADDRESS\" TEXT,\"PORT\" INTEGER NOT NULL,\"USER_NAME\" TEXT,\"PASSWORD\" TEXT,\"ENCRYPTED_PASSWORD\" TEXT,"
                + "\"PROTOCOL\" TEXT,\"DEV_NAME\" TEXT,\"PUSH_ON\" INTEGER NOT NULL,\"PUSH_ID\" TEXT,\"PUSH_TYPE\" INTEGER NOT NULL,"
                + "\"DEVICE_INDEX\" INTEGER NOT NULL,\"TOP\" INTEGER NOT NULL,\"SUPPORT_PERSON_RECORD\" INTEGER NOT NULL);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DeviceModel entity) {
        // The key always goes first; each later field binds at its ordinal plus one, because
        // statement parameters count from 1.
        bindKey(stmt, entity.getPrimaryKey());
        bindString(stmt, 2, entity.getAddress());
        // The port, ordinal 2, binds at parameter 3 as a long.
        stmt.bindLong(3, entity.getPort());
        bindString(stmt, 4, entity.getUserName());
        bindString(stmt, 5, entity.getPassword());
        bindString(stmt, 6, entity.getEncryptedPassword());
        bindString(stmt, 7, entity.getProtocol());
        bindString(stmt, 8, entity.getDevName());
        stmt.bindLong(9, entity.getPushOn());
        // Parameter 10 is the push id, ordinal 9; the int push fields on either side bind with
        // bindLong.
        bindString(stmt, 10, entity.getPushID());
        stmt.bindLong(11, entity.getPushType());
        stmt.bindLong(12, entity.getDeviceIndex());
        // Top, ordinal 12, binds at parameter 13: true becomes 1 and false becomes 0.
        stmt.bindLong(13, entity.getTop() ? 1L : 0L);
        // The last parameter is 14, one more than the highest ordinal 13, matching the fourteen
        // columns.
        stmt.bindLong(14, entity.getSupportPersonRecord() ? 1L : 0L);
    }

    @Override
    protected void readEntity(Cursor cursor, DeviceModel entity, int offset) {
        // The key sits at offset itself; each later field is read at offset plus its ordinal.
        entity.setPrimaryKey(readKey(cursor, offset));
        entity.setAddress(readString(cursor, offset + 1));
        // For example the port, ordinal 2, is read at offset + 2, the same column bindValues
        // filled through parameter 3.
        entity.setPort(cursor.getInt(offset + 2));
        entity.setUserName(readString(cursor, offset + 3));
        entity.setPassword(readString(cursor, offset + 4));
        entity.setEncryptedPassword(readString(cursor, offset + 5));
        entity.setProtocol(readString(cursor, offset + 6));
        entity.setDevName(readString(cursor, offset + 7));
        // Int columns are read with getInt, matching the int properties that bindValues wrote with
        // bindLong.
        entity.setPushOn(cursor.getInt(offset + 8));
        entity.setPushID(readString(cursor, offset + 9));
        entity.setPushType(cursor.getInt(offset + 10));
        entity.setDeviceIndex(cursor.getInt(offset + 11));
        // Any nonzero stored value reads back as true, so both 1 and any other integer mean true.
        entity.setTop(cursor.getShort(offset + 12) != 0);
        // The last column, offset + 13, must stay last in createTable and in Properties for this
        // read to line up.
        entity.setSupportPersonRecord(cursor.getShort(offset + 13) != 0);
    }

    @Override
    protected DeviceModel newEntity() {
        // greenDAO fills the new entity through readEntity, so it starts with empty fields.
        return new DeviceModel();
    }

    @Override
    protected void setKey(DeviceModel entity, Long key) {
        entity.setPrimaryKey(key);
    }

    @Override
    protected Long getKey(DeviceModel entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getPrimaryKey() : null;
    }
}
