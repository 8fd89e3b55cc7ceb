/*
 * Told of each report sent to the server, whatever the outcome.
 */
package com.huawei.wallet.passcommon.common.reportevent;

public interface ReportWalletKitEventResultCallback {
    void onReported(String passTypeId, String eventType, String sceneType);
}
