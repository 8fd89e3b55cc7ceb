/*
 * Handles the "adOnRewarded" command by parsing the JSON content into an AdEventReport, building a
 * reporter with the shared createEventTask, and passing the reward name, reward amount and custom
 * data to reportStrings.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdEventReport;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;

/**
 * 上报激励UI事件
 */
public class AdOnRewardedCmd extends ReportEventCmd {

    public AdOnRewardedCmd() {
        super("adOnRewarded");
    }

    @Override
    public void execute(Context context, String adId, String pkgName, String content,
        IPPSResultCallback callback) {
        AdEventReport report = JsonUtils2.fromJson(content, AdEventReport.class);
        // Content that does not parse still answers the callback, but no reporter is created.
        if (report == null) {
            sendResult(callback);
            return;
        }
        String rewardName = report.getRewardName();
        String rewardAmount = report.getRewardAmount();

        EventReporter3 reporter = createEventTask(context, adId, pkgName, report);

        reporter.reportStrings(rewardName, rewardAmount, report.getCustomData());
        sendResult(callback);
    }
}
