/*
 * Maps ad-id entities onto the pps_adid table for the generic base helper by supplying the entity
 * class, the table name and a parameterized insert. One instance per process is built lazily on
 * the shared database's manager. The static create and drop SQL strings are also used by the
 * database's create and upgrade paths.
 */
package com.huawei.wallet.pps.db;

import android.content.Context;

import com.huawei.wallet.passcommon.base.geofence.db.BaseDBHelper;
import com.huawei.wallet.passcommon.base.geofence.db.SqlInfo;

public class PpsAdIdDBHelper extends BaseDBHelper<PpsAdIdEntity> {
    public static PpsAdIdDBHelper instance = null;

    @Override
    public Class<PpsAdIdEntity> getEntityClass() {
        return PpsAdIdEntity.class;
    }

    @Override
    public String getTableName() {
        return PpsAdIdConstants.tableName;
    }

    public PpsAdIdDBHelper(Context context) {
        super(PpsAdIdDatabase.getInstance(context).getDbManager());
    }

    /**
     * Creates the single helper lazily, so the context of the first caller decides which database
     * it opens and later contexts are ignored.
     */
    public static synchronized PpsAdIdDBHelper getInstance(Context context) {
        PpsAdIdDBHelper ppsAdIdDBHelper;
        synchronized (PpsAdIdDBHelper.class) {
            if (instance == null) {
                instance = new PpsAdIdDBHelper(context);
            }
            ppsAdIdDBHelper = instance;
        }
        return ppsAdIdDBHelper;
    }

    public static String createTableSql() {
        // SQLite fills the id column through autoincrement, so inserts name only the three text
        // columns.
        return "create table if not exists pps_adid (id integer primary key autoincrement not null, cardType text, bannerAdId text, cardFaceAdid text)";
    }

    public static String dropTableSql() {
        return "DROP TABLE IF EXISTS " + PpsAdIdConstants.tableName;
    }

    @Override
    public SqlInfo buildInsertSql(PpsAdIdEntity appPermission) {
        return new SqlInfo(
                "insert into " + PpsAdIdConstants.tableName + " (cardType, bannerAdId, cardFaceAdid) values (?, ?, ?)",
                new Object[]{appPermission.getCardType(), appPermission.getBannerAdId(), appPermission.getCardFaceAdid()});
    }

    @Override
    public SqlInfo buildUpdateSql(PpsAdIdEntity appPermission) {
        return null;
    }
}
