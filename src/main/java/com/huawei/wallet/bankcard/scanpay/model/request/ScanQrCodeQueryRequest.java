/*
 * Mutable request bean, built on CardServerBaseRequest, that carries a raw qrCode string together
 * with the cplc and deviceId identifiers. The accessors store and return these strings as given,
 * with no parsing or validation of the code content.
 */
package com.huawei.wallet.bankcard.scanpay.model.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ScanQrCodeQueryRequest extends CardServerBaseRequest {
    private String cplc;
    private String deviceId;
    private String qrCode;

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getQrCode() {
        return this.qrCode;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
