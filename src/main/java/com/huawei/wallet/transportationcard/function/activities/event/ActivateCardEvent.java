/*
 * A plain carrier for the outcome of a card activation: a success flag and a message. Both are set
 * in the constructor and can be changed through setters.
 */
package com.huawei.wallet.transportationcard.function.activities.event;

public class ActivateCardEvent {
    public boolean success;

    public String message;

    public ActivateCardEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the same field as isSuccess, so the two getters always agree.
     */
    public boolean isActivated() {
        return success;
    }
}
