/*
 * An event that carries one string payload, fixed at construction.
 */
package com.huawei.wallet.business.paychange.function.account.rebind.event;

public class RebindSuccessEvent {
    public String payload;

    public RebindSuccessEvent(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return this.payload;
    }
}
