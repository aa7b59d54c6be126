/*
 * Shared base for greenDAO DAOs whose entity key is a Long autoincrement column, at statement
 * index 1 and cursor offset 0. Subclasses supply newEntity, setKey, getKey, the DatabaseStatement
 * form of bindValues and the entity-filling form of readEntity. This class routes greenDAO's
 * SQLiteStatement and entity-creating callbacks to those, and copies the row id back into the
 * entity after an insert.
 */
package com.dallatia.camviewplus.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** What every generated DAO of an entity with a Long autoincrement key repeats. */
public abstract class LongKeyDao<T> extends AbstractDao<T, Long> {

    LongKeyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    protected abstract T newEntity();

    protected abstract void setKey(T entity, Long key);

    @Override
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        // Wraps the raw Android statement so that subclasses bind through the single
        // DatabaseStatement overload.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final T readEntity(Cursor cursor, int offset) {
        T entity = newEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected final Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected final Long updateKeyAfterInsert(T entity, long rowId) {
        // Writes SQLite's rowId into the entity, so a newly inserted entity has a key and later
        // update calls find its row.
        setKey(entity, rowId);
        return rowId;
    }

    @Override
    protected final boolean hasKey(T entity) {
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    static void bindKey(DatabaseStatement stmt, Long key) {
        // Clearing first drops the values from the statement's previous use. Fields that
        // bindString skips as null then end up NULL rather than stale.
        stmt.clearBindings();
        if (key != null) {
            stmt.bindLong(1, key);
        }
    }

    static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    static String readString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }
}
