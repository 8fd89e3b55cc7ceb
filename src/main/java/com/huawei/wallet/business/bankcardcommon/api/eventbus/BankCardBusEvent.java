/*
 * Wraps one integer event type, set once by the constructor and read back through getType; it
 * holds no other state.
 */
package com.huawei.wallet.business.bankcardcommon.api.eventbus;

public class BankCardBusEvent {

    /**
     * <event type>
     */
    private int type;

    /**
     * <construct>
     */
    public BankCardBusEvent(int type) {
        this.type = type;
    }

    /**
     * <get type>
     */
    public int getType() {
        return type;
    }

    public static class EventType {
    }
}
