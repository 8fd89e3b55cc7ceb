/*
 * Plain holder for the cplc, device id and service type of a card-server request. Each value
 * starts null and is only stored and returned, with no checks or JSON building here.
 */
package com.huawei.nfc.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetAuthPhoneNoRequest extends CardServerBaseRequest {
    private String cplc;
    private String deviceId;
    private String serviceType;

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getServiceType() {
        return this.serviceType;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
