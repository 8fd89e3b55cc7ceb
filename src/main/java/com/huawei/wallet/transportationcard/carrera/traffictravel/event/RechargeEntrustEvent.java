/*
 * Wraps a single success flag for a recharge entrust result, readable and writable directly or
 * through its getter and setter.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.event;

public class RechargeEntrustEvent {
    public boolean succeeded;

    public RechargeEntrustEvent(boolean succeeded) {
        this.succeeded = succeeded;
    }

    public boolean getSucceeded() {
        return this.succeeded;
    }

    public void setSucceeded(boolean succeeded) {
        this.succeeded = succeeded;
    }

}
