/*
 * Holds a card brand and a device id as plain properties, both null until set. No value is checked
 * or derived here.
 */
package com.huawei.wallet.business.bancomat.model.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetRetrieveControlFlagRequest extends CardServerBaseRequest {
    private String cardBrand;
    private String deviceId;

    public String getCardBrand() {
        return this.cardBrand;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

}
