/*
 * Mutable holder for one enabled flag, read and written through its getter and setter.
 */
package com.huawei.wallet.usercenter.setting.ad;

public class AdSettingDialongEvent {
    public boolean enabled;

    public AdSettingDialongEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
