/*
 * Binds the command string rptReqAgPendingIntent to AbstractReportCommand and gives its log tag as
 * its name.
 */
package com.huawei.openalliance.ad.ppskit;

public class ReportReqAgPendingIntentCommand extends AbstractReportCommand {

    private static final String TAG = "CmdReportReqAgPendingIntentEvent";

    public ReportReqAgPendingIntentCommand() {
        super("rptReqAgPendingIntent");
    }

    /**
     * getName returns the log tag, not the command string passed to super.
     */
    @Override
    public String getName() {
        return TAG;
    }
}
