/*
 * Helpers for HCI reporting: one sends a message both to analytics under tag "HCI_REPORT" and to
 * the log, and one formats a report result into a single line.
 */
package com.huawei.wallet.transportationcard.function.reporthci;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

public class ReportHciUtil {
    private static final String TAG_HCI_REPORT = "HCI_REPORT";

    /**
     * Sends to analytics with level 2, then writes the same text to the info log.
     */
    public static void logReport(String msg) {
        BaseHianalyticsUtil.reportDescription(
                TAG_HCI_REPORT, 2, msg);
        LogC.info(TAG_HCI_REPORT, msg);
    }

    /**
     * Example: code 0, issuer "A", class "X" and a blank error give "ReportHciService
     * ReportHciCallBack resultCode 0 for issueId = A from X".
     */
    public static String buildReportResultMessage(int code, String issueId,
                                                  String className, String errorMsg) {
        StringBuilder message = new StringBuilder();
        message.append("ReportHciService ReportHciCallBack resultCode " + code);
        message.append((" for issueId = " + issueId));
        message.append((" from " + className));
        if (!StringUtil.isEmpty(errorMsg, true)) {
            message.append((" errorMsg = " + errorMsg));
        }
        return message.toString();
    }

    /**
     * Same as buildReportResultMessage; report and reportResult below likewise just call
     * logReport.
     */
    public static String buildHciReport(int code, String issueId, String className, String errorMsg) {
        return buildReportResultMessage(code, issueId, className, errorMsg);
    }

    public static void report(String msg) {
        logReport(msg);
    }

    public static void reportResult(String msg) {
        logReport(msg);
    }
}
