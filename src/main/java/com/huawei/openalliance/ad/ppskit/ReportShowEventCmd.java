/*
 * Handles "reportShowEvent". A duration report is sent as a timed event with failure info. Any
 * other report is sent as an ad event whose delivery mode depends on its event type.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdEventReport;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;

public class ReportShowEventCmd extends ReportEventCmd {

    public ReportShowEventCmd() {
        super("reportShowEvent");
    }

    @Override
    public void handleCommand(Context context, String callerPkgName,
            String callerSdkVersion, String params, IPPSResultCallback callback) {
        AdEventReport eventReport = JsonUtils2.fromJson(params, AdEventReport.class);
        if (eventReport == null) {
            sendResult(callback);
            return;
        }
        EventReporter3 eventTask = createEventTask(context, callerPkgName, callerSdkVersion, eventReport);
        if (eventReport.isDurationReport()) {
            // The report's failure reason and code are wrapped in InstallFailInfo and sent with
            // the duration and show ratio.
            InstallFailInfo failInfo = new InstallFailInfo();
            failInfo.setReason(eventReport.getFailReason());
            failInfo.setCode(eventReport.getFailCode());
            eventTask.reportTimedEvent(eventReport.getDuration(),
                    eventReport.getShowRatio(), failInfo);
        } else {
            boolean asyncReport = false;
            boolean syncReport = false;
            // At most one flag is set: "easterEggImp" goes async, "interactImp" goes sync, and any
            // other type, including null, uses plain reportAdEvent.
            if (eventReport.getEventType() != null && "easterEggImp".equals(eventReport.getEventType())) {
                asyncReport = true;
            } else if (eventReport.getEventType() != null && "interactImp".equals(eventReport.getEventType())) {
                syncReport = true;
            }
            if (asyncReport) {
                eventTask.reportAdEventAsync(eventReport);
            } else if (syncReport) {
                eventTask.reportAdEventSync(eventReport);
            } else {
                eventTask.reportAdEvent(eventReport);
            }
        }

        // Both branches end here, so every parsed report is answered.
        sendResult(callback);
    }
}
