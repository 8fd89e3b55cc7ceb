/*
 * Handles rptSplashFailedEvt. It parses the JSON param into an event report and works out an ad
 * type, an identifier and an optional content record from the report's ad content data. It then
 * reports a failed splash event for the calling app. The callback is answered on every path,
 * including when the param does not parse.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisEventReporter;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.beans.inner.AnalysisEventReport;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;

public class SplashFailedEventReportCmd extends BaseCmd {
    public SplashFailedEventReportCmd() {
        super("rptSplashFailedEvt");
    }

    @Override
    public void execute(Context context, String appPkgName, String appId, String param, IPPSResultCallback callback) {
        AnalysisEventReport report = JsonUtils2.fromJson(param, AnalysisEventReport.class);
        if (report == null) {
            sendResult(callback);
            return;
        }
        // The numeric event type is passed to the reporter as its decimal string; for example, 3
        // becomes "3".
        String eventType = String.valueOf(report.getEventType());
        AnalysisEventReporter reporter = new AnalysisEventReporter(context);
        reporter.setAppId(appId);
        AdContentData adContent = report.getAdContentData();
        // This value starts as the report's error code. It is replaced by the ad content's show id
        // only when the ad content has a non-empty content id.
        String contentId = report.getErrorCode();
        int adType = 1;
        ContentRecord contentRecord = null;
        if (adContent != null) {
            // The default ad type of 1 is kept only when the report carries no ad content data.
            // Otherwise the ad content's own type is used, whether or not a record gets created.
            adType = adContent.getAdType();
            if (!TextUtils.isEmpty(adContent.getContentId())) {
                // The record is rebuilt from the report's ids, although the check above is on the
                // ad content's content id. Custom data is copied onto the record only if one was
                // created.
                contentRecord = ContentRecordCreator.create(
                        context, appPkgName, report.getContentId(), report.getShowId(), report.getRequestId(),
                        report.getUniqueId());
                contentId = adContent.getShowId();
                if (contentRecord != null) {
                    contentRecord.setCustomData(adContent.getCustomData());
                }
            }
        }
        // The fifth argument is always 0 here. The error message comes straight from the report.
        reporter.reportSplashFailedEvent(appPkgName, report.getSlotId(), contentId, eventType, 0,
                report.getErrorMessage(), adType, contentRecord);
        sendResult(callback);
    }
}
