/*
 * Data holder for a payment-details request built on CardServerBaseRequest, holding a card
 * reference, device id, flag and payment reference.
 */
package com.huawei.wallet.bankcard.zapper.model.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ZapperQrCodePayDetailsRequest extends CardServerBaseRequest {
    private String cardRefId;
    private String deviceId;
    private String flag;
    private String paymentReference;

    public String getPaymentReference() {
        return this.paymentReference;
    }

    public void setPaymentReference(String paymentReference) {
        this.paymentReference = paymentReference;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCardRefId() {
        return this.cardRefId;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public String getFlag() {
        return this.flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
