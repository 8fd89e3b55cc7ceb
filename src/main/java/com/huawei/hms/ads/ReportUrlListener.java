package com.huawei.hms.ads;

/**
 * Told whether a bidding result URL could be reported.
 */
public interface ReportUrlListener {
    void onReportResult(String url, boolean isSuccess);
}
