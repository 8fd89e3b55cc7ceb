/*
 * Asks for a validation code for a token by a chosen AuthenticateMethod, along with aid, cplc and
 * the token reference. MasterCardBankCardServer.mcGetValidateCode sends it.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.http.request;

import static com.huawei.wallet.business.bankcardmastercard.nfc.model.http.McServerCommanderConstants.WC_GET_VALIDATE_CODE;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.AuthenticateMethod;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;

public class McGetValidateCodeRequest extends BaseRequest {
    @SerializedName("aid")
    private String aid;

    @SerializedName("tokenUniqueReference")
    private String tokenUniqueReference;

    @SerializedName("cplc")
    private String cplc;

    /**
     * The AuthenticateMethod object is written as a nested JSON value under the key
     * authenticationMethod.
     */
    @SerializedName("authenticationMethod")
    private AuthenticateMethod authenticationMethod;

    /**
     * The accessors for aid, tokenUniqueReference and authenticationMethod carry an Mc prefix,
     * unlike getCplc. The JSON keys have no prefix, so renaming accessors does not change the wire
     * keys.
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

    public AuthenticateMethod getMcAuthenticationMethod() {
        return authenticationMethod;
    }

    public void setMcAuthenticationMethod(AuthenticateMethod authenticationMethod) {
        this.authenticationMethod = authenticationMethod;
    }

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    /**
     * Returns WC_GET_VALIDATE_CODE, whose value is wc.req.validate.code, so the constant's name
     * and its text differ.
     */
    @Override
    public String getRequestCmd() {
        return WC_GET_VALIDATE_CODE;
    }
}
