/*
 * Handles "reportClickLandingpage". It turns the parsed report into a MaterialClickInfo and
 * records a material click, passing the report-now value through. The callback is answered exactly
 * once, whether or not the payload parsed.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdEventReport;
import com.huawei.openalliance.ad.ppskit.inter.data.MaterialClickInfo;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;

public class ReportClickLandingPageCmd extends ReportEventCmd {

    /**
     * Serves both as the command name passed to super and as the log tag.
     */
    private static final String commandName = "reportClickLandingpage";

    public ReportClickLandingPageCmd() {
        super(commandName);
    }

    @Override
    public void handleCommand(Context context, String callerPkgName,
            String callerSdkVersion, String params, IPPSResultCallback callback) {
        // A null result simply skips reporting, and the shared sendResult below still answers.
        AdEventReport eventReport = JsonUtils2.fromJsonNullable(params, AdEventReport.class);
        if (eventReport != null) {
            EventReporter3 reporter = createEventTask(context, callerPkgName, callerSdkVersion, eventReport);
            AdLogger.info(commandName, "rpt click webview, callerPkg: %s, reportNow: %s",
                    callerPkgName, eventReport.getReportNow());
            // getReportNow is passed as the Boolean it is, so a null value reaches
            // reportMaterialClick unchanged.
            reporter.reportMaterialClick(MaterialClickInfo.fromEventReport(eventReport),
                    eventReport.getReportNow());
        }
        sendResult(callback);
    }
}
