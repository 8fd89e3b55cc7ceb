/*
 * Handles rptShareClick. It parses an AnalysisEventReport and builds a ContentRecord when the
 * event has a content id. It reports the SDK content and record through
 * AnalysisEventReporter.onShareClick, with origin as the caller package. Nothing is reported if
 * the payload does not parse.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisEventReporter;
import com.huawei.openalliance.ad.ppskit.beans.inner.AnalysisEventReport;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils;

public class ReportShareClickCommand extends BaseCmd {

    public ReportShareClickCommand() {
        super("rptShareClick");
    }

    @Override
    public void execute(Context context, String slotId, String origin, String data, IPPSResultCallback resultCallback) {
        AnalysisEventReport shareEvent = JsonUtils.fromJson(data, AnalysisEventReport.class);
        if (shareEvent == null) {
            return;
        }
        ContentRecord contentRecord = null;
        // The record is keyed by slotId and stays null for an empty content id; the click is still
        // reported in that case.
        if (!TextUtils.isEmpty(shareEvent.getContentId())) {
            contentRecord = ContentRecordCreator.createContentRecord(context, slotId,
                    shareEvent.getContentId(), shareEvent.getUniqueId(),
                    shareEvent.getSlotId(), shareEvent.getAdType());
        }
        AnalysisEventReporter analysisEventReporter = new AnalysisEventReporter(context);
        analysisEventReporter.setCallerPackage(origin);
        // slotId is passed as the first argument, and the callback is answered only after the
        // report call returns.
        analysisEventReporter.onShareClick(slotId, shareEvent.getSdkContent(), contentRecord);
        sendResult(resultCallback);
    }

}
