/*
 * Plain data holder for a device identifier and a new-device flag, both kept as strings and read
 * or written only through their getters and setters.
 */
package com.huawei.wallet.business.insurance.script;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DeviceInfoBean {
    private String IMEI;
    private String isNewDevice;

    public String getIMEI() {
        return this.IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getIsNewDevice() {
        return this.isNewDevice;
    }

    public void setIsNewDevice(String isNewDevice) {
        this.isNewDevice = isNewDevice;
    }
}
