/*
 * Handles rptExLinkedEvent. It parses an AnalysisEventReport and builds a ContentRecord when the
 * report carries ad content data, copying that data's linked content onto the record. It sends the
 * event type, ids, duration and record to AnalysisReporter.onExLinkedEvent. The callback is
 * answered on both the unparsable path and the normal path.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisReporter;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.beans.inner.AnalysisEventReport;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils;

public class ReportExLinkedEventCommand extends BaseCmd {
    public ReportExLinkedEventCommand() {
        super("rptExLinkedEvent");
    }

    @Override
    public void execute(Context context, String slotId, String origin, String data, IPPSResultCallback resultCallback) {
        AnalysisEventReport report = JsonUtils.fromJson(data, AnalysisEventReport.class);
        // An unparsable payload still answers the callback but reports nothing.
        if (report == null) {
            sendResult(resultCallback);
            return;
        }
        AnalysisReporter analysisReporter = new AnalysisReporter(context);
        analysisReporter.setCallerPackage(origin);
        AdContentData adContentData = report.getAdContentData();
        String contentId = report.getContentId();
        String sdkContentId = report.getSdkContent();
        String type = report.getEventType();
        long durationMs = report.getDuration();
        ContentRecord contentRecord = null;
        // The ad content data only decides whether a record is created; the record's ids and ad
        // type come from the report's own fields.
        if (adContentData != null) {
            contentRecord = ContentRecordCreator.createContentRecord(context, slotId,
                    report.getContentId(), report.getUniqueId(),
                    report.getSlotId(), report.getAdType());
        }
        // The linked content is read from the ad content data, which is non-null whenever a record
        // exists.
        if (contentRecord != null) {
            contentRecord.setLinkedContent(adContentData.getLinkedContent());
        }
        // contentRecord is null here when the report has no ad content data.
        analysisReporter.onExLinkedEvent(slotId, contentId, sdkContentId,
                durationMs, contentRecord, type);
        sendResult(resultCallback);
    }
}
