/*
 * Handles rptVideoStartCostTime. It parses the JSON param into an event report and rebuilds a
 * content record when a content id is present. It then reports the video start cost time for the
 * calling package, with the report's video and play info, tagged with the caller's app id.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisReporter;
import com.huawei.openalliance.ad.ppskit.beans.inner.AnalysisEventReport;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;

public class VideoStartCostTimeReportCmd extends BaseCmd {
    public VideoStartCostTimeReportCmd() {
        super("rptVideoStartCostTime");
    }

    @Override
    public void execute(Context context, String appPkgName, String appId, String param, IPPSResultCallback callback) {

        AnalysisEventReport analysisEventReport = JsonUtils2.fromJson(param, AnalysisEventReport.class);
        if (analysisEventReport == null) {
            return;
        }
        AnalysisReporter reporter = new AnalysisReporter(context);
        String contentRecord = analysisEventReport.getContentId();
        // The calling package name is used both to rebuild the record and as the reported package,
        // so the two always agree.
        String reportPkgName = appPkgName;
        reporter.setAppId(appId);
        ContentRecord record = null;
        // A null or empty content id leaves the record null. The report is still sent, with the
        // video and play info only.
        if (!TextUtils.isEmpty(contentRecord)) {
            record = ContentRecordCreator.create(context, reportPkgName, analysisEventReport.getContentId(),
                    analysisEventReport.getShowId(), analysisEventReport.getRequestId(),
                    analysisEventReport.getUniqueId());
        }

        reporter.reportVideoStartCostTime(reportPkgName, record, analysisEventReport.getVideoInfo(),
                analysisEventReport.getPlayInfo());
        sendResult(callback);
    }
}
