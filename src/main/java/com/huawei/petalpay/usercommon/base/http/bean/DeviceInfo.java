/*
 * Bean describing the device for requests. buildDeviceInfo fills most fields of the instance
 * passed to it from the default locale, android.os.Build, network and system helpers, then returns
 * that same instance. It does not touch mcc, networkingMode or riskToken, so those keep whatever
 * the caller set, null by default. It reads nothing from the receiver, so the receiver and the
 * argument need not be the same object.
 */
package com.huawei.petalpay.usercommon.base.http.bean;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.util.SystemBaseUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.walletapi.util.EMUIBuildUtil;

import java.util.Locale;

@KeepNotProguard
public class DeviceInfo {
    /**
     * Written to hasLockPass when a screen lock is set; NO_SCREEN_LOCK is written otherwise. After
     * buildDeviceInfo the field therefore holds one of these two values.
     */
    private static final String HAS_SCREEN_LOCK = "1";

    private static final String NO_SCREEN_LOCK = "0";

    /**
     * 设备ip
     */
    private String deviceIP;

    /**
     * 设备ID
     */
    private String deviceId;

    /**
     * 设备型号
     */
    private String deviceModel;

    /**
     * 设备型号
     */
    private String deviceType;

    /**
     * 是否设置锁屏密码
     */
    private String hasLockPass;

    /**
     * 语言
     */
    private String lang;

    /**
     * MCC 信息
     */
    private String mcc;

    /**
     * 网络模式
     */
    private String networkingMode;

    /**
     * 操作系统
     */
    private String osType;

    /**
     * 应用包名
     */
    private String packageName;

    /**
     * 风控token
     */
    private String riskToken;

    /**
     * 手机系统版本
     */
    private String romVersion;

    /**
     * 服务国家/地区
     */
    private String serviceCountryCode;

    public DeviceInfo buildDeviceInfo(DeviceInfo deviceInfo, Context context) {
        Locale currentLocale = Locale.getDefault();
        // Joins language and country with a hyphen; for example, en and US give "en-US". With no
        // country in the locale, the result ends in a bare hyphen.
        deviceInfo.setLang(currentLocale.getLanguage() + "-" + currentLocale.getCountry());
        // The service country is a fixed literal and is not read from the locale.
        deviceInfo.setServiceCountryCode("CN");
        deviceInfo.setRomVersion(EMUIBuildUtil.VERSION.EMUI_SYS_VERSION);
        deviceInfo.setDeviceModel(Build.MODEL);
        // Build.MODEL is written to both deviceModel and deviceType.
        deviceInfo.setDeviceType(Build.MODEL);
        // The ID is filled only when the given instance has none, either null or empty. An ID set
        // earlier by the caller is kept, and the lookup is skipped.
        if (TextUtils.isEmpty(deviceInfo.deviceId)) {
            deviceInfo.setDeviceId(PetalPayPhoneDeviceUtil.getDeviceIDNew(context));
        }
        // The IP comes from the network helper at build time, so building again after a network
        // change picks up the new address.
        deviceInfo.setDeviceIP(NetworkUtil.getHostIp());
        deviceInfo.setPackageName(context.getPackageName());
        // osType receives the Build.BRAND value, not an operating system name.
        deviceInfo.setOsType(Build.BRAND);
        deviceInfo.setHasLockPass(
                SystemBaseUtil.hasSetLockInfo(context) ? HAS_SCREEN_LOCK : NO_SCREEN_LOCK);
        return deviceInfo;
    }

    public String getDeviceIP() {
        return deviceIP;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getHasLockPass() {
        return hasLockPass;
    }

    public String getLang() {
        return lang;
    }

    public String getMcc() {
        return mcc;
    }

    public String getNetworkingMode() {
        return networkingMode;
    }

    public String getOsType() {
        return osType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getRiskToken() {
        return riskToken;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public String getServiceCountryCode() {
        return serviceCountryCode;
    }

    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    /**
     * Setting a non-empty ID before buildDeviceInfo keeps it from being replaced.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setHasLockPass(String hasLockPass) {
        this.hasLockPass = hasLockPass;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setNetworkingMode(String networkingMode) {
        this.networkingMode = networkingMode;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRiskToken(String riskToken) {
        this.riskToken = riskToken;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public void setServiceCountryCode(String serviceCountryCode) {
        this.serviceCountryCode = serviceCountryCode;
    }
}
