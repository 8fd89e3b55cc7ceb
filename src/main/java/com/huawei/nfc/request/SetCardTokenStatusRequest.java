/*
 * Holds aid, cplc and tokenStatus strings in private fields with plain getters and setters. Each
 * field carries a Gson @SerializedName equal to its own name, which fixes the JSON key to that
 * text even if the field is renamed, for example by code shrinking.
 */
package com.huawei.nfc.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SetCardTokenStatusRequest extends CardServerBaseRequest {
    @SerializedName("aid")
    private String aid;
    @SerializedName("cplc")
    private String cplc;
    @SerializedName("tokenStatus")
    private String tokenStatus;

    public String getAid() {
        return this.aid;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getTokenStatus() {
        return this.tokenStatus;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setTokenStatus(String tokenStatus) {
        this.tokenStatus = tokenStatus;
    }
}
