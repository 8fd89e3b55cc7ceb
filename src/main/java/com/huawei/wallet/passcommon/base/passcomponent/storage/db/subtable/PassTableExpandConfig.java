/*
 * Builds the create and drop statements for the pass-type extension table, giving SQL only when
 * the requested name equals TABLE_NAME and null for blank or other names.
 */
package com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable;

import com.huawei.wallet.utils.StringUtil;

/**
 * 凭证扩充表结构
 */

public class PassTableExpandConfig {
    /**
     * 表名
     */
    public static final String TABLE_NAME = "pass_expand";

    /**
     * 返回创建表的SQL语句
     * @param tableName 要创建的表名
     * @return String
     */
    public static String createTable(String tableName) {
        if (StringUtil.isEmpty(tableName, true)) {
            return null;
        }

        // 表名错误，返回为空
        if (tableName.equals(TABLE_NAME)) {
            StringBuilder sqlSb = new StringBuilder(512);
            // Every column is text, including passes_update_since. With passTypeIdentifier as the
            // sole primary key, there is one row per pass type.
            sqlSb.append("create table if not exists ").append(tableName).append("(").append("passTypeIdentifier")
                .append(" text, ").append("passTypeGroup").append(" text, ").append("enableNFC")
                .append(" text, ").append("passes_update_since").append(" text, ")
                .append("typeGroupQueryFlag").append(" text,")
                .append("reserve").append(" text,").append("PRIMARY KEY(")
                .append("passTypeIdentifier").append(")").append(")");
            return sqlSb.toString();
        }
        return null;
    }

    /**
     * 获取SQL语句删除表
     * @param tableName 要删除的表名
     * @return String
     */
    public static String dropTable(String tableName) {
        if (StringUtil.isEmpty(tableName, true)) {
            return null;
        }

        // Any name other than TABLE_NAME gets null, so no other table can be dropped through this
        // method.
        if (tableName.equals(TABLE_NAME)) {
            return "DROP TABLE IF EXISTS " + TABLE_NAME;
        }

        return null;
    }
}
