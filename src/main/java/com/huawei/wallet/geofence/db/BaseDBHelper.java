/*
 * Gives each table helper the common insert, batch insert, delete, update, exists, count and query
 * calls, all forwarded to one shared DBManager. A subclass supplies only its entity class, table
 * name and SqlInfo builders, and the base class turns entities into SqlInfo objects before handing
 * them over. Query helpers pass clause text through unchanged, so callers write complete clauses
 * themselves.
 */
package com.huawei.wallet.geofence.db;

import android.content.Context;

import com.huawei.wallet.beacon.db.BeaconDatabase;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDBHelper<T> {
    protected final DBManager dbManager;

    protected BaseDBHelper(Context context) {
        dbManager = GeofenceDatabase.getInstance(context).getDBManager();
    }

    /**
     * The beacon database is chosen only when dbName equals "type_beacon_db". Any other name,
     * including null, falls back to the geofence database.
     */
    public BaseDBHelper(Context context, String dbName) {
        if ("type_beacon_db".equals(dbName)) {
            dbManager = BeaconDatabase.getInstance(context).getDBManager();
        } else {
            dbManager = GeofenceDatabase.getInstance(context).getDBManager();
        }
    }

    protected abstract Class<T> getEntityClass();

    protected abstract String getTableName();

    protected abstract SqlInfo buildInsertSqlInfo(T entity);

    public boolean save(T entity) {
        return dbManager.save(buildInsertSqlInfo(entity));
    }

    /**
     * The list must not be null. An empty list returns false without touching the database;
     * otherwise all inserts run in one DBManager transaction.
     */
    public boolean saveAll(List<T> entityList) {
        if (entityList.size() > 0) {
            List<SqlInfo> sqlInfoList = new ArrayList();
            for (T entity : entityList) {
                sqlInfoList.add(buildInsertSqlInfo(entity));
            }
            return dbManager.saveAll(sqlInfoList);
        }
        return false;
    }

    public boolean delete(String whereClause, String[] whereArgs) {
        return dbManager.delete(getTableName(), whereClause, whereArgs);
    }

    protected abstract SqlInfo buildUpdateSqlInfo(T entity);

    public boolean update(T entity) {
        return dbManager.update(buildUpdateSqlInfo(entity));
    }

    public boolean updateAll(List<T> entityList) {
        if (entityList.size() > 0) {
            List<SqlInfo> sqlInfoList = new ArrayList();
            for (T entity : entityList) {
                sqlInfoList.add(buildUpdateSqlInfo(entity));
            }
            return dbManager.updateAll(sqlInfoList);
        }
        return false;
    }

    public boolean isExist(String whereClause, String[] whereArgs) {
        return dbManager.exist(getTableName(), whereClause, whereArgs);
    }

    public long count(String whereClause, String[] whereArgs) {
        return (long) dbManager.count(getTableName(), whereClause, whereArgs);
    }

    /**
     * selection must carry its own keyword: "where serialNumber = ?" on the geofence table yields
     * "select * from geofence where serialNumber = ?". orderBy likewise must start with "order
     * by".
     */
    public T findFirst(String selection, String orderBy, String[] selectionArgs) {
        return dbManager.findFirst(getEntityClass(), getTableName(), selection, orderBy, selectionArgs);
    }

    public List<T> findAll(String selection, String orderBy, String[] selectionArgs) {
        return dbManager.findAll(getEntityClass(), getTableName(), selection, orderBy, selectionArgs);
    }
}
