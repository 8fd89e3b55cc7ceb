/*
 * PropertyStore variant that ignores the enable flag, so it always reads as disabled.
 */
package com.huawei.openalliance.ad.ppskit;

public class NoopPropertyStore extends PropertyStore {

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
