/*
 * Holds device descriptors (Android version, EMUI version, marketing name, brand and type), with
 * one getter and setter per field and no other logic. Request nests one in its deviceInfo field,
 * so when a request is turned into JSON with Gson, these values become a nested object keyed by
 * the field names.
 */
package com.huawei.codevalueplatform.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DeviceInfo {

    /**
     * Every field stays null until set, and a default Gson leaves null fields out of the JSON, so
     * unset values are simply absent.
     */
    private String androidVersion;

    private String emuiVersion;

    private String marketingName;

    private String terminalBrand;

    private String terminalType;

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getEmuiVersion() {
        return emuiVersion;
    }

    public void setEmuiVersion(String emuiVersion) {
        this.emuiVersion = emuiVersion;
    }

    public String getMarketingName() {
        return marketingName;
    }

    public void setMarketingName(String marketingName) {
        this.marketingName = marketingName;
    }

    public String getTerminalBrand() {
        return terminalBrand;
    }

    public void setTerminalBrand(String terminalBrand) {
        this.terminalBrand = terminalBrand;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }
}
