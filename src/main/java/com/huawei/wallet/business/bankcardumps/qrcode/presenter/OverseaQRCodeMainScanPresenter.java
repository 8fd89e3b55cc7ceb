/*
 * Declares what a QR-code scan screen asks of its presenter: a merchant lookup and an app or NFC
 * payment, each given its parameters as a string map.
 */
package com.huawei.wallet.business.bankcardumps.qrcode.presenter;

import com.huawei.wallet.business.bankcardumps.qrcode.model.bean.AdditionalData;

import java.util.Map;

public interface OverseaQRCodeMainScanPresenter {
    void queryQrCodeInfo(Map<String, String> map);

    void startAppQrCodePay(Map<String, String> map, AdditionalData additionalData);

    void startNfcQrCodePay(Map<String, String> map, AdditionalData additionalData);
}
