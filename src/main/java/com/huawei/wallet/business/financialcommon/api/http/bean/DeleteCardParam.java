/*
 * Groups an aid, a card reference, an index, a type, a device id, a token id and a notify flag in
 * one object. The fields are public and also have getters and setters, so callers may use either
 * route, and nothing is validated. Unset values follow Java defaults: strings are null, cardIndex
 * is 0 and needNotify is false.
 */
package com.huawei.wallet.business.financialcommon.api.http.bean;

public class DeleteCardParam {
    public String aid;

    public String cardRefId;

    public int cardIndex;

    public String cardType;

    public String deviceId;

    public boolean needNotify;

    public String tokenId;

    public String getTokenId() {
        return tokenId;
    }

    public int getCardIndex() {
        return cardIndex;
    }

    public String getCardType() {
        return cardType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getCardRefId() {
        return cardRefId;
    }

    public String getAid() {
        return aid;
    }

    public boolean isNeedNotify() {
        return needNotify;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setCardIndex(int cardIndex) {
        this.cardIndex = cardIndex;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public void setNeedNotify(boolean needNotify) {
        this.needNotify = needNotify;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
