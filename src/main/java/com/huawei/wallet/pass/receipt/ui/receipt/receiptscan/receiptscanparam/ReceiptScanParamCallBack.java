/*
 * Receives the scan parameters once a token request finishes, successfully or not.
 */
package com.huawei.wallet.pass.receipt.ui.receipt.receiptscan.receiptscanparam;

public interface ReceiptScanParamCallBack {
    void notify(ReceiptScanParamsInfo info);
}
