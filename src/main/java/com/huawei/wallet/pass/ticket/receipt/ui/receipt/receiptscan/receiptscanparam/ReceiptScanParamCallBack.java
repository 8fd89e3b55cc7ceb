/*
 * Callback through which the parameter queries deliver their result, which may be null.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptscan.receiptscanparam;

public interface ReceiptScanParamCallBack {
    void onParamsReceived(ReceiptScanParamsInfo paramsInfo);
}
