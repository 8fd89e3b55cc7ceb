// Stand-in for the ad action reporter: actions go to the ad server through AdEventHandler, which is not rebuilt and drops them.
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

import java.util.List;

public final class ActionReporter {
    private ActionReporter() {
    }

    private static AdEventHandler handler(Context context, ContentRecord record) {
        int adType = record == null ? 0 : record.getAdType();
        return new AdEventHandler(context, StrategyFactory.getStrategy(context, adType), record);
    }

    public static void onAdShow(Context context, ContentRecord record) {
        handler(context, record).onShow();
    }

    public static void onAdClick(Context context, ContentRecord record, int[] location, ClickEventInfo clickInfo) {
        handler(context, record).reportClick(clickInfo);
    }

    public static void onVideoStart(Context context, ContentRecord record) {
        handler(context, record).onStart();
    }

    public static void onVideoClose(Context context, ContentRecord record) {
        handler(context, record).onClose();
    }

    public static void onVideoPlayed(Context context, ContentRecord record, long progress, long videoTime,
            int totalTime, int completeTime) {
        handler(context, record).reportDuration(progress, videoTime, totalTime, completeTime);
    }

    public static void onVideoCompleted(Context context, ContentRecord record, long progress, long videoTime,
            int totalTime, int completeTime) {
        handler(context, record).onComplete();
    }

    public static void reportMuteState(Context context, ContentRecord record, boolean mute) {
        handler(context, record).reportLongFlag(0L, mute);
    }

    public static void reportCloseEvent(Context context, ContentRecord record, int closeType, int closeTime,
            List<String> reasons, Boolean fromUser) {
        handler(context, record).reportClose(closeType, closeTime, reasons, fromUser);
    }

    public static void reportShowDuration(Context context, ContentRecord record, long duration, int percent,
            Integer behaviour, String extra, InstallFailInfo info) {
        handler(context, record).reportTimedEvent(duration, percent, info);
    }

    public static void reportPlayStart(Context context, ContentRecord record, long currentTime, int progress) {
        handler(context, record).reportLongValue(progress, currentTime);
    }

    public static void report(Context context, ContentRecord record, int type) {
        handler(context, record).reportMessage(type, "action");
    }

    public static void onVideoResume(Context context, ContentRecord record) {
        handler(context, record).onResume();
    }

    public static void reportImp(Context context, ContentRecord record, long showTime, int showRatio, int impSource,
            String extra, EventExtraInfo extraInfo) {
        handler(context, record).onExpose();
    }

    public static void reportPhyImp(Context context, ContentRecord record, long showTime, int showRatio,
            EventExtraInfo extraInfo) {
        handler(context, record).onShow();
    }

    public static void updateRecord(Context context, ContentRecord record, String field) {
        handler(context, record).reportRecord(record);
    }
}
