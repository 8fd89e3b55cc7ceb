/*
 * Handles reportSettingConfirmResult by running a SettingConfirmReporter report on the task
 * executor, so the calling thread returns at once. The request arguments and callback are not
 * used, and no result is sent.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.utils.TaskExecutor;

public class ReportSettingConfirmCmd extends BaseCmd {
    private static final String TAG = "CmdReportSettingConfirmResult";

    public ReportSettingConfirmCmd() {
        super("reportSettingConfirmResult");
    }

    @Override
    public void handleCommand(final Context context, String slotId, String callerPackageName, String raw, IPPSResultCallback callback) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                new SettingConfirmReporter(context).report();
            }
        });
    }
}
