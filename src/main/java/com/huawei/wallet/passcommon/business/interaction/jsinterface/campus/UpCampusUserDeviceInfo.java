/*
 * Data holder for the device details that buildUserDeviceInfo fills and Gson serializes as the
 * userDeviceInfo part of GetUserDeviceInfoResponse. By default Gson uses the field names as JSON
 * keys, so renaming a field changes what the page receives.
 */
package com.huawei.wallet.passcommon.business.interaction.jsinterface.campus;

import com.huawei.wallet.proguard.KeepNotProguard;

// 查询用户设备信息接口，返回体里的设备信息
@KeepNotProguard
public class UpCampusUserDeviceInfo {
    private String version;
    /**
     * OpenId returned by the Router query, stored only when that query succeeded.
     */
    private String tsmOpenID;
    /**
     * An int flag rather than a boolean: 1 when CommonUtil.isSupportNfc reports NFC support,
     * otherwise 0.
     */
    private int withNFC;
    private String deviceModel;
    private String deviceID;
    private String systemType;
    private String systemVersion;
    /**
     * Set to a new unique id on each build, so two responses never share a traceID.
     */
    private String traceID;

    public String getDeviceID() {
        return deviceID;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getSystemType() {
        return systemType;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getTraceID() {
        return traceID;
    }

    public String getTsmOpenID() {
        return tsmOpenID;
    }

    public String getVersion() {
        return version;
    }

    public int getWithNFC() {
        return withNFC;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setTraceID(String traceID) {
        this.traceID = traceID;
    }

    public void setTsmOpenID(String tsmOpenID) {
        this.tsmOpenID = tsmOpenID;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWithNFC(int withNFC) {
        this.withNFC = withNFC;
    }
}
