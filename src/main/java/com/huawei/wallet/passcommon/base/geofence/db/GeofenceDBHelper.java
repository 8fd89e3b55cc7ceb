/*
 * Maps GeofenceEntity objects onto the geofence table of the shared geofence database, supplying
 * BaseDBHelper with its create statement, table name, entity class and insert statement.
 */
package com.huawei.wallet.passcommon.base.geofence.db;

import android.content.Context;

import com.huawei.wallet.passcommon.base.geofence.entity.GeofenceEntity;

public class GeofenceDBHelper extends BaseDBHelper<GeofenceEntity> {
    public static final String TAG = "GeofenceDBHelper";
    public static GeofenceDBHelper instance;

    /**
     * Called from GeofenceDatabase's onCreate on every open; "if not exists" keeps repeated runs
     * from failing.
     */
    public static String createTableSql() {
        return "create table if not exists geofence (id integer primary key autoincrement not null , requestId text not null, passTypeIdentifier text not null, organizationPassId text not null, serialNumber text not null)";
    }

    /**
     * Lazily creates one helper per process; the context from the first call is the one kept.
     */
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

    public GeofenceDBHelper(Context context) {
        super(context);
    }

    @Override
    public String getTableName() {
        return "geofence";
    }

    @Override
    public Class<GeofenceEntity> getEntityClass() {
        return GeofenceEntity.class;
    }

    @Override
    public SqlInfo buildInsertSql(GeofenceEntity geofenceEntity) {
        // The id column is left out so autoincrement assigns it; the four values bind in the
        // column order listed.
        return new SqlInfo("insert into geofence (requestId, passTypeIdentifier, organizationPassId, serialNumber) values (?, ?, ?, ?)", new Object[]{geofenceEntity.getRequestId(), geofenceEntity.getPassTypeIdentifier(), geofenceEntity.getOrganizationPassId(), geofenceEntity.getSerialNumber()});
    }

    @Override
    public SqlInfo buildUpdateSql(GeofenceEntity geofenceEntity) {
        // With no update statement, update through this helper returns false at updateWithFlag.
        return null;
    }
}
