/*
 * Handles rptSplashEvent. It parses the JSON param into an event report and rebuilds the matching
 * content record when the report names a content id. It passes the report and that record to the
 * analysis event reporter, tagged with the caller's app id, and then answers the callback.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisEventReporter;
import com.huawei.openalliance.ad.ppskit.beans.inner.AnalysisEventReport;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;
import com.huawei.openplatform.abl.log.HiAdLog;

public class SplashEventReportCmd extends BaseCmd {
    public SplashEventReportCmd() {
        super("rptSplashEvent");
    }

    @Override
    public void execute(Context context, String appPkgName, String appId, String param, IPPSResultCallback callback) {
        HiAdLog.i("CmdReportSplashEvent", "execute");
        AnalysisEventReport eventReport = JsonUtils2.fromJson(param, AnalysisEventReport.class);
        if (eventReport == null) {
            return;
        }
        ContentRecord contentRecord = null;
        // A null or empty content id leaves the record null. The reporter then receives the event
        // report without a stored content record. Otherwise the record is rebuilt from the
        // report's content, show, request and unique ids.
        if (!TextUtils.isEmpty(eventReport.getContentId())) {
            contentRecord = ContentRecordCreator.create(context, appPkgName, eventReport.getContentId(),
                    eventReport.getShowId(), eventReport.getRequestId(), eventReport.getUniqueId());
        }
        AnalysisEventReporter analysisEventReporter = new AnalysisEventReporter(context);
        analysisEventReporter.setAppId(appId);
        analysisEventReporter.reportSplashEvent(appPkgName, eventReport, contentRecord);
        sendResult(callback);
    }
}
