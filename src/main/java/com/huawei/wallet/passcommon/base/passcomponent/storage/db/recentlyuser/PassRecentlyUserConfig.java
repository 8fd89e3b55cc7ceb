/*
 * Builds the create and drop statements for the recently-used table, giving SQL only when the
 * requested name equals TABLE_NAME and null for blank or other names.
 */
package com.huawei.wallet.passcommon.base.passcomponent.storage.db.recentlyuser;

import com.huawei.wallet.utils.StringUtil;

/**
 * 最近用户表
 */
public class PassRecentlyUserConfig {

    /**
     * 表名
     */
    public static final String TABLE_NAME = "pass_recently";

    /**
     * 返回创建表的SQL语句
     *
     * @param tableName 要创建的表明
     * @return 创建表的SQL语句
     */
    public static String createTable(String tableName) {
        if (StringUtil.isEmpty(tableName, true)) {
            return null;
        }
        // 表名错误，返回为空
        if (tableName.equals(TABLE_NAME)) {
            StringBuilder sqlSb = new StringBuilder(512);
            // The composite primary key on passTypeIdentifier and organizationPassId allows one
            // row per pair, while operationTime is ordinary data.
            sqlSb.append("create table if not exists ")
                    .append(tableName)
                    .append("(")
                    .append("passTypeIdentifier")
                    .append(" text, ")
                    .append("organizationPassId")
                    .append(" text, ")
                    .append("operationTime")
                    .append(" integer, ")
                    .append("PRIMARY KEY(")
                    .append("passTypeIdentifier")
                    .append(", ")
                    .append("organizationPassId")
                    .append(")")
                    .append(")");
            return sqlSb.toString();
        }
        return null;
    }

    /**
     * 返回删除表的SQL语句
     *
     * @param tableName 要删除的表名
     * @return 操作数据库表的SQL语句
     */
    public static String dropTable(String tableName) {
        // Unlike the notification config, blank names are rejected here too, before the name is
        // compared.
        if (StringUtil.isEmpty(tableName, true)) {
            return null;
        }
        if (tableName.equals(TABLE_NAME)) {
            // Builds the statement from the constant; this is the same text as the argument, since
            // the two were just found equal.
            return "DROP TABLE IF EXISTS " + TABLE_NAME;
        }
        return null;
    }

}
