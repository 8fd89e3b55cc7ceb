/*
 * Mutable holder for a single enabled flag, passed around as an event.
 */
package com.huawei.wallet.usercenter.main.home.message;

public class MessageCenterEvent {
    public boolean enabled;

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
