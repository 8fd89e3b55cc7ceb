/*
 * Handles rptUpdateUiengine. It parses the JSON param into an event report, passes it with the
 * calling package name to the analysis event reporter, and answers the callback.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisEventReporter;
import com.huawei.openalliance.ad.ppskit.beans.inner.AnalysisEventReport;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;
import com.huawei.openplatform.abl.log.HiAdLog;

public class UiengineUpdateReportCmd extends BaseCmd {
    public UiengineUpdateReportCmd() {
        super("rptUpdateUiengine");
    }

    @Override
    public void execute(Context context, String appPkgName, String appId, String param, IPPSResultCallback callback) {
        HiAdLog.i("CmdReportUpdateUiengine", "execute");
        AnalysisEventReport eventReport = JsonUtils2.fromJson(param, AnalysisEventReport.class);
        if (eventReport == null) {
            return;
        }
        // Unlike the sibling commands, this reporter is used without setAppId, so the caller's
        // appId does not reach this report.
        new AnalysisEventReporter(context).reportUiengineUpdate(appPkgName, eventReport);
        sendResult(callback);
    }
}
