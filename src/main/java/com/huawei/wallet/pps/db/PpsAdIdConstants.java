/*
 * Names of the SQLite database file and of the table that holds the ad-id rows.
 */
package com.huawei.wallet.pps.db;

public interface PpsAdIdConstants {
    public static final String dbName = "ppsadid.db";
    public static final String tableName = "pps_adid";
}
