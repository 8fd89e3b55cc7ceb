package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 本类列出应用市场相关的动作名常量。
 */
public interface AgActionNames {

    /**
     * 同步应用市场状态的动作名。
     */
    String syncAgStatusAction = "syncAgStatus";

    /**
     * 请求应用市场PendingIntent的动作名。
     */
    String reqAgPendingIntentAction = "reqAgPendingIntent";

    /**
     * 取消下载应用市场应用的动作名。
     */
    String agDownloadCancelAction = "agDownloadCanced";

    /**
     * 打开应用市场协议页面的动作名。
     */
    String openAgProtocolActivityAction = "openAgProtocolActivity";
}
