/*
 * Carries one frozen flag set at construction; the field is public and is also exposed by a getter
 * and setter.
 */
package com.huawei.wallet.business.huaweicard.base.event;

public class CardFreezeEvent {
    public boolean frozen;

    public CardFreezeEvent(boolean frozen) {
        this.frozen = frozen;
    }

    public boolean getFrozen() {
        return this.frozen;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }
}
