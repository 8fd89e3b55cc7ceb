/*
 * Presenter contract: initialize with a result, load data, refresh, and handle scanned results.
 */
package com.huawei.wallet.ui.qrcode.presenter;

public interface IQrcodePresenter {

    void init(String result);

    void initData();

    void refresh();

    void handleScanResult(String result);
}
