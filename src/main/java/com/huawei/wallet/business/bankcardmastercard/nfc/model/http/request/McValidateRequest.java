/*
 * Submits an authentication code and tokenization value for a token, together with aid, token
 * reference and cplc, under the WC_ACTIVATE command. MasterCardBankCardServer.mcValidate sends it.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.http.request;

import static com.huawei.wallet.business.bankcardmastercard.nfc.model.http.McServerCommanderConstants.WC_ACTIVATE;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;

public class McValidateRequest extends BaseRequest {
    /**
     * Each of the first four fields starts out holding its own key name as text. For example, if
     * setMcAid is never called, aid is sent as the string "aid". Only cplc starts null.
     */
    @SerializedName("authenticationCode")
    private String authenticationCode = "authenticationCode";

    @SerializedName("tokenizationAuthenticationValue")
    private String tokenizationAuthenticationValue = "tokenizationAuthenticationValue";

    @SerializedName("aid")
    private String aid = "aid";

    @SerializedName("tokenUniqueReference")
    private String tokenUniqueReference = "tokenUniqueReference";

    @SerializedName("cplc")
    private String cplc;

    /**
     * The accessors use an Mc prefix. getMcAuthenticationValue and setMcAuthenticationValue map to
     * tokenizationAuthenticationValue, not to authenticationCode.
     */
    public String getMcAid() {
        return aid;
    }

    public void setMcAid(String aid) {
        this.aid = aid;
    }

    public String getMcTokenUniqueReference() {
        return tokenUniqueReference;
    }

    public void setMcTokenUniqueReference(String tokenUniqueReference) {
        this.tokenUniqueReference = tokenUniqueReference;
    }

    public String getMcAuthenticationCode() {
        return authenticationCode;
    }

    public void setMcAuthenticationCode(String authenticationCode) {
        this.authenticationCode = authenticationCode;
    }

    public String getMcAuthenticationValue() {
        return tokenizationAuthenticationValue;
    }

    public void setMcAuthenticationValue(String tokenizationAuthenticationValue) {
        this.tokenizationAuthenticationValue = tokenizationAuthenticationValue;
    }

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    /**
     * Returns WC_ACTIVATE, whose value is wc.activate, even though the class and server method are
     * named for validation.
     */
    @Override
    public String getRequestCmd() {
        return WC_ACTIVATE;
    }
}
