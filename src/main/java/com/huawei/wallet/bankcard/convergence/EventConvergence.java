/*
 * Pairs an event name with an enabled flag; the constructor sets both and the getters read them
 * back, though the public fields can also be changed directly.
 */
package com.huawei.wallet.bankcard.convergence;

public class EventConvergence {
    public boolean enabled;
    public String eventName;

    public EventConvergence(String eventName, boolean enabled) {
        this.eventName = eventName;
        this.enabled = enabled;
    }

    public String getEventName() {
        return this.eventName;
    }

    public boolean getEnabled() {
        return this.enabled;
    }
}
