/*
 * Holds the parsed reply to a pass backup-key request. GetPassBackUpKeyTask fills it only with
 * non-empty JSON fields, so absent fields stay null.
 */
package com.huawei.wallet.base.hicloud.server.reponse;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class GetPassBackUpKeyReponse extends CardServerBaseResponse {
    private String backupKey;
    private String nonce;
    private String returnDesc;
    /**
     * Checked against backupKey, nonce, returnCode and returnDesc. signType is stored but is not
     * part of the signed string.
     */
    private String sign;
    private String signType;

    public String getNonce() {
        return this.nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getBackupKey() {
        return this.backupKey;
    }

    public void setBackupKey(String backupKey) {
        this.backupKey = backupKey;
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

    public String getSignType() {
        return this.signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }
}
