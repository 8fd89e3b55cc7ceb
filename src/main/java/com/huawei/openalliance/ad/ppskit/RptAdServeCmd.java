/*
 * Handles the "rptAdServe" command by parsing the content into an AdEventReport, building a
 * reporter through createEventTask and calling its onFinish, then answering the callback with
 * sendResult. Content that does not parse skips the reporter and only answers the callback.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdEventReport;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;

/**
 * 上报广告消耗事件
 */
public class RptAdServeCmd extends ReportEventCmd {

    public RptAdServeCmd() {
        super("rptAdServe");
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
        reporter.onFinish();
        sendResult(callback);
    }
}
