/*
 * Produces the create and drop SQL for the single pass table, spcardinfo. Both builders return
 * null for any other name, so callers must pass TABLE_NAME.
 */
package com.huawei.wallet.pass.common.storage.db;

import com.huawei.wallet.utils.StringUtil;

/**
 * PassTableConfig
 */
public class PassTableConfig {
    /**
     * pass info table
     */
    public static final String TABLE_NAME = "spcardinfo";

    /**
     * create table
     */
    public static String createTableSql(String tableName) {
        // Names that StringUtil.isEmpty rejects yield null before the equals check.
        if (StringUtil.isEmpty(tableName, true)) {
            return null;
        }
        if (tableName.equals(TABLE_NAME)) {
            // transactionId is the text primary key, status is an integer defaulting to 1, and
            // every other column is text. IF NOT EXISTS makes repeated creation leave an existing
            // table alone.
            return new StringBuilder(512).append("create table if not exists ").append(TABLE_NAME).append("(")
                    .append(PassConfigInfo.TRANSACTION_ID).append(" text primary key not null, ")
                    .append(PassConfigInfo.USER_ID).append(" text, ").append(PassConfigInfo.USER_ID_3RD)
                    .append(" text, ").append(PassConfigInfo.REVISION).append(" text, ")
                    .append(PassConfigInfo.PASS_TYPE).append(" text, ").append(PassConfigInfo.SRC_SYSTEM)
                    .append(" text, ").append(PassConfigInfo.SRC_SYSTEM_PASS_ID).append(" text, ")
                    .append(PassConfigInfo.PASS_ID_DIGEST).append(" text, ").append(PassConfigInfo.STATUS)
                    .append(" integer default 1, ").append(PassConfigInfo.PASS_DATA).append(" text ").append(")")
                    .toString();
        }
        return null;
    }

    /**
     * drop table if exist
     */
    public static String dropTableSql(String tableName) {
        // Only a null check is done here, followed by an exact match against TABLE_NAME.
        if (tableName == null) {
            return null;
        }
        if (tableName.equals(TABLE_NAME)) {
            return "DROP TABLE IF EXISTS " + tableName;
        }
        return null;
    }
}
