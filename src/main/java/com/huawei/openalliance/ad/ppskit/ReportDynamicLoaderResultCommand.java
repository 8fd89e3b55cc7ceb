/*
 * Handles rptDynamicLoaderResult by parsing an AnalysisEventReport and reporting a dynamic loader
 * success or failure through AnalysisEventReporter, with pkgName as the caller package. Nothing is
 * reported when the payload does not parse.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisEventReporter;
import com.huawei.openalliance.ad.ppskit.beans.inner.AnalysisEventReport;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils;

public class ReportDynamicLoaderResultCommand extends BaseCmd {
    public ReportDynamicLoaderResultCommand() {
        super("rptDynamicLoaderResult");
    }

    @Override
    public void execute(Context context, String contentId, String pkgName, String data, IPPSResultCallback resultCallback) {
        AnalysisEventReport analysisEventReport = JsonUtils.fromJson(data, AnalysisEventReport.class);
        if (analysisEventReport == null) {
            return;
        }
        AnalysisEventReporter analysisEventReporter = new AnalysisEventReporter(context);
        analysisEventReporter.setCallerPackage(pkgName);
        int code = analysisEventReport.getResultCode();
        long startTime = analysisEventReport.getStartTime();
        String sdkContent = analysisEventReport.getSdkContent();
        // The report's extra info field carries the loader version here.
        String version = analysisEventReport.getExtraInfo();
        String msg = analysisEventReport.getMessage();
        // Result code 0 means success and reports the start time; any other code, for example -1
        // or 5, reports a failure with that code and the message instead.
        if (code == 0) {
            analysisEventReporter.onDynamicLoaderSuccess(contentId, sdkContent, version, startTime);
        } else {
            analysisEventReporter.onDynamicLoaderFailure(contentId, sdkContent, version, code, msg);
        }
        sendResult(resultCallback);
    }
}
