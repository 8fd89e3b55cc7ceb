/*
 * Holds the result of an auto recharge change in three public flags, each with a getter and
 * setter; isRefresh is derived from the cancelled flag alone.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.event;

public class AutoRechargeEvent {
    public boolean cancelled;
    public boolean enabled;
    public boolean suspended;

    public AutoRechargeEvent(boolean enabled) {
        this.enabled = enabled;
        // A new event is neither suspended nor cancelled until a caller changes that through the
        // setters or the public fields.
        this.suspended = false;
        this.cancelled = false;
    }

    /** Whether the pages showing auto recharge reload it: a cancelled change leaves nothing new. */
    public boolean isRefresh() {
        return !cancelled;
    }

    public boolean getCancelled() {
        return this.cancelled;
    }

    public boolean getSuspended() {
        return this.suspended;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
