/*
 * Holds a card brand, a cplc value and a device id as plain get/set properties on top of
 * CardServerBaseRequest. Nothing is checked or derived here, and each field stays null until its
 * setter runs.
 */
package com.huawei.wallet.business.bancomat.model.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BatchGetPushMessageRequest extends CardServerBaseRequest {
    private String cardBrand;
    private String cplc;
    private String deviceId;

    public String getCardBrand() {
        return this.cardBrand;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

}
