package com.huawei.wallet.passcommon.base.passcomponent.storage.db.notification;

/**
 * 与数据库表对应的字符串字段名
 */
public class PassNotificationConfigInfo {

    /**
     * 通知ID
     */
    public static final String NOTIFY_ID = "notifyId";

    /**
     * 通知时间
     */
    public static final String TIME_STAMP = "timeStamp";

    /**
     * 卡号
     */
    public static final String PASS_NO = "passNo";

    /**
     * 卡类型
     */
    public static final String PASS_TYPE_ID = "passTypeId";

    /**
     * pushToken
     */
    public static final String PUSH_TOKEN = "pushToken";

}
