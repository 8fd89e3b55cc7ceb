/*
 * Callback for one pass event report: success, or failure with code and description.
 */
package com.huawei.wallet.passcommon.common.reportevent;

public interface ReportWalletKitEventResponseCallback {

    void success();


    void onFailure(int returnCode, String resultDesc);
}
