package com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * "qrcode.scan.query": asks the server what the merchant QR code the user scanned is for.
 */
@KeepNotProguard
public class EmvQrCodeScanQueryRequest extends CardServerBaseRequest {
    private String qrCode;

    public String getQrCode() {
        return this.qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
