/*
 * Maps geofence entities to the "geofence" table of the geofence database through BaseDBHelper,
 * supplying its create statement and a parameterized insert. One instance serves the whole process
 * and is created lazily under the class lock.
 */
package com.huawei.wallet.geofence.db;

import android.content.Context;

import com.huawei.wallet.geofence.entity.GeofenceEntity;

public class GeofenceDBHelper extends BaseDBHelper<GeofenceEntity> {
    private static GeofenceDBHelper instance;

    private GeofenceDBHelper(Context context) {
        super(context);
    }

    public static synchronized GeofenceDBHelper getInstance(Context context) {
        GeofenceDBHelper geofenceDBHelper;
        synchronized (GeofenceDBHelper.class) {
            if (instance == null) {
                instance = new GeofenceDBHelper(context);
            }
            geofenceDBHelper = instance;
        }
        return geofenceDBHelper;
    }

    protected Class<GeofenceEntity> getEntityClass() {
        return GeofenceEntity.class;
    }

    protected String getTableName() {
        return "geofence";
    }

    /**
     * Run from the geofence database's onCreate, which can happen on every open; "if not exists"
     * keeps repeats harmless. id is an autoincrement key, and all four text columns reject null.
     */
    public static String getCreateTableSql() {
        return "create table if not exists " + "geofence" + " (" + "id" + " integer primary key autoincrement" + " not null " + ", " + "requestId" + " text not null" + ", " + "passTypeIdentifier" + " text not null" + ", " + "organizationPassId" + " text not null" + ", " + "serialNumber" + " text not null" + ")";
    }

    /**
     * id is left out so SQLite assigns it, and the four values bind in column order. A null getter
     * value breaks a not null constraint, so save logs the error and returns false.
     */
    protected SqlInfo buildInsertSqlInfo(GeofenceEntity entity) {
        return new SqlInfo("insert into geofence" + " (" + "requestId" + ", " + "passTypeIdentifier" + ", " + "organizationPassId" + ", " + "serialNumber" + ") values (?, ?, ?, ?)", new Object[]{entity.getRequestId(), entity.getPassTypeIdentifier(), entity.getOrganizationPassId(), entity.getSerialNumber()});
    }

    protected SqlInfo buildUpdateSqlInfo(GeofenceEntity entity) {
        return null;
    }
}
