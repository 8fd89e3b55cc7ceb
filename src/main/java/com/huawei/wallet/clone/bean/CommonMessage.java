/*
 * Serializable message holding an encrypted payload, a public key and an AES key as strings, plus
 * a wait time for the card list, all stored as given.
 */
package com.huawei.wallet.clone.bean;

import com.huawei.wallet.logic.account.lite.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class CommonMessage implements Serializable {
    private static final long serialVersionUID = 2251764836662940337L;
    /**
     * Plain string fields; this class performs no encryption or decoding of any of them.
     */
    private String aesKey;
    /**
     * A long that defaults to 0 when not set; its unit is not fixed here.
     */
    private long cardListWaitTime;
    private String encryptData;
    private String publicKey;

    public String getEncryptData() {
        return this.encryptData;
    }

    public void setEncryptData(String encryptData) {
        this.encryptData = encryptData;
    }

    public String getPublicKey() {
        return this.publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public long getCardListWaitTime() {
        return this.cardListWaitTime;
    }

    public void setCardListWaitTime(long cardListWaitTime) {
        this.cardListWaitTime = cardListWaitTime;
    }

    public String getAesKey() {
        return this.aesKey;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }
}
