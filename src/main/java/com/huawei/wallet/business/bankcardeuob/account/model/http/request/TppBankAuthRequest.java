/*
 * Request bean holding cplc, deviceId, email, tppBankId and tppId as strings on top of
 * CardServerBaseRequest's fields. The setters store values unchecked, so an empty email or id
 * stays exactly as given. The two bank ids share names with the fields of TppBank.
 */
package com.huawei.wallet.business.bankcardeuob.account.model.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class TppBankAuthRequest extends CardServerBaseRequest {
    private String cplc;
    private String deviceId;
    private String email;
    private String tppBankId;
    private String tppId;

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getEmail() {
        return this.email;
    }

    public String getTppBankId() {
        return this.tppBankId;
    }

    public String getTppId() {
        return this.tppId;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTppBankId(String tppBankId) {
        this.tppBankId = tppBankId;
    }

    public void setTppId(String tppId) {
        this.tppId = tppId;
    }
}
