/*
 * Maps rows of the GROUP_MODEL table to GroupModel objects for greenDAO. createTable builds the
 * table, bindValues writes an entity's fields into an insert or update statement, and readEntity
 * fills an entity from a cursor row. Key handling, entity creation and null-aware binding and
 * reading come from LongKeyDao. The column order in Properties, the CREATE statement, the bind
 * indices 1 to 3 and the cursor offsets offset to offset + 2 must all stay in step.
 */
package com.dallatia.camviewplus.db;

import android.database.Cursor;

import com.dallatia.camviewplus.model.GroupModel;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "GROUP_MODEL" (as greenDAO generates it). */
public class GroupModelDao extends LongKeyDao<GroupModel> {
    public static final String TABLENAME = "GROUP_MODEL";

    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks "_id" as the primary key. The ordinal is the column's
         * position, matching bind index 1 and cursor offset + 0.
         */
        public final static Property PrimaryKey = new Property(0, Long.class, "primaryKey", true, "_id");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        public final static Property ChannelKeys = new Property(2, String.class, "channelKeys", false, "CHANNEL_KEYS");
    }

    public GroupModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement adds IF NOT EXISTS, so it can run against a database
        // that already has the table. AUTOINCREMENT lets SQLite assign _id when the key is left
        // unbound.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"GROUP_MODEL\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"GROUP_NAME\" TEXT,\"CHANNEL_KEYS\" TEXT);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, GroupModel entity) {
        // bindKey clears every earlier binding, so it has to run before the string binds. A null
        // key leaves index 1 unbound, and the insert gets a new _id.
        bindKey(stmt, entity.getPrimaryKey());
        // A null name is not bound, so after the clear in bindKey it goes in as SQL NULL.
        bindString(stmt, 2, entity.getGroupName());
        bindString(stmt, 3, entity.getChannelKeys());
    }

    @Override
    protected void readEntity(Cursor cursor, GroupModel entity, int offset) {
        entity.setPrimaryKey(readKey(cursor, offset));
        entity.setGroupName(readString(cursor, offset + 1));
        entity.setChannelKeys(readString(cursor, offset + 2));
    }

    @Override
    protected GroupModel newEntity() {
        return new GroupModel();
    }

    @Override
    protected void setKey(GroupModel entity, Long key) {
        entity.setPrimaryKey(key);
    }

    @Override
    protected Long getKey(GroupModel entity) {
        // A null entity yields a null key, so hasKey reports false for it.
        return entity != null ? entity.getPrimaryKey() : null;
    }
}
