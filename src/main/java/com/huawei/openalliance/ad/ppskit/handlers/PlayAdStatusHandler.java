/*
 * Turns named events from a playable ad page into click, show and close reports, and into reward
 * status broadcasts sent to one package. onPlayableResult stores the record, package and context
 * in fields, builds an AdEventHandler from the record's strategy, then picks reports and
 * broadcasts by method name. sendStatusBroadcast reads those fields, so it works only after
 * onPlayableResult has set them, and each call overwrites the previous values.
 */
package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;
import android.content.Intent;

import com.huawei.openalliance.ad.ppskit.AdEventHandler;
import com.huawei.openalliance.ad.ppskit.AdEventReportCreator;
import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.ClickEventInfo;
import com.huawei.openalliance.ad.ppskit.StrategyFactory;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisReporter;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdEventReport;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.utils.CallerInfoUtils;

public class PlayAdStatusHandler {
    private static final String TAG = "PlayAdStatusHandler";

    private ContentRecord contentRecord;

    private Context context;

    private String packageName;

    /**
     * Every click report uses request type 89 and the stored context's caller info; only the click
     * channel differs between the three click events.
     */
    private ClickEventInfo buildRequest(String clickChannel) {
        return new ClickEventInfo.Builder().setRequestType(89).setClickChannel(clickChannel)
                .setCallerInfo(CallerInfoUtils.getCallerInfo(context)).build();
    }

    /**
     * Builds the intent for the stored package and adds the show id when a record is stored; for
     * any status other than 6 the errorCode and extra arguments are dropped, which is why callers
     * pass -1 there.
     */
    private void sendStatusBroadcast(int status, int errorCode, int extra) {
        Intent intent = new Intent("com.huawei.hms.pps.action.PPS_REWARD_STATUS_CHANGED");
        intent.setPackage(packageName);
        intent.putExtra("reward_ad_status", status);
        if (contentRecord != null) {
            intent.putExtra("show_id", contentRecord.getShowId());
        }
        // error details are only attached for the error status
        if (6 == status) {
            intent.putExtra("reward_ad_error", errorCode);
            intent.putExtra("reward_ad_extra", extra);
        }
        context.sendBroadcast(intent);
    }

    public void onPlayableResult(Context activityContext, String methodName, ContentRecord record,
            String pkgName) {
        contentRecord = record;
        packageName = pkgName;
        context = activityContext;
        AdLogger.log(TAG, "get Playable Result:" + methodName);
        AdEventHandler handler = null;
        if (contentRecord != null) {
            handler =
                    new AdEventHandler(
                            context, StrategyFactory.getStrategy(context, record.getStrategyKey()), record);
            handler.setContentRecord(contentRecord);
        }
        // handler is null exactly when the record is null, so a null record ends the call with no
        // report and no broadcast, after the fields above have already been overwritten.
        if (handler == null) {
            return;
        }
        final AnalysisReporter analysisReporter = new AnalysisReporter(activityContext);

        // Switching on a null methodName throws NullPointerException; unknown names fall through
        // to default and do nothing.
        switch (methodName) {
            case "LaunchGameClick":
                handler.reportClick(buildRequest("launchgameapp"));
                break;
            case "AddShortCutClick":
                handler.reportClick(buildRequest("shortcut"));
                break;
            case "WidgetLaunchGameClick":
                handler.reportClick(buildRequest("launchwidgetapp"));
                break;
            case "PageClose":
                handler.reportClose(0, 0, null, null);
                // Close sends status 4 and then 7; neither carries error extras because neither is
                // 6.
                sendStatusBroadcast(4, -1, -1);
                sendStatusBroadcast(7, 0, 0);
                break;
            case "EndPageShow":
                analysisReporter.reportEvent(pkgName, activityContext, contentRecord, "2100044");
                sendStatusBroadcast(3, -1, -1);
                break;
            case "PackageLoadedShow":
                sendStatusBroadcast(1, -1, -1);
                // The show report is built from the record and stamped with caller info before
                // reportShow receives it.
                AdEventReport adEventReport = AdEventReportCreator.createReport(record);
                adEventReport.setCallerInfo(CallerInfoUtils.getCallerInfo(activityContext));
                analysisReporter.reportEvent(pkgName, activityContext, contentRecord, "2100043");
                handler.reportShow(adEventReport);
                break;
            case "OnError":
                analysisReporter.reportEvent(pkgName, activityContext, contentRecord, "2100042");
                // Only this path sends status 6, so only here do errorCode -1 and extra -2 reach
                // the intent; status 7 follows, as on close.
                sendStatusBroadcast(6, -1, -2);
                sendStatusBroadcast(7, 0, 0);
                break;
            case "OnRewarded":
                analysisReporter.reportEvent(pkgName, activityContext, contentRecord, "2100045");
                sendStatusBroadcast(5, -1, -1);
                break;
            default:
                break;
        }
    }
}
