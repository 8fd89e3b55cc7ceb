/*
 * Plain holder for the cplc, device id and full card number of a card-server request. All three
 * start null and are only stored and returned, with no validation or formatting here.
 */
package com.huawei.nfc.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CardCapacityRequest extends CardServerBaseRequest {
    private String cplc;
    private String deviceId;
    private String fullCardNo;

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getFullCardNo() {
        return this.fullCardNo;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFullCardNo(String fullCardNo) {
        this.fullCardNo = fullCardNo;
    }
}
