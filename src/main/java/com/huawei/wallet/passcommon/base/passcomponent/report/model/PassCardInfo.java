/*
 * Holds one card's alias, id, number, status and update time as a plain data object. Identity
 * rests on cardId alone. Both equals and hashCode ignore every other field, so two objects that
 * differ only in alias, status or time count as the same card in lists and hash sets.
 */
package com.huawei.wallet.passcommon.base.passcomponent.report.model;

import java.util.Objects;

public class PassCardInfo {
    public static final int STATUS_DISABLED = 0;
    public static final int STATUS_ENABLED = 1;
    public String cardAlias;
    public String cardId;
    /**
     * The setter accepts any int, and nothing here checks it against STATUS_DISABLED or
     * STATUS_ENABLED.
     */
    public int cardStatus;
    public String cardNumber;
    public long updateTime;

    public int getCardStatus() {
        return this.cardStatus;
    }

    public String getCardAlias() {
        return this.cardAlias;
    }

    public String getCardNumber() {
        return this.cardNumber;
    }

    public String getCardId() {
        return this.cardId;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    @Override
    public int hashCode() {
        // Hashes only cardId so that it agrees with equals. A null cardId is allowed and hashes to
        // a fixed value.
        return Objects.hash(new Object[]{this.cardId});
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PassCardInfo passCardInfo = (PassCardInfo) obj;
        return Objects.equals(this.cardId, passCardInfo.cardId);
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setCardAlias(String cardAlias) {
        this.cardAlias = cardAlias;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
