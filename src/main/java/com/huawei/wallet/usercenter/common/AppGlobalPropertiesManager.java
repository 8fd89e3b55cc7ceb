/*
 * Holds one process-wide on/off flag in an eagerly created singleton; the volatile field makes a
 * write on one thread visible to readers on others.
 */
package com.huawei.wallet.usercenter.common;

public class AppGlobalPropertiesManager {
    public static final AppGlobalPropertiesManager INSTANCE = new AppGlobalPropertiesManager();

    public volatile boolean enabled = false;

    public static AppGlobalPropertiesManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
