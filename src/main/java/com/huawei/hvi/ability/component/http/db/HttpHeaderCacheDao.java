package com.huawei.hvi.ability.component.http.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.hvi.ability.component.db.dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The table of HttpHeaderCache rows (Last-Modified and Expires per cache key), keyed by the cache
 * key.
 */
public class HttpHeaderCacheDao extends AbstractDao<HttpHeaderCache, String> {
    public static final String TABLENAME = "HTTP_HEADER_CACHE";

    /**
     * The table's columns.
     */
    public static class Properties {
        public static final Property CACHE_KEY = new Property(0, String.class, "cacheKey", true, "CACHE_KEY");
        public static final Property LAST_MODIFY = new Property(1, String.class, "lastModify", false, "LAST_MODIFY");
        public static final Property EXPIRES = new Property(2, String.class, "expires", false, "EXPIRES");
    }

    public HttpHeaderCacheDao(DaoConfig config) {
        super(config);
    }

    public HttpHeaderCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + TABLENAME + "\" (\"CACHE_KEY\" TEXT PRIMARY KEY NOT NULL,"
            + "\"LAST_MODIFY\" TEXT,\"EXPIRES\" TEXT);");
    }

    public static void dropTable(Database db) {
        db.execSQL("DROP TABLE IF EXISTS \"" + TABLENAME + "\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HttpHeaderCache entity) {
        stmt.clearBindings();
        bindString(stmt, 1, entity.getCacheKey());
        bindString(stmt, 2, entity.getLastModify());
        bindString(stmt, 3, entity.getExpires());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HttpHeaderCache entity) {
        stmt.clearBindings();
        String[] values = {entity.getCacheKey(), entity.getLastModify(), entity.getExpires()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 1, values[i]);
            }
        }
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public HttpHeaderCache readEntity(Cursor cursor, int offset) {
        HttpHeaderCache entity = new HttpHeaderCache();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HttpHeaderCache entity, int offset) {
        entity.setCacheKey(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setLastModify(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExpires(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(HttpHeaderCache entity, long rowId) {
        return entity.getCacheKey();
    }

    @Override
    public String getKey(HttpHeaderCache entity) {
        return entity == null ? null : entity.getCacheKey();
    }

    @Override
    public boolean hasKey(HttpHeaderCache entity) {
        return entity.getCacheKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
