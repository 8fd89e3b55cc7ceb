/*
 * Handles the rptSplashAdTagClick command. It sends one fixed feedback event for the calling app,
 * tagged with its app id, then answers the callback. The param is not read.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.analysis.FeedbackReporter;

public class SplashAdTagClickReportCmd extends BaseCmd {
    private static final String TAG = "CmdReportSplashAdTagClick";

    public SplashAdTagClickReportCmd() {
        super("rptSplashAdTagClick");
    }

    @Override
    public void execute(Context context, String appPkgName, String appId, String param, IPPSResultCallback callback) {
        FeedbackReporter reporter = new FeedbackReporter(context);
        reporter.setAppId(appId);
        // The event code and the three empty strings are constants, so no caller data other than
        // the package name reaches this report.
        reporter.reportEvent(appPkgName, "145", "", "", "");
        sendResult(callback);
    }
}
