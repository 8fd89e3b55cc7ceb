/*
 * Handles rptPraise. It parses an AnalysisEventReport, resolves the caller content id and builds a
 * ContentRecord when the event has a content id. It passes the id, record and SDK content to
 * AnalysisReporter.onPraise, then answers the callback. Unparsable payloads end the call with no
 * report.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisReporter;
import com.huawei.openalliance.ad.ppskit.beans.inner.AnalysisEventReport;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils;

public class ReportPraiseCommand extends BaseCmd {

    public ReportPraiseCommand() {
        super("rptPraise");
    }

    @Override
    public void execute(Context context, String slotId, String origin, String data, IPPSResultCallback resultCallback) {
        AnalysisEventReport praiseEvent = JsonUtils.fromJson(data, AnalysisEventReport.class);
        if (praiseEvent == null) {
            return;
        }
        AnalysisReporter analysisReporter = new AnalysisReporter(context);
        String entireId = praiseEvent.getContentId();
        String callerContentId = praiseEvent.getCallerContentId();
        String sdkContentId = praiseEvent.getSdkContent();
        // An empty caller content id falls back to slotId; the resolved id is used both for the
        // record and for the report.
        if (TextUtils.isEmpty(callerContentId)) {
            callerContentId = slotId;
        }
        ContentRecord contentRecord = null;
        // Without a content id the praise is reported with a null record.
        if (!TextUtils.isEmpty(entireId)) {
            contentRecord = ContentRecordCreator.createContentRecord(context, callerContentId,
                    praiseEvent.getContentId(), praiseEvent.getUniqueId(),
                    praiseEvent.getSlotId(), praiseEvent.getAdType());
        }
        analysisReporter.onPraise(callerContentId, contentRecord, sdkContentId);
        sendResult(resultCallback);
    }
}
