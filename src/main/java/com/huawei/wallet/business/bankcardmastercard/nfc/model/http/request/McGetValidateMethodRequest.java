/*
 * Asks which authentication methods apply to a token, given its cplc, aid and
 * tokenUniqueReference. MasterCardBankCardServer.mcGetValidateMethod sends it.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.http.request;

import static com.huawei.wallet.business.bankcardmastercard.nfc.model.http.McServerCommanderConstants.WC_GET_AUTHENTICATE_METHODS;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;

public class McGetValidateMethodRequest extends BaseRequest {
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
     * Returns WC_GET_AUTHENTICATE_METHODS, whose value is wc.get.authenticate.methods.
     */
    @Override
    public String getRequestCmd() {
        return WC_GET_AUTHENTICATE_METHODS;
    }
}
