package com.huawei.wallet.base.pass.callback;

/**
 * Result of an access card location report.
 */
public interface AccessCardReportLocationCallback {
    void onLocationReported(int returnCode);
}
