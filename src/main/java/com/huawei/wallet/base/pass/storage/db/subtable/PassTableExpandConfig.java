/*
 * Builds the create and drop SQL for the pass_expand table, returning null for any other table
 * name. Its column literals must match the ones PassTableExpandOperator.getContentValuesByObj
 * writes.
 */
package com.huawei.wallet.base.pass.storage.db.subtable;

import com.huawei.wallet.utils.StringUtil;

public class PassTableExpandConfig {
    public static String getCreateTableSql(final String tableName) {
        if (StringUtil.isEmpty(tableName, true)) {
            return null;
        }
        String sql = null;
        if (tableName.equals(PASS_EXPAND_TABLE_NAME)) {
            // Every column is text, including enableNFC and passes_update_since.
            // passTypeIdentifier is the primary key, so there is one row per pass type identifier.
            sql = new StringBuilder(512).append("create table if not exists ").append(PASS_EXPAND_TABLE_NAME)
                .append("(").append("passTypeIdentifier").append(" text, ")
                .append("passTypeGroup").append(" text, ")
                .append("enableNFC").append(" text, ")
                .append("passes_update_since").append(" text, ")
                .append("typeGroupQueryFlag").append(" text,")
                .append("reserve").append(" text,")
                .append("PRIMARY KEY(").append("passTypeIdentifier").append(")")
                .append(")").toString();
        }
        return sql;
    }

    public static String getDeletePassExpandTable(final String tableName) {
        // Rejected names return null before the equals check, as in the create builder.
        if (StringUtil.isEmpty(tableName, true)) {
            return null;
        }
        String sql = null;
        if (tableName.equals(PASS_EXPAND_TABLE_NAME)) {
            sql = "DROP TABLE IF EXISTS " + PASS_EXPAND_TABLE_NAME;
        }
        return sql;
    }

    /**
     * Used by both SQL builders and by PassTableExpandOperator.setTableName.
     */
    public static final String PASS_EXPAND_TABLE_NAME = "pass_expand";
}
