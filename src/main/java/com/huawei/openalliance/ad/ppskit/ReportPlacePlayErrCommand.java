/*
 * Handles rptPlacePlayErr. It parses an AnalysisEventReport and, when the report carries ad
 * content data, builds a ContentRecord from that data. It then reports the error type, result code
 * and error message through AnalysisReporter.onPlacePlayError. The callback is answered whether or
 * not anything was reported.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisReporter;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.beans.inner.AnalysisEventReport;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils;

public class ReportPlacePlayErrCommand extends BaseCmd {

    public ReportPlacePlayErrCommand() {
        super("rptPlacePlayErr");
    }

    @Override
    public void execute(Context context, String slotId, String origin, String data, IPPSResultCallback resultCallback) {
        AnalysisEventReport analysisEventReport = JsonUtils.fromJson(data, AnalysisEventReport.class);
        AnalysisReporter analysisReporter = new AnalysisReporter(context);
        analysisReporter.setCallerPackage(origin);
        // A null report and a report without ad content data both give null, which skips the
        // report.
        AdContentData adContentData = analysisEventReport == null ? null : analysisEventReport.getAdContentData();
        if (adContentData != null) {
            // The record's ids and ad type come from the ad content data, combined with slotId.
            ContentRecord contentRecord = ContentRecordCreator.createContentRecord(context, slotId,
                    adContentData.getContentId(), adContentData.getUniqueId(),
                    adContentData.getSlotId(), adContentData.getAdType());
            analysisReporter.onPlacePlayError(slotId, analysisEventReport.getErrorType(),
                    analysisEventReport.getResultCode(),
                    analysisEventReport.getErrorMsg(), contentRecord);
        }
        sendResult(resultCallback);
    }
}
