/*
 * Declares the two calls a QR main-scan screen makes: querying a scanned code, and paying from a
 * parameter map plus client credentials.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.presenter;

import java.util.Map;

public interface EmvQRCodeMainScanPresenter {
    void scanPay(Map<String, String> map, String clientId, String clientSecret);

    void scanQuery(String qrCode);
}
