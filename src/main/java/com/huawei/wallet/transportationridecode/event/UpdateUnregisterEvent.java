/*
 * Mutable card id and success pair; public fields, getters and setters all read or change it.
 */
package com.huawei.wallet.transportationridecode.event;

public class UpdateUnregisterEvent {
    public String cardId;

    /**
     * Boxed, so it may be null as well as true or false.
     */
    public Boolean success;

    public UpdateUnregisterEvent(String cardId, Boolean success) {
        this.cardId = cardId;
        this.success = success;
    }

    public String getCardId() {
        return cardId;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
