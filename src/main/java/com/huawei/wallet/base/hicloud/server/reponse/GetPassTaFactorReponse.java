/*
 * Holds the parsed reply to a TA-factor fetch. GetPassTaFactorTask fills it only with non-empty
 * JSON fields, so absent fields stay null.
 */
package com.huawei.wallet.base.hicloud.server.reponse;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class GetPassTaFactorReponse extends CardServerBaseResponse {
    private String nonce;
    private String returnDesc;
    /**
     * Checked against nonce, returnCode, returnDesc and taFactor. signType is stored but is not
     * part of the signed string.
     */
    private String sign;
    private String signType;
    private String taFactor;

    public String getNonce() {
        return this.nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getTaFactor() {
        return this.taFactor;
    }

    public void setTaFactor(String taFactor) {
        this.taFactor = taFactor;
    }

    public String getSignType() {
        return this.signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getSign() {
        return this.sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getReturnDesc() {
        return this.returnDesc;
    }

    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }
}
