/*
 * Wraps a single success flag for an amount extraction result, readable and writable directly or
 * through its getter and setter.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.event;

public class ExtractAmountEvent {
    public boolean succeeded;

    public ExtractAmountEvent(boolean succeeded) {
        this.succeeded = succeeded;
    }

    public boolean getSucceeded() {
        return this.succeeded;
    }

    public void setSucceeded(boolean succeeded) {
        this.succeeded = succeeded;
    }

}
