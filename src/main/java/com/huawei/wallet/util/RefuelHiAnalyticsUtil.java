/*
 * Sends refuel-scenario events to the reporting pipeline. Most helpers build the same event id
 * twice through ReportUtil: first as a log-text report, then as an analytics report bound to the
 * context with one or two fields. refuelReportDescE sends only the analytics one. The public
 * constants are the event ids that callers pass in as eventId.
 */
package com.huawei.wallet.util;

import android.content.Context;

import com.huawei.wallet.util.report.ReportUtil;

/**
 * Refuel HiAnalytics Util
 */
public class RefuelHiAnalyticsUtil {

    // 加油场景：入口进入点击
    public static final String REFUEL_ENTRY_EVENT = "wallet_refuel_entry_event";

    // 加油场景：点击加油卡片
    public static final String REFUEL_CARD_DETAIL_EVENT = "wallet_refuel_card_detail_event";

    // 加油场景：忽略卡片
    public static final String REFUEL_CARD_IGNORE_EVENT = "wallet_refuel_card_ignore_event";

    // 加油场景：点击普通通知
    public static final String REFUEL_COMMON_EVENT = "wallet_refuel_notify_common_event";

    // 加油场景：点击lock状态通知
    public static final String REFUEL_LOCK_EVENT = "wallet_refuel_notify_lock_event";

    // 加油场景：发送普通通知
    public static final String REFUEL_SEND_COMMON_EVENT = "wallet_refuel_send_common_event";

    // 加油场景：发送lock通知
    public static final String REFUEL_SEND_LOCK_EVENT = "wallet_refuel_send_lock_event";

    // 加油场景：返现入口进入
    public static final String NUMBER_PACKET_REFUEL_CASHBACK_ENTRY_EVENT = "wallet_refuel_cashback_entry_event";

    // 加油场景：卡片展示
    public static final String REFUEL_CARD_SHOW_EVENT = "wallet_refuel_card_show";

    /**
     * 通知点击事件上报
     *
     * @param context  context
     * @param eventId  事件id
     * @param beaconId 接口返回的唯一标识
     */
    public static void refuelReportNotify(Context context, String eventId, String beaconId) {
        // The log text holds the event id and beaconId; the analytics copy below carries beaconId
        // as a field.
        ReportUtil.build(eventId)
                .log(eventId + " click refuel notification beaconId =  " + beaconId)
                .report();
        // A second, separate builder is used for the analytics copy of the same event id.
        ReportUtil.build(eventId)
                .toAnalytics()
                .withContext(context)
                .put("beaconId", beaconId)
                .report();
    }

    /**
     * 加油入口来源事件上报
     *
     * @param context context
     * @param eventId 事件id
     * @param comeFrom 入口来源
     */
    public static void refuelReportEntryE(Context context, String eventId, String comeFrom) {
        // comeFrom goes both into the log line and into the analytics field.
        ReportUtil.build(eventId)
                .log("click comeFrom is " + comeFrom)
                .report();
        ReportUtil.build(eventId)
                .toAnalytics()
                .withContext(context)
                .put("comeFrom", comeFrom)
                .report();
    }

    /**
     * 带备注信息的事件上报
     *
     * @param context context
     * @param eventId 事件id
     * @param desc 备注信息
     */
    public static void refuelReportDescE(Context context, String eventId, String desc) {
        // No log-text report here; desc is sent only as an analytics field.
        ReportUtil.build(eventId)
                .toAnalytics()
                .withContext(context)
                .put("desc", desc)
                .report();
    }

    /**
     * 加油卡片详情点击事件上报
     *
     * @param context context
     * @param eventId 事件id
     * @param spId spId
     * @param stationId stationId
     */
    public static void refuelReportDetailE(Context context, String eventId, String spId, String stationId) {
        // spId and stationId go into the log text and also, below, as two separate analytics
        // fields.
        ReportUtil.build(eventId)
                .log(eventId + "click refuel card spId =  " + spId + ",stationId = " + stationId)
                .report();
        ReportUtil.build(eventId)
                .toAnalytics()
                .withContext(context)
                .put("spId", spId)
                .put("stationId", stationId)
                .report();
    }
}
