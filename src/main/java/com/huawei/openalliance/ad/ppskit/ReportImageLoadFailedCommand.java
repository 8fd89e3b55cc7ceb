/*
 * Handles rptImageLoadFailedEvent. It parses an AnalysisEventReport and chooses the caller package
 * from the event's target package or from origin. It builds a ContentRecord when the event has a
 * content id. It then reports the result code, SDK content and record to
 * AnalysisReporter.onImageLoadFailed. An unparsable payload ends the call without a report.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisReporter;
import com.huawei.openalliance.ad.ppskit.beans.inner.AnalysisEventReport;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils;

public class ReportImageLoadFailedCommand extends ReportEventCmd {
    private static final String TAG = "cmdReportImageLoadFailedEvent";

    public ReportImageLoadFailedCommand() {
        super("rptImageLoadFailedEvent");
    }

    @Override
    public void execute(Context context, String slotId, String origin, String data, IPPSResultCallback resultCallback) {
        AdLogger.debug(TAG, "cmdReportImageLoadFailedEvent");
        AnalysisEventReport analysisEventReport = JsonUtils.fromJson(data, AnalysisEventReport.class);
        if (analysisEventReport == null) {
            return;
        }
        AnalysisReporter analysisReporter = new AnalysisReporter(context);
        String entireId = analysisEventReport.getContentId();
        String callerContentId = analysisEventReport.getCallerContentId();
        String sdkContentId = analysisEventReport.getSdkContent();
        String targetPackage = analysisEventReport.getTargetPackage();
        if (TextUtils.isEmpty(callerContentId)) {
            callerContentId = slotId;
        }
        // A non-empty target package replaces origin, and the caller package is set only after
        // that choice is made.
        if (!TextUtils.isEmpty(targetPackage)) {
            origin = targetPackage;
        }
        analysisReporter.setCallerPackage(origin);
        ContentRecord record = null;
        if (!TextUtils.isEmpty(entireId)) {
            // The record is keyed by slotId; with an empty content id it stays null.
            record = ContentRecordCreator.createContentRecord(context, slotId,
                    analysisEventReport.getContentId(), analysisEventReport.getUniqueId(),
                    analysisEventReport.getSlotId(), analysisEventReport.getAdType());
        }
        // The last two arguments are fixed at false and "unKnown", so every report from this
        // command carries those same values.
        analysisReporter.onImageLoadFailed(analysisEventReport.getResultCode(), sdkContentId,
                record, false, "unKnown");
        sendResult(resultCallback);
    }
}
