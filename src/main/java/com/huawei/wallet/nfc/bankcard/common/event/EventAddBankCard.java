/*
 * Holds one boolean, false until setAdded is called, readable either through the public field or
 * through getAdded.
 */
package com.huawei.wallet.nfc.bankcard.common.event;

public class EventAddBankCard {
    public boolean added;

    public boolean getAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }
}
