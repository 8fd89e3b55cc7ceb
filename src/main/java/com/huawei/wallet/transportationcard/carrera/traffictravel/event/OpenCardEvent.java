/*
 * Pairs a success flag with a message string for a card opening result; the constructor stores
 * both exactly as given, a null message included.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.event;

public class OpenCardEvent {
    public String message;
    public boolean succeeded;

    public OpenCardEvent(boolean succeeded, String message) {
        this.succeeded = succeeded;
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean getSucceeded() {
        return this.succeeded;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSucceeded(boolean succeeded) {
        this.succeeded = succeeded;
    }

}
