/*
 * Holds what is known about one scanned physical card and is passed to the info dialog.
 * HCardEntityNfcActiveStatusCheck fills it after its server queries. The fields are public and
 * also reachable through plain getters and setters, and nothing is validated.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.nfc;

/**
 * Entity实体卡的信息实体
 */
public class EntityNfcMode {
    public String cardNumber;

    public String userId;

    public String cardId;

    public String cardType;

    /**
     * The status check sets false for activeStatus "1" and true for "2" before the dialog is
     * shown; a new instance starts as false.
     */
    public boolean activated;

    public String getUserId() {
        return userId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardType() {
        return cardType;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
