/*
 * Holds five strings with getters and setters. signToken, signData and appId are also public
 * fields, so callers can set them without the setters.
 */
package com.huawei.wallet.bankcard.utils;

public class DeleteCardSignInfo {
    public String signToken;

    public String signData;

    public String appId;

    public String getSignToken() {
        return signToken;
    }

    public String getSignData() {
        return signData;
    }

    public String getAppId() {
        return appId;
    }

    public void setSignToken(String signToken) {
        this.signToken = signToken;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    private String cardType;
    private String cardTail;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardTail() {
        return cardTail;
    }

    public void setCardTail(String cardTail) {
        this.cardTail = cardTail;
    }

    /**
     * The app ID names the issuer of the signed card.
     */
    public String getIssuerId() {
        // Returns the same appId field as getAppId(), so setAppId() changes both results.
        return appId;
    }
}
