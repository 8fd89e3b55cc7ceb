/*
 * Maps BeaconBarrierEntity objects onto the beaconBarrier table through BaseDBHelper. It supplies
 * the entity class, the table name and a parameterized insert. It also gives the create and drop
 * SQL that BeaconDatabase runs when it creates or upgrades the database. One shared instance is
 * created lazily from the first Context passed in.
 */
package com.huawei.wallet.passcommon.base.beacon.db;

import android.content.Context;

import com.huawei.wallet.passcommon.base.beacon.entity.BeaconBarrierEntity;
import com.huawei.wallet.passcommon.base.geofence.db.BaseDBHelper;
import com.huawei.wallet.passcommon.base.geofence.db.SqlInfo;

/**
 * beacon挤占Helper类
 *
 */

public class BeaconBarrierDBHelper extends BaseDBHelper<BeaconBarrierEntity> {

    /**
     * Set lazily by getBeaconBarrierDBHelper and then reused.
     */
    public static BeaconBarrierDBHelper instance;

    public BeaconBarrierDBHelper(Context context) {
        // The notification helper passes the same key to the base class.
        super(context, "type_beacon_db");
    }

    /**
     * 单例获取DBHelper实例
     */
    public static synchronized BeaconBarrierDBHelper getBeaconBarrierDBHelper(Context context) {
        // Because the method is synchronized, only one instance is built, and Contexts passed on
        // later calls are ignored.
        if (null == instance) {
            instance = new BeaconBarrierDBHelper(context);
        }
        return instance;
    }

    @Override
    public Class<BeaconBarrierEntity> getEntityClass() {
        return BeaconBarrierEntity.class;
    }

    @Override
    public String getTableName() {
        return "beaconBarrier";
    }

    @Override
    public SqlInfo buildInsertSql(BeaconBarrierEntity beaconBarrierEntity) {
        String sql = "insert into beaconBarrier"
                + " (organizationPassId, passTypeIdentifier, passTypeGroup, beaconType, beaconBarrierLable, beaconAction) "
                + "values (?, ?, ?, ?, ?, ?)";
        // The order of the values must match the column list above; id is left out so SQLite
        // assigns it through autoincrement.
        Object[] args = new Object[] { beaconBarrierEntity.getOrganizationPassId(),
                beaconBarrierEntity.getPassTypeIdentifier(),
                beaconBarrierEntity.getPassTypeGroup(),
                beaconBarrierEntity.getBeaconType(),
                beaconBarrierEntity.getBeaconBarrierLable(),
                beaconBarrierEntity.getBeaconAction()
        };
        return new SqlInfo(sql, args);
    }

    @Override
    public SqlInfo buildUpdateSql(BeaconBarrierEntity geofenceBarrierEntity) {
        return null;
    }

    /**
     * beaconBarrier.table创建的sql语句
     */
    public static String createBeaconBarrierTableSql() {
        // Every column except beaconAction is not null, so inserting an entity with any other
        // string field still null fails the constraint.
        return "create table if not exists beaconBarrier ("
                + "id integer primary key autoincrement not null, "
                + "organizationPassId text not null, "
                + "passTypeIdentifier text not null, "
                + "passTypeGroup text not null, "
                + "beaconType text not null, "
                + "beaconBarrierLable text not null, "
                + "beaconAction text" + ")";
    }

    /**
     * beaconBarrier.table删除的sql语句
     */
    public static String dropBeaconBarrierTableSql() {
        // Run just before the create statement during the version 2 upgrade, so the table is
        // rebuilt and its rows are lost.
        return "DROP TABLE IF EXISTS beaconBarrier";
    }

    /**
     * Same shared instance as getBeaconBarrierDBHelper.
     */
    public static BeaconBarrierDBHelper getInstance(Context context) {
        return getBeaconBarrierDBHelper(context);
    }
}
