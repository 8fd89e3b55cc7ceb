/*
 * Plain holder for the cplc, deviceId and nonce strings of a card-server request; it only stores
 * and returns them, with no request-building logic of its own.
 */
package com.huawei.nfc.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ApplyUnionPaySignRequest extends CardServerBaseRequest {
    private String cplc;
    private String deviceId;
    private String nonce;

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getNonce() {
        return this.nonce;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }
}
