/*
 * Asks for the metadata of one token, identified by cplc, tokenUniqueReference and aid.
 * MasterCardBankCardServer.getMetaData sends it.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;

public class McGetMetaDataRequest extends BaseRequest {
    @SerializedName("cplc")
    private String cplc;

    @SerializedName("tokenUniqueReference")
    private String  tokenUniqueReference;

    @SerializedName("aid")
    private String aid;

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getTokenUniqueReference() {
        return tokenUniqueReference;
    }

    public void setTokenUniqueReference(String tokenUniqueReference) {
        this.tokenUniqueReference = tokenUniqueReference;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    /**
     * The command is the literal wc.get.metaData, not a McServerCommanderConstants entry, so it
     * must be changed here directly.
     */
    @Override
    public String getRequestCmd() {
        return "wc.get.metaData";
    }
}
