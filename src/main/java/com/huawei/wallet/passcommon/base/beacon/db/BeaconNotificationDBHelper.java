/*
 * Maps BeaconNotificationEntity objects onto the beaconNotification table through BaseDBHelper, in
 * the same shape as the barrier helper. The table is created only in BeaconDatabase's onCreate.
 * There is no drop statement, and no upgrade step touches this table. One shared instance is built
 * lazily.
 */
package com.huawei.wallet.passcommon.base.beacon.db;

import android.content.Context;

import com.huawei.wallet.passcommon.base.beacon.entity.BeaconNotificationEntity;
import com.huawei.wallet.passcommon.base.geofence.db.BaseDBHelper;
import com.huawei.wallet.passcommon.base.geofence.db.SqlInfo;

/**
 * beacon通知Helper类
 *
 */

public class BeaconNotificationDBHelper extends BaseDBHelper<BeaconNotificationEntity> {

    public static BeaconNotificationDBHelper instance;

    public BeaconNotificationDBHelper(Context context) {
        // Uses the same base-class key as BeaconBarrierDBHelper.
        super(context, "type_beacon_db");
    }

    /**
     * 单例获取DBHelper实例
     *
     * @param context Context
     * @return BeaconNotificationDBHelper
     */
    public static synchronized BeaconNotificationDBHelper getBeaconNotificationDBHelper(
            Context context) {
        // The first Context passed wins; later calls return the existing instance unchanged.
        if (null == instance) {
            instance = new BeaconNotificationDBHelper(context);
        }
        return instance;
    }

    @Override
    public Class<BeaconNotificationEntity> getEntityClass() {
        return BeaconNotificationEntity.class;
    }

    @Override
    public String getTableName() {
        return "beaconNotification";
    }

    @Override
    public SqlInfo buildInsertSql(
            BeaconNotificationEntity beaconNotificationEntity) {
        String sql = "insert into beaconNotification"
                + " (organizationPassId, passTypeIdentifier, passTypeGroup, beaconType, notificationTime) "
                + "values (?, ?, ?, ?, ?)";
        // The values follow the column order of the insert; notificationTime is a primitive long,
        // so it is always bound as a number and never as null.
        Object[] args = new Object[] { beaconNotificationEntity.getOrganizationPassId(),
                beaconNotificationEntity.getPassTypeIdentifier(),
                beaconNotificationEntity.getPassTypeGroup(),
                beaconNotificationEntity.getBeaconType(),
                beaconNotificationEntity.getNotificationTime()
        };
        return new SqlInfo(sql, args);
    }

    @Override
    public SqlInfo buildUpdateSql(
            BeaconNotificationEntity geofenceBeaconNotificationEntity) {
        return null;
    }

    /**
     * beaconNotification.table创建的sql语句
     *
     * @return beaconNotification.table创建语句
     */
    public static String createBeaconNotificationTableSql() {
        return "create table if not exists beaconNotification ("
                + "id integer primary key autoincrement not null, "
                + "organizationPassId text not null, "
                + "passTypeIdentifier text not null, "
                + "passTypeGroup text not null, "
                + "beaconType text not null, "
                + "notificationTime integer not null"
                + ")";
    }

    /**
     * Same shared instance as getBeaconNotificationDBHelper.
     */
    public static BeaconNotificationDBHelper getInstance(Context context) { return getBeaconNotificationDBHelper(context); }
}
