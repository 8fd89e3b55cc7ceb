/*
 * Wraps one success flag for a transfer-out result; the flag is public, so it can be changed
 * without the setter as well.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.event;

public class TransferOutSucceedEvent {
    public boolean succeeded;

    public TransferOutSucceedEvent(boolean succeeded) {
        this.succeeded = succeeded;
    }

    public boolean getSucceeded() {
        return this.succeeded;
    }

    public void setSucceeded(boolean succeeded) {
        this.succeeded = succeeded;
    }

}
