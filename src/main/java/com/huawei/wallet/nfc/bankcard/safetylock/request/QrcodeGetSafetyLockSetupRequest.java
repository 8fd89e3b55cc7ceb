/*
 * Request body for the safety lock setup query, serialized by Gson under the keys given in
 * @SerializedName. The presenter also sets a device type, which this class does not declare, so
 * that value goes through a setter inherited from the base request class.
 */
package com.huawei.wallet.nfc.bankcard.safetylock.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QrcodeGetSafetyLockSetupRequest extends CardServerBaseRequest {
    @SerializedName("cplc")
    private String cplc;
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("terminal")
    private String terminal;

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getTerminal() {
        return this.terminal;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
