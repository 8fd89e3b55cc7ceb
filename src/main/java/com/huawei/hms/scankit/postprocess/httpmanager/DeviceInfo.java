/*
 * A device description whose constructor snapshots the model, brand, Android release and reflected
 * system version from BaseUtils. Setters can then override any field individually. The snapshot is
 * taken once per instance, so the values reflect the device at construction time.
 */
package com.huawei.hms.scankit.postprocess.httpmanager;

public class DeviceInfo {
    private String terminalType;

    private String marketingName;

    private String terminalBrand;

    private String androidVersion;

    private String emuiVersion;

    public DeviceInfo() {
        // terminalType and marketingName both start as the same model string.
        terminalType = BaseUtils.getModel();
        marketingName = BaseUtils.getModel();
        terminalBrand = BaseUtils.getBRAND();
        androidVersion = BaseUtils.getAndroidVersion();
        // Empty when the reflective lookup in BaseUtils fails.
        emuiVersion = BaseUtils.getEMUIVersion();
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getTerminalType() {
        return this.terminalType;
    }

    public void setMarketingName(String marketingName) {
        this.marketingName = marketingName;
    }

    public String getMarketingName() {
        return this.marketingName;
    }

    public void setTerminalBrand(String terminalBrand) {
        this.terminalBrand = terminalBrand;
    }

    public String getTerminalBrand() {
        return this.terminalBrand;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getAndroidVersion() {
        return this.androidVersion;
    }

    public void setEmuiVersion(String emuiVersion) {
        this.emuiVersion = emuiVersion;
    }

    public String getEmuiVersion() {
        return this.emuiVersion;
    }

}
