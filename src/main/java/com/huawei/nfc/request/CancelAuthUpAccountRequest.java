/*
 * Plain holder for the values of a card-server request: a client pass and its type, cplc, device
 * id, scene and unbind token. Each field is a string that starts null and is set and read only
 * through its matching setter and getter. There are no defaults, checks or JSON building here, so
 * whatever serializes the request sees exactly the values last set.
 */
package com.huawei.nfc.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CancelAuthUpAccountRequest extends CardServerBaseRequest {
    private String clientPass;
    /**
     * Stored beside clientPass, but nothing here requires the two to be set together.
     */
    private String clientPassType;
    private String cplc;
    private String deviceId;
    private String scene;
    private String unbindToken;

    public String getClientPass() {
        return this.clientPass;
    }

    public String getClientPassType() {
        return this.clientPassType;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getScene() {
        return this.scene;
    }

    public String getUnbindToken() {
        return this.unbindToken;
    }

    public void setClientPass(String clientPass) {
        this.clientPass = clientPass;
    }

    public void setClientPassType(String clientPassType) {
        this.clientPassType = clientPassType;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setUnbindToken(String unbindToken) {
        this.unbindToken = unbindToken;
    }
}
