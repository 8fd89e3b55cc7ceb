/*
 * Handles the rptAdInvalidEvt command. It parses the JSON payload into an AnalysisEventReport and
 * builds a ContentRecord from the embedded AdContentData. It then hands that record, with the
 * event type and extra data, to AnalysisEventReporter.onAdInvalid. The callback gets sendResult
 * whether or not anything was reported.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisEventReporter;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.beans.inner.AnalysisEventReport;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils;

public class ReportAdInvalidEventCommand extends BaseCmd {

    public ReportAdInvalidEventCommand() {
        super("rptAdInvalidEvt");
    }

    @Override
    public void execute(Context context, String slotId, String origin, String data, IPPSResultCallback resultCallback) {
        AnalysisEventReport analysisEventReport = JsonUtils.fromJson(data, AnalysisEventReport.class);
        AnalysisEventReporter analysisLbsReporter = new AnalysisEventReporter(context);
        // origin is set as the caller package on the reporter before any event is sent through it.
        analysisLbsReporter.setCallerPackage(origin);
        // A null report and a report without ad content data both become null here, so either case
        // skips the report and only answers the callback.
        AdContentData adContentData = analysisEventReport == null ? null : analysisEventReport.getAdContentData();
        if (adContentData != null) {
            // The record is keyed by the slotId argument together with the ad's own content id,
            // unique id, slot id and ad type.
            ContentRecord contentRecord = ContentRecordCreator.createContentRecord(context, slotId,
                    adContentData.getContentId(), adContentData.getUniqueId(),
                    adContentData.getSlotId(), adContentData.getAdType());
            analysisLbsReporter.onAdInvalid(slotId,
                    analysisEventReport.getEventType(), contentRecord, analysisEventReport.getExtraData());
        }
        sendResult(resultCallback);
    }
}
