/*
 * String names of the commands for notification details, the latest notifications, and querying or
 * updating setting status.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.common;

public class NotificationCmdConstant {
    public static final String DETAILS_URL = "hcard.notification.details";
    public static final String LATEST_URL = "hcard.notification.latest";
    public static final String SETTING_STATUS_QUERY = "hcard.setting.status.query";
    public static final String USER_SETTING_QUERY = "hcard.user.setting.query";
    public static final String USER_SETTING_UPDATE = "hcard.user.setting.update";
}
