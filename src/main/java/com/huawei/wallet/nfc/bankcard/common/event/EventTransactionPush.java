/*
 * Holds one pushEnabled flag, false until setPushEnabled is called, and is also reachable directly
 * as a public field.
 */
package com.huawei.wallet.nfc.bankcard.common.event;

public class EventTransactionPush {
    public boolean pushEnabled;

    public boolean getPushEnabled() {
        return pushEnabled;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }
}
