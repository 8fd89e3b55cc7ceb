/*
 * Names the SQLite table and text column that hold queued analytics reports.
 */
package com.huawei.wallet.report.hianalyticsdb;

public class HiAnalyticsTable {
    public static final String COLUMN_GENERATE_TRANS_ID = "generate_trans_id";

    public static final String TABLE_NAME = "wallet_hi_analytics_table";
}
