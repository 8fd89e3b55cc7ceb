/*
 * Event carrying a single location-enabled flag, which is set by the constructor and can be
 * changed later through the setter.
 */
package com.huawei.wallet.usercenter.guide;

public class ServiceChangeLocationEvent {

    public boolean locationEnabled;

    public ServiceChangeLocationEvent(boolean enabled) {
        this.locationEnabled = enabled;
    }

    public boolean getLocationEnabled() {
        return this.locationEnabled;
    }

    public void setLocationEnabled(boolean enabled) {
        this.locationEnabled = enabled;
    }
}
