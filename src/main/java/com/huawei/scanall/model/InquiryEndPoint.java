/*
 * Describes where an inquiry comes from: a device, a locale string and a country code. The
 * no-argument constructor leaves all three null, while the two-argument one builds and fills an
 * InquiryDevice and fixes the region to CN.
 */
package com.huawei.scanall.model;

import scan.base.core.util.SystemUtils;

import android.os.Build;

import java.util.Locale;

public class InquiryEndPoint {
    public InquiryDevice device;
    public String locale;
    public String countryCode;

    public InquiryEndPoint() {
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    /**
     * Alias of getCountryCode; both accessor pairs read and write the same countryCode field.
     */
    public String getCountryCodeA() {
        return this.countryCode;
    }

    public InquiryDevice getDevice() {
        return this.device;
    }

    public String getLocale() {
        return this.locale;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryCodeA(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDevice(InquiryDevice device) {
        this.device = device;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public InquiryEndPoint(String deviceId, String productVersion) {
        InquiryDevice inquiryDevice = new InquiryDevice();
        this.device = inquiryDevice;
        inquiryDevice.setDeltaPlatformVer(0L);
        this.device.setDeviceId(deviceId);
        this.device.setDeviceType(0);
        this.device.setMinApiLevel(0);
        this.device.setPhoneType(Build.MODEL);
        this.device.setPrdVer(productVersion);
        this.device.setSysVer(SystemUtils.getEmuiVersion());
        // Always appends the CN region to the default language, so a device whose default language
        // is English gets en_CN whatever its actual country.
        this.locale = Locale.getDefault().getLanguage() + "_CN";
        this.countryCode = "CN";
    }
}
