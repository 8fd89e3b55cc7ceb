/*
 * Event object carrying one mutable boolean, reload, which receivers read through getReload.
 */
package com.huawei.wallet.base.eventbus;

public class ReloadEvent {
    public boolean reload;

    public ReloadEvent(boolean reload) {
        this.reload = reload;
    }

    public boolean getReload() {
        return this.reload;
    }

    public void setReload(boolean reload) {
        this.reload = reload;
    }
}
