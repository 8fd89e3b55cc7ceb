/*
 * Stores notification records in the "notification" table of the geofence database through
 * BaseDBHelper, supplying its schema and a parameterized insert. A single lazily created instance
 * is shared, guarded by the class lock.
 */
package com.huawei.wallet.geofence.db;

import android.content.Context;

import com.huawei.wallet.geofence.entity.NotificationEntity;

public class NotificationDBHelper extends BaseDBHelper<NotificationEntity> {
    private static NotificationDBHelper instance;

    private NotificationDBHelper(Context context) {
        super(context);
    }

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

    protected Class<NotificationEntity> getEntityClass() {
        return NotificationEntity.class;
    }

    protected String getTableName() {
        return "notification";
    }

    /**
     * Run from the geofence database's onCreate, which can happen on every open, so "if not
     * exists" matters. timestamp is the only integer data column, and every column rejects null.
     */
    public static String getCreateTableSql() {
        return "create table if not exists " + "notification" + " (" + "id" + " integer primary key autoincrement" + " not null" + ", " + "userId" + " text not null" + ", " + "passTypeIdentifier" + " text not null" + ", " + "organizationPassId" + " text not null" + ", " + "serialNumber" + " text not null" + ", " + "timestamp" + " integer not null" + ")";
    }

    /**
     * The five values bind in column order, with id left for SQLite to assign. A null value
     * violates not null, so save logs the error and returns false.
     */
    protected SqlInfo buildInsertSqlInfo(NotificationEntity entity) {
        return new SqlInfo("insert into notification (userId, passTypeIdentifier, organizationPassId, serialNumber, timestamp) values (?, ?, ?, ?, ?)", new Object[]{entity.getUserId(), entity.getPassTypeIdentifier(), entity.getOrganizationPassId(), entity.getSerialNumber(), entity.getTimeStamp()});
    }

    protected SqlInfo buildUpdateSqlInfo(NotificationEntity entity) {
        return null;
    }
}
