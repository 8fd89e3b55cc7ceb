/*
 * Snapshot of the device taken when the object is built. Each field initializer reads an
 * android.os.Build value or SystemUtils once, so the values are fixed at construction; later
 * setters can overwrite them, but nothing here refreshes them.
 */
package com.huawei.scanall.model;

import scan.base.core.util.SystemUtils;

import android.os.Build;

public class DeviceInfo {
    public String androidVersion = Build.VERSION.RELEASE;
    public String emuiVersion = SystemUtils.getEmuiVersion();
    /**
     * marketingName and terminalType both start as Build.MODEL, so they hold the same string until
     * one of them is set separately.
     */
    public String marketingName = Build.MODEL;
    public String terminalBrand = Build.BRAND;
    public String terminalType = Build.MODEL;

    public String getAndroidVersion() {
        return this.androidVersion;
    }

    public String getEmuiVersion() {
        return this.emuiVersion;
    }

    public String getMarketingName() {
        return this.marketingName;
    }

    public String getTerminalBrand() {
        return this.terminalBrand;
    }

    public String getTerminalType() {
        return this.terminalType;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setEmuiVersion(String emuiVersion) {
        this.emuiVersion = emuiVersion;
    }

    public void setMarketingName(String marketingName) {
        this.marketingName = marketingName;
    }

    public void setTerminalBrand(String terminalBrand) {
        this.terminalBrand = terminalBrand;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }
}
