/*
 * Builds the create and drop statements for the notification table, giving SQL only when the
 * requested name equals TABLE_NAME and null for any other name.
 */
package com.huawei.wallet.passcommon.base.passcomponent.storage.db.notification;

import com.huawei.wallet.utils.StringUtil;

/**
 * 消息通知表结构
 */
public class PassNotificationTableConfig {

    /**
     * 表名
     */
    public static final String TABLE_NAME = "pass_notification_record";

    /**
     * 返回创建表的SQL语句
     *
     * @param tableName 要创建的表明
     * @return 创建表的SQL语句
     */
    public static String createTable(String tableName) {
        // A name that StringUtil.isEmpty rejects yields null before the comparison with TABLE_NAME
        // is reached.
        if (StringUtil.isEmpty(tableName, true)) {
            return null;
        }
        // 表名错误，返回为空
        if (tableName.equals(TABLE_NAME)) {
            StringBuilder sqlSb = new StringBuilder(512);
            // Column names come from PassNotificationConfigInfo, the same keys the operator uses
            // in ContentValues and cursor reads. notifyId is declared the primary key, not id.
            sqlSb.append("create table if not exists ").append(tableName).append("(").append(" id integer auto_increment, ")
                    .append(PassNotificationConfigInfo.PASS_TYPE_ID).append(" text, ").append(PassNotificationConfigInfo.PASS_NO)
                    .append(" text, ").append(PassNotificationConfigInfo.PUSH_TOKEN).append(" text, ")
                    .append(PassNotificationConfigInfo.TIME_STAMP).append(" INTEGER, ").append(PassNotificationConfigInfo.NOTIFY_ID)
                    .append(" INTEGER  PRIMARY KEY not null").append(")");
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
        // Only null needs an explicit check here; a blank name simply fails equals and also
        // returns null.
        if (tableName == null) {
            return null;
        }
        if (tableName.equals(TABLE_NAME)) {
            return "DROP TABLE IF EXISTS " + tableName;
        }
        return null;
    }
}
