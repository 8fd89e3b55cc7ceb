/*
 * Builds the create and drop SQL for the pass notification table, answering only for its own table
 * name and returning null for any other name.
 */
package com.huawei.wallet.base.pass.storage.db.notification;

import com.huawei.wallet.utils.StringUtil;

/**
 * 描述：推送通知消息数据库升级配置数据库表
 */
public class PassNotificationTableConfig {
    // 创建数据库
    public static String getCreateTableSql(final String tableName) {
        // Names that StringUtil.isEmpty rejects return null before the equals check below runs.
        if (StringUtil.isEmpty(tableName, true)) {
            return null;
        }
        String sql = null;
        if (tableName.equals(PASS_NOTIFICATION_TABLE_NAME)) {
            // notifyId is declared INTEGER PRIMARY KEY not null, so it is the row key; the id
            // column carries no key constraint of its own.
            sql = new StringBuilder(512)// 初始512 只评估字符数没有计算字节数
                    .append("create table if not exists ")
                    .append(PASS_NOTIFICATION_TABLE_NAME)
                    .append("(").append(" id integer auto_increment, ")
                    .append(PassNotificationConfigInfo.PASSTYPE).append(" text, ")
                    .append(PassNotificationConfigInfo.PASSNO).append(" text, ")
                    .append(PassNotificationConfigInfo.PUSHTOKEN).append(" text, ")
                    .append(PassNotificationConfigInfo.TIMESTAMP).append(" INTEGER, ")
                    .append(PassNotificationConfigInfo.NOTIFYID).append(" INTEGER ")
                    .append(" PRIMARY KEY not null").append(")").toString();
        }
        return sql;
    }

    // 删除表
    public static String getDeleteTableSql(final String tableName) {
        // Only null is screened here; an empty or unknown name falls through to the equals check
        // and also returns null.
        if (tableName == null) {
            return null;
        }
        String sql = null;
        if (tableName.equals(PASS_NOTIFICATION_TABLE_NAME)) {
            sql = "DROP TABLE IF EXISTS " + tableName;
        }
        return sql;
    }

    /**
     * Table name shared with PassNotificationTableOperator.setTableName and with both SQL builders
     * above.
     */
    public static final String PASS_NOTIFICATION_TABLE_NAME = "pass_notification_record";
}
