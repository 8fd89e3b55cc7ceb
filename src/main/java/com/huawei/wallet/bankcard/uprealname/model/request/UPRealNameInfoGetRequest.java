/*
 * Request bean for getRealNameInfo with only cplc and deviceId. Unlike the other request beans it
 * extends CardServerBaseRequest, yet getRealNameInfo still sets setNeedAccessTokenAuth(true) on
 * it.
 */
package com.huawei.wallet.bankcard.uprealname.model.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class UPRealNameInfoGetRequest extends CardServerBaseRequest {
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
