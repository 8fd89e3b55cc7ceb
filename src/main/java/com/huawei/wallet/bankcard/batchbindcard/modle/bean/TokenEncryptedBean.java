/*
 * Holds one card entity with its token, the encrypted form of that token and an int type, all as
 * public fields that the getters and setters also expose.
 */
package com.huawei.wallet.bankcard.batchbindcard.modle.bean;

import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;

public class TokenEncryptedBean {
    // 对应bean类
    public WalletCloneCardsEntity cardEntity;

    // 卡token
    public String token;

    // 加密后的数据
    public String encryptedData;

    public int type;

    public TokenEncryptedBean() {
    }

    public String getEncryptedToken() {
        return encryptedData;
    }

    public int getType() {
        return type;
    }

    public String getToken() {
        return token;
    }

    public WalletCloneCardsEntity getCardEntity() {
        return cardEntity;
    }

    /**
     * The encrypted-token getter and setter read and write the encryptedData field, because the
     * class has no field named encryptedToken.
     */
    public void setEncryptedToken(String encryptedToken) {
        this.encryptedData = encryptedToken;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCardEntity(WalletCloneCardsEntity cardEntity) {
        this.cardEntity = cardEntity;
    }
}
