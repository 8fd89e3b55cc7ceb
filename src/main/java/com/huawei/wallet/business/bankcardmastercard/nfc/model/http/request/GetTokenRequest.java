/*
 * Asks for the status of one token, identified by cplc, aid and tokenUniqueReference.
 * MasterCardBankCardServer.getTokenStatus sends it.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;

public class GetTokenRequest extends BaseRequest {
    @SerializedName("cplc")
    private String cplc;

    @SerializedName("aid")
    private String aid;

    @SerializedName("tokenUniqueReference")
    private String tokenUniqueReference;

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTokenUniqueReference() {
        return tokenUniqueReference;
    }

    public void setTokenUniqueReference(String tokenUniqueReference) {
        this.tokenUniqueReference = tokenUniqueReference;
    }

    /**
     * The command is a literal here, not a McServerCommanderConstants entry, so editing that class
     * leaves this value unchanged.
     */
    @Override
    public String getRequestCmd() {
        return "wc.get.token.status";
    }
}
