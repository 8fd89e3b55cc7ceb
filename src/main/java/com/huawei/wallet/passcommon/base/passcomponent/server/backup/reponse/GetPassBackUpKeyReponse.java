/*
 * Carries the reply to a backup key request: the backup key, session key, nonce and public key,
 * plus a return description.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.backup.reponse;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class GetPassBackUpKeyReponse extends CardServerBaseResponse {
    public String backupKey;
    public String nonce;
    public String publicKey;
    public String returnDesc;
    public String sessionKey;

    public String getPublicKey() {
        return this.publicKey;
    }

    public String getNonce() {
        return this.nonce;
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    public String getBackupKey() {
        return this.backupKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setBackupKey(String backupKey) {
        this.backupKey = backupKey;
    }

    /**
     * Overrides the base accessor pair so that the description is kept in this class's own
     * returnDesc field. getReturnDesc reads that field and not anything the superclass stores.
     */
    @Override
    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    @Override
    public String getReturnDesc() {
        return this.returnDesc;
    }
}
