/*
 * Request on CardServerBaseRequest that adds only the cplc and a device id. Both are plain strings
 * with no defaults and stay null until their setters are called.
 */
package com.huawei.wallet.bankcard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetBankCardListRequest extends CardServerBaseRequest {
    private String cplc;
    private String deviceId;

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
