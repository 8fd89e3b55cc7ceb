/*
 * Plain mutable holder of the pass id, card serial, device id, issuer id, key index and aid
 * strings for an access pass. Public fields are mirrored by getters and setters with no checks, so
 * any of them may be null.
 */
package com.huawei.wallet.passcommon.business.whitecard.model;

public class WearAccessPassDataInfo {
    public String passId;

    public String cardSn;

    public String deviceId;

    public String issuerId;

    /**
     * Held as a string; nothing here parses or range-checks it.
     */
    public String keyIndex;

    public String aid;

    public String getAid() {
        return this.aid;
    }

    public String getPassId() {
        return this.passId;
    }

    public String getCardSn() {
        return this.cardSn;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getKeyIndex() {
        return this.keyIndex;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setCardSn(String cardSn) {
        this.cardSn = cardSn;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setKeyIndex(String keyIndex) {
        this.keyIndex = keyIndex;
    }
}
