/*
 * Handles rptInnerErrorEvent by parsing an AnalysisEventReport and forwarding its SDK content,
 * extra info, error message, result code and message to AnalysisEventReporter.onInnerError, with
 * origin as the caller package. Unparsable payloads produce no report.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisEventReporter;
import com.huawei.openalliance.ad.ppskit.beans.inner.AnalysisEventReport;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils;

public class ReportInnerErrorEventCommand extends BaseCmd {
    public ReportInnerErrorEventCommand() {
        super("rptInnerErrorEvent");
    }

    @Override
    public void execute(Context context, String slotId, String origin, String data, IPPSResultCallback resultCallback) {
        AnalysisEventReport event = JsonUtils.fromJson(data, AnalysisEventReport.class);
        if (event == null) {
            return;
        }
        AnalysisEventReporter eventReporter = new AnalysisEventReporter(context);
        eventReporter.setCallerPackage(origin);
        // No content record is built, so the sixth argument is always null for this command.
        eventReporter.onInnerError(slotId, event.getSdkContent(), event.getExtraInfo(),
                event.getErrorMsg(), event.getResultCode(), null, event.getMessage());
        sendResult(resultCallback);
    }
}
