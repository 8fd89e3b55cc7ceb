/*
 * Handles rptStartActivityExceptionEvent. It parses the JSON param into an event report and builds
 * a redirection match parameter from the report's ad content data and error fields. It reports
 * that parameter and the exception info for the calling app, tagged with its app id. The callback
 * is answered on every path, including when the param does not parse.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisReporter;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.beans.inner.AnalysisEventReport;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;

public class StartActivityExceptionEventReportCmd extends BaseCmd {
    public StartActivityExceptionEventReportCmd() {
        super("rptStartActivityExceptionEvent");
    }

    @Override
    public void execute(Context context, String appPkgName, String appId, String param, IPPSResultCallback callback) {
        AnalysisEventReport analysisEventReport = JsonUtils2.fromJson(param, AnalysisEventReport.class);
        if (analysisEventReport == null) {
            sendResult(callback);
            return;
        }
        AnalysisReporter analysisReporter = new AnalysisReporter(context);
        analysisReporter.setAppId(appId);
        AdContentData adContentData = analysisEventReport.getAdContentData();
        // The builder is filled from the ad content data first and then given the report's error
        // code and message. The error setters run after the fill, so theirs are the last error
        // values written in this chain.
        RedirectionMatchParam.Builder builder = new RedirectionMatchParam.Builder();
        builder.fillFromContentData(adContentData)
                .setErrorCode(analysisEventReport.getErrorCode())
                .setErrorMessage(analysisEventReport.getErrorMessage());
        RedirectionMatchParam redirectionMatchParam = builder.build();
        analysisReporter.reportStartActivityException(appPkgName, redirectionMatchParam,
                analysisEventReport.getExceptionInfo());
        sendResult(callback);
    }
}
