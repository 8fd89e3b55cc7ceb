/*
 * Column-name constants for the pass notification table, shared by the create SQL, cursor reading
 * and ContentValues building so the names stay in sync.
 */
package com.huawei.wallet.base.pass.storage.db.notification;

/**
 * 描述：推送通知消息数据库升级配置数据库表
 */
public class PassNotificationConfigInfo {
    public static final String PASSTYPE = "passTypeId";

    public static final String PASSNO = "passNo";

    public static final String PUSHTOKEN = "pushToken";

    public static final String TIMESTAMP = "timeStamp";

    public static final String NOTIFYID = "notifyId";
}
