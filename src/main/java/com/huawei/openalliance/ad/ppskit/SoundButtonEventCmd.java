/*
 * Handles "rptSoundBtnEvent". It parses the report and records the sound button state as a code
 * through the event task.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdEventReport;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;

public class SoundButtonEventCmd extends ReportEventCmd {
    public SoundButtonEventCmd() {
        super("rptSoundBtnEvent");
    }

    @Override
    public void handleCommand(Context context, String callerPkgName,
            String callerSdkVersion, String params,
            IPPSResultCallback callback) {
        AdEventReport eventReport = JsonUtils2.fromJson(params, AdEventReport.class);
        // A payload that fails to parse ends the call with nothing recorded.
        if (eventReport == null) {
            return;
        }
        EventReporter3 eventTask = createEventTask(context, callerPkgName, callerSdkVersion, eventReport);
        eventTask.reportCode(eventReport.getSoundState());
    }
}
