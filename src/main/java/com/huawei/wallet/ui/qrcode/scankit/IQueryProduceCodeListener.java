/*
 * Callback pair for a query: decoded result text on success, integer error code on failure.
 */
package com.huawei.wallet.ui.qrcode.scankit;

public interface IQueryProduceCodeListener {
    void onQuerySuccessCallBack(String result);

    void onQueryFailCallBack(int errorNum);
}
