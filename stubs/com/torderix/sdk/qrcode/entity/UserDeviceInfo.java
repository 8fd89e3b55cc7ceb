// Stand-in for com.torderix.sdk.qrcode.entity.UserDeviceInfo (the partner's ride-code SDK): the
// user and phone, as sent with logs.
package com.torderix.sdk.qrcode.entity;

public class UserDeviceInfo {
    private String userId;
    private String phone;
    private String deviceId;
    private String imei;
    private String imsi;
    private String macAddress;
    private String totalDisk;
    private String usedDisk;
    private String networkType;
    private String lng;
    private String lat;
    private String cityCode;
    private String appName;
    private String packageName;
    private String version;
    private String versionCode;
    private String jailbreaking;
    private String resolution;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getTotalDisk() {
        return totalDisk;
    }

    public String getUsedDisk() {
        return usedDisk;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getJailbreaking() {
        return jailbreaking;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
