/*
 * Plain carrier of four strings for a QR payment details request, built on CardServerBaseRequest
 * instead of BaseRequest. Unlike the BaseRequest-based classes here, it has no SerializedName keys
 * and does not fill in its device id automatically, so the caller must set every field, deviceId
 * included.
 */
package com.huawei.wallet.business.financialoversea.zapper.model.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ZapperQrCodePayDetailsRequest extends CardServerBaseRequest {
    private String cardRefId;

    private String deviceId;

    private String flag;

    private String paymentReference;

    public ZapperQrCodePayDetailsRequest() {
    }

    public String getCardRefId() {
        return this.cardRefId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getFlag() {
        return this.flag;
    }

    public String getPaymentReference() {
        return this.paymentReference;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setPaymentReference(String paymentReference) {
        this.paymentReference = paymentReference;
    }
}
