/*
 * Handles "rptCloseEvt". It picks one of three close reports from the event type and ad type, and
 * each one carries the show duration and the max show ratio.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdEventReport;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;

public class ReportCloseEventCmd extends ReportEventCmd {

    private static final String commandName = "CmdReportCloseEvent";

    public ReportCloseEventCmd() {
        super("rptCloseEvt");
    }

    @Override
    public void handleCommand(Context context, String callerPkgName,
            String callerSdkVersion, String params, IPPSResultCallback callback) {
        AdLogger.debug(commandName, commandName);
        AdEventReport eventReport = JsonUtils2.fromJson(params, AdEventReport.class);
        if (eventReport == null) {
            sendResult(callback);
            return;
        }
        EventReporter3 eventTask = createEventTask(context, callerPkgName, callerSdkVersion, eventReport);
        // An "easterEggClose" event reports only the duration and ratio, whatever its ad type.
        if (eventReport.getEventType() != null && "easterEggClose".equals(eventReport.getEventType())) {
            eventTask.reportStatus(eventReport.getShowDuration(), eventReport.getMaxShowRatio());
        } else if (eventReport.getAdType() != 1
                && eventReport.getAdType() != 60
                && !isSpecialType(eventReport.getAdType())) {
            // Reached for ad types other than 1, 60, 16 and 18, for example 3. The extra info JSON
            // is parsed as InstallFailInfo and sent with the close reason.
            eventTask.reportCodeDetailWithExtra(eventReport.getShowDuration(), eventReport.getMaxShowRatio(),
                    eventReport.getCloseReason(), JsonUtils2.fromJson(eventReport.getExtraInfo(), InstallFailInfo.class));
        } else {
            // Ad types 1, 60, 16 and 18 send the close reason without extra info.
            eventTask.reportCodeDetail(eventReport.getShowDuration(), eventReport.getMaxShowRatio(),
                    eventReport.getCloseReason());
        }
        sendResult(callback);
    }

    /**
     * Types 16 and 18 join 1 and 60 in the branch without extra info.
     */
    private boolean isSpecialType(int adType) {
        return adType == 16
                || adType == 18;
    }
}
