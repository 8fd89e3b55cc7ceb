/*
 * Maps BeaconNotificationEntity objects to rows of the beaconNotification table, providing the
 * table name, entity class, insert SQL and create SQL to the shared base helper. One helper per
 * process is handed out by getInstance. The create SQL is run by the beacon database callback
 * together with the barrier table.
 */
package com.huawei.wallet.beacon.db;

import android.content.Context;

import com.huawei.wallet.beacon.entity.BeaconNotificationEntity;
import com.huawei.wallet.geofence.db.BaseDBHelper;
import com.huawei.wallet.geofence.db.SqlInfo;

public class BeaconNotificationDBHelper extends BaseDBHelper<BeaconNotificationEntity> {

    private static BeaconNotificationDBHelper instance;

    private BeaconNotificationDBHelper(Context context) {
        super(context, "type_beacon_db");
    }

    //使用单粒模式
    public synchronized static BeaconNotificationDBHelper getInstance(Context context){
        // The synchronized check builds the helper once. A context given on a later call has no
        // effect.
        if (instance == null){
            instance = new BeaconNotificationDBHelper(context);
        }
        return instance;
    }

    @Override
    public String getTableName() {
        return "beaconNotification";
    }

    @Override
    protected SqlInfo buildInsertSqlInfo(BeaconNotificationEntity beaconNotificationEntity) {
        // Values are bound in the same order as the listed columns. notificationTime is bound as a
        // long, and id is omitted so autoincrement fills it.
        String sql = "insert into beaconNotification (organizationPassId, passTypeIdentifier, passTypeGroup, beaconType, notificationTime) values (?, ?, ?, ?, ?)";
        return new SqlInfo(sql,new Object[]{beaconNotificationEntity.getOrganizationPassId(), beaconNotificationEntity.getPassTypeIdentifier(), beaconNotificationEntity.getPassTypeGroup(), beaconNotificationEntity.getBeaconType(), beaconNotificationEntity.getNotificationTime()});
    }

    @Override
    protected SqlInfo buildUpdateSqlInfo(BeaconNotificationEntity beaconNotificationEntity) {
        return null;
    }

    @Override
    public Class<BeaconNotificationEntity> getEntityClass() {
        return BeaconNotificationEntity.class;
    }

    public static String getCreateTableSql() {
        // notificationTime is an integer column, which holds the entity's long value without loss.
        // As in the barrier table, every column apart from id is not null, so null string fields
        // make the insert fail.
        return "create table if not exists beaconNotification (" +
                "id integer primary key autoincrement not null, " +
                "organizationPassId text not null, " +
                "passTypeIdentifier text not null, " +
                "passTypeGroup text not null, " +
                "beaconType text not null, " +
                "notificationTime integer not null)";
    }
}
