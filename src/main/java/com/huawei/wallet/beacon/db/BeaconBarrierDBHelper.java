/*
 * Maps BeaconBarrierEntity objects to rows of the beaconBarrier table, supplying the table name,
 * entity class, insert statement and create statement that the base helper works with. getInstance
 * keeps one helper per process. BeaconDatabase runs the create statement when the database file is
 * first made.
 */
package com.huawei.wallet.beacon.db;

import android.content.Context;

import com.huawei.wallet.beacon.entity.BeaconBarrierEntity;
import com.huawei.wallet.geofence.db.BaseDBHelper;
import com.huawei.wallet.geofence.db.SqlInfo;

public class BeaconBarrierDBHelper extends BaseDBHelper<BeaconBarrierEntity> {

    private static BeaconBarrierDBHelper instance;

    private BeaconBarrierDBHelper(Context context) {
        super(context, "type_beacon_db");
    }

    //使用单粒模式
    public synchronized static BeaconBarrierDBHelper getInstance(Context context){
        // Because the method is synchronized, concurrent first calls build only one helper. The
        // context from the first call is the one kept, and contexts passed later are ignored.
        if (instance == null){
            instance = new BeaconBarrierDBHelper(context);
        }
        return instance;
    }
    @Override
    public String getTableName() {
        return "beaconBarrier";
    }

    @Override
    protected SqlInfo buildInsertSqlInfo(BeaconBarrierEntity beaconBarrierEntity) {
        // The placeholder order must match the array order below: organizationPassId,
        // passTypeIdentifier, passTypeGroup, beaconType, beaconBarrierLable. The id is left out so
        // the database assigns it.
        String sql = "insert into beaconBarrier (organizationPassId, passTypeIdentifier, passTypeGroup, beaconType, beaconBarrierLable) values (?, ?, ?, ?, ?)";
        return new SqlInfo(sql,new Object[]{beaconBarrierEntity.getOrganizationPassId(), beaconBarrierEntity.getPassTypeIdentifier(), beaconBarrierEntity.getPassTypeGroup(), beaconBarrierEntity.getBeaconType(), beaconBarrierEntity.getBeaconBarrierLable()});
    }

    @Override
    protected SqlInfo buildUpdateSqlInfo(BeaconBarrierEntity beaconBarrierEntity) {
        return null;
    }

    @Override
    public Class<BeaconBarrierEntity> getEntityClass() {
        return BeaconBarrierEntity.class;
    }

    public static String getCreateTableSql() {
        // Every column except id is declared not null, so inserting an entity with any null string
        // field fails the constraint. The id comes from autoincrement.
        return "create table if not exists beaconBarrier (" +
                "id integer primary key autoincrement not null, " +
                "organizationPassId text not null, " +
                "passTypeIdentifier text not null, " +
                "passTypeGroup text not null, " +
                "beaconType text not null, " +
                "beaconBarrierLable text not null)";
    }
}
