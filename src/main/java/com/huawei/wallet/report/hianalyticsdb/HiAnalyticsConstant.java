/*
 * Shared string and integer constants for the wallet analytics reporting code, kept as public
 * static finals so any class can read them without an instance: a dictionary name, a false string,
 * a separator, method-name strings, two record limits and a restart key.
 */
package com.huawei.wallet.report.hianalyticsdb;

public class HiAnalyticsConstant {
    public static final String dicName = "WalletHiAnalyticsDic";
    public static final String falseString = "false";
    public static final String separator = "|";
    public static final String eventBaseMethod = "onBIEventBase";
    public static final String eventMethod = "onBIEvent";
    public static final String streamEventMethod = "onBIStreamEvent";
    public static final String chartOperationEventMethod = "onOperationEventForChart";
    public static final String vocOperationEventMethod = "onOperationEventForVoc";
    public static final String resumeMethod = "onResume";
    public static final String pauseMethod = "onPause";
    public static final int maxRecordSize = 10000;
    public static final int maxRecordCount = 100;
    public static final String restartReportKey = "isReStartReport";
}
