/*
 * Base for event-reporting commands, sharing two helpers. createEventTask turns a parsed
 * AdEventReport plus caller fallbacks into a reporter bound to a content record. fillReport copies
 * the report's click fields into a ClickEventInfo builder. Subclasses call createEventTask first
 * and, for clicks, fillReport before building.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.beans.inner.AdEventReport;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.inter.data.MaterialClickInfo;

/**
 * 上报事件基类
 */
public abstract class ReportEventCmd extends BaseCmd {

    /**
     * 日志标签
     */
    private static final String TAG = "BaseCmdReportEvent";

    /**
     * 上报类型
     */
    private static final int RPT_TYPE_DEFAULT = 7;

    /**
     * 点击默认次数
     */
    private static final int DEFAULT_CLICK_TIMES = 1;

    /**
     * Mutates and returns the same builder, so callers may reassign or chain. A null click times
     * becomes 0, a null trigger times becomes DEFAULT_CLICK_TIMES (1), a null event type becomes
     * "7", and a null intent destination becomes 0. Other fields are copied as they are.
     */
    public ClickEventInfo.Builder fillReport(ClickEventInfo.Builder builder,
        AdEventReport report) {
        int clkTimes = report.getClickTimes() == null ? 0 : report.getClickTimes();
        builder.setUpX(report.getUpX())
            .setUpY(report.getUpY())
            .creativeSize(report.getCreativeSize())
            .setEventType(report.getEventType() != null ? report.getEventType() : String.valueOf(RPT_TYPE_DEFAULT))
            .setMaterialClickInfo(MaterialClickInfo.fromEventReport(report))
            .customData(report.getCustomData())
            .setClickTimes(clkTimes)
            .intentDest(report.getIntentDest() != null ? report.getIntentDest() : 0)
            .shakeAngle(report.getShakeAngle())
            .sensorData(report.getSensorData())
            .clickDestination(report.getClickDestination())
            .triggerTimes(report.getTriggerTimes() == null ? DEFAULT_CLICK_TIMES : report.getTriggerTimes())
            .density(report.getDensity())
            .recallSource(report.getRecallSource())
            .clickSource(report.getClickSource())
            .clickArea(report.getClickArea())
            .clickDuration(report.getClickDuration())
            .swipeDirection(report.getSwipeDirection())
            .swipeDistance(report.getSwipeDistance())
            .screenWidth(report.getScreenWidth())
            .screenHeight(report.getScreenHeight())
            .screenOrientation(report.getScreenOrientation())
            .startTime(report.getStartTime())
            .endTime(report.getEndTime())
            .clickPosition(report.getClickPosition())
            .traceInfo(report.getTraceInfo());
        return builder;
    }

    /**
     * Report values win over the arguments: appId and pkgName are used only when the report's own
     * value is null or empty. For example, a report app id of null with appId "a1" gives cntId
     * "a1". The returned AdEventHandler gets a strategy picked by the report's ad type.
     */
    public EventReporter3 createEventTask(Context context, String appId, String pkgName, AdEventReport report) {

        String cntId = !TextUtils.isEmpty(report.getAppId()) ? report.getAppId() : appId;

        String appPkgName = !TextUtils.isEmpty(report.getPackageName()) ? report.getPackageName() : pkgName;

        ContentRecord record = ContentRecordCreator.create(context, cntId, report.getContentId(), report.getSlotId(),
            report.getTemplateId(), report.getApiVer());
        // ContentRecordCreator.create may return null; the handler is then still built and given
        // the null record.
        if (record != null) {
            record.setAppPackageName(appPkgName);
            record.setShowId(report.getShowId());
            record.setUserId(report.getUserId());
            record.setRequestId(report.getRequestId());
            record.setLandingType(report.getLandingType());
        }

        AdEventHandler handler = new AdEventHandler(context,
            StrategyFactory.getStrategy(context, report.getAdType()));
        handler.setContentRecord(record);

        return handler;
    }

    public ReportEventCmd(String name) {
        super(name);
    }

}
