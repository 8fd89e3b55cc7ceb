/*
 * Handles the "rptAppOpenEvt" command by parsing the content into an AdEventReport and building a
 * reporter with createEventTask. It reports a code taken from the event type, and answers the
 * callback on both the parsed and unparsed paths.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdEventReport;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;
import com.huawei.openalliance.ad.ppskit.utils.StringUtils2;

/**
 * 上报应用打开事件
 */
public class RptAppOpenEvtCmd extends ReportEventCmd {

    public RptAppOpenEvtCmd() {
        super("rptAppOpenEvt");
    }

    @Override
    public void execute(Context context, String adId, String pkgName, String content,
        IPPSResultCallback callback) {
        AdEventReport report = JsonUtils2.fromJson(content, AdEventReport.class);
        if (report == null) {
            sendResult(callback);
            return;
        }
        EventReporter3 reporter = createEventTask(context, adId, pkgName, report);
        // The event type is a string; StringUtils2.toInteger yields the integer code.
        reporter.reportCode(StringUtils2.toInteger(report.getEventType()));
        sendResult(callback);
    }
}
