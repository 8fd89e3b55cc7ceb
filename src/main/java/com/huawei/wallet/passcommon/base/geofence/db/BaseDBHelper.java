/*
 * Gives each table helper typed count, existence, delete, find, save and update operations by
 * pairing a DBManager with the table name, entity class and SQL builders that a subclass supplies.
 * Finds pass the entity class so DBManager can map rows back into objects. Saves and updates first
 * turn each entity into an SqlInfo, and the list forms send all of them to DBManager as one batch.
 */
package com.huawei.wallet.passcommon.base.geofence.db;

import android.content.Context;

import com.huawei.wallet.passcommon.base.beacon.db.BeaconDatabase;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDBHelper<T> {

    /**
     * Chosen once in a constructor and shared by every call; the geofence path takes it from the
     * GeofenceDatabase singleton.
     */
    public final DBManager dbManager;

    public BaseDBHelper(Context context) {
        dbManager = GeofenceDatabase.getInstance(context).getDbManager();
    }

    public BaseDBHelper(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    /**
     * Any productFlavors other than "type_beacon_db", including null, falls back to the geofence
     * database.
     */
    public BaseDBHelper(Context context, String productFlavors) {
        if ("type_beacon_db".equals(productFlavors)) {
            dbManager = BeaconDatabase.getBeaconDatabase(context).getDBManager();
        } else {
            dbManager = GeofenceDatabase.getInstance(context).getDbManager();
        }
    }

    /**
     * DBManager's int count is widened to long, so -1 still signals a failed count.
     */
    public long count(String whereClause, String[] whereArgs) {
        return this.dbManager.count(getTableName(), whereClause, whereArgs);
    }

    public boolean exists(String whereClause, String[] whereArgs) {
        return isExist(whereClause, whereArgs);
    }

    public boolean delete(String whereClause, String[] whereArgs) {
        return this.dbManager.deleteEntity(getTableName(), whereClause, whereArgs);
    }

    public List<T> findAll(String whereClause, String extraClause, String[] whereArgs) {
        return this.dbManager.findAll(getEntityClass(), getTableName(), whereClause, extraClause, whereArgs);
    }

    public T findFirst(String whereClause, String extraClause, String[] whereArgs) {
        return this.dbManager.findFirst(getEntityClass(), getTableName(), whereClause, extraClause, whereArgs);
    }

    public abstract SqlInfo buildInsertSql(T t);

    public abstract SqlInfo buildUpdateSql(T t);

    public abstract Class<T> getEntityClass();

    public abstract String getTableName();

    public boolean isExist(String whereClause, String[] whereArgs) {
        return this.dbManager.isExist(getTableName(), whereClause, whereArgs);
    }

    public boolean save(T t) {
        return this.dbManager.save(buildInsertSql(t));
    }

    /**
     * An empty list returns false without touching the database; otherwise one insert is built per
     * entity and DBManager.saveAll runs them in one transaction.
     */
    public boolean saveAll(List<T> list) {
        if (list.size() > 0) {
            List<SqlInfo> arrayList = new ArrayList<>();
            for (T entity : list) {
                arrayList.add(buildInsertSql(entity));
            }
            return this.dbManager.saveAll(arrayList);
        }
        return false;
    }

    public boolean update(T t) {
        return this.dbManager.update(buildUpdateSql(t));
    }

    /**
     * Same pattern as saveAll, building one update statement per entity and handing the batch to
     * DBManager.updateAll.
     */
    public boolean updateAll(List<T> list) {
        if (list.size() > 0) {
            List<SqlInfo> arrayList = new ArrayList<>();
            for (T entity : list) {
                arrayList.add(buildUpdateSql(entity));
            }
            return this.dbManager.updateAll(arrayList);
        }
        return false;
    }
}
