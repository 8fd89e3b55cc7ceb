/*
 * Maps NotificationEntity objects onto the notification table of the shared geofence database,
 * supplying BaseDBHelper with its create statement, table name, entity class and insert statement.
 */
package com.huawei.wallet.passcommon.base.geofence.db;

import android.content.Context;

import com.huawei.wallet.passcommon.base.geofence.entity.NotificationEntity;

public class NotificationDBHelper extends BaseDBHelper<NotificationEntity> {
    public static NotificationDBHelper instance;

    /**
     * Called from GeofenceDatabase's onCreate on every open; "if not exists" keeps repeated runs
     * from failing, and timestamp is stored as an integer.
     */
    public static String createTableSql() {
        return "create table if not exists notification (id integer primary key autoincrement not null, userId text not null, passTypeIdentifier text not null, organizationPassId text not null, serialNumber text not null, timestamp integer not null)";
    }

    /**
     * Lazily creates one helper per process; the context from the first call is the one kept.
     */
    public static synchronized NotificationDBHelper getInstance(Context context) {
        NotificationDBHelper notificationDBHelper;
        synchronized (NotificationDBHelper.class) {
            if (instance == null) {
                instance = new NotificationDBHelper(context);
            }
            notificationDBHelper = instance;
        }
        return notificationDBHelper;
    }

    public NotificationDBHelper(Context context) {
        super(context);
    }

    @Override
    public String getTableName() {
        return "notification";
    }

    @Override
    public Class<NotificationEntity> getEntityClass() {
        return NotificationEntity.class;
    }

    @Override
    public SqlInfo buildInsertSql(NotificationEntity notificationEntity) {
        // The id column is left out so autoincrement assigns it; the five values, ending with the
        // timestamp, bind in the column order listed.
        return new SqlInfo("insert into notification (userId, passTypeIdentifier, organizationPassId, serialNumber, timestamp) values (?, ?, ?, ?, ?)", new Object[]{notificationEntity.getUserId(), notificationEntity.getPassTypeIdentifier(), notificationEntity.getOrganizationPassId(), notificationEntity.getSerialNumber(), notificationEntity.getTimeStamp()});
    }

    @Override
    public SqlInfo buildUpdateSql(NotificationEntity notificationEntity) {
        // With no update statement, update through this helper returns false at updateWithFlag.
        return null;
    }
}
