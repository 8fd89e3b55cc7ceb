/*
 * Collects identifiers and version data of the running device into a DeviceInfo for requests.
 * buildDeviceInfo is the entry point and calls the other helpers. The id type depends on the GRS
 * issue country, and the other fields come from Build constants and Huawei system properties read
 * at call time.
 */
package com.huawei.membership.business.web;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.appgallery.base.os.HwBuildEx;
import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.appgallery.base.os.HwSystemProperties;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.membership.sdk.contracts.DeviceInfo;

/**
 * 获取设备信息
 *
 */
public final class DeviceInfoUtils {

    public static int getDeviceIdType(Context context) {
        return new HwDeviceIdEx(context.getApplicationContext()).getUniqueId().type;
    }

    /**
     * 构造设备信息
     *
     * @param context    context
     * @param versionCode 版本号
     * @return 设备信息
     */
    public static DeviceInfo buildDeviceInfo(Context context, int versionCode) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setAppVersionCode(versionCode);
        // The issue country picks the id type: "CN" asks HwDeviceIdEx for the unique id's type,
        // while any other value, including null, takes the fixed type from getDefaultDeviceIdType.
        String country = GrsApp.getInstance().getIssueCountryCode(context);
        deviceInfo.setDeviceID(getDeviceId());
        deviceInfo.setDeviceIDType(
                "CN".equals(country) ? getDeviceIdType(context) : getDefaultDeviceIdType());
        deviceInfo.setEMUIVersion(String.valueOf(HwBuildEx.VERSION.SDK_INT));
        deviceInfo.setAndroidVersion(String.valueOf(Build.VERSION.SDK_INT));
        deviceInfo.setTerminalType(getTerminalModel());
        deviceInfo.setMarketingName(getMarketingName());
        // The same Build.BRAND value fills both the brand and the manufacturer fields.
        String brand = Build.BRAND;
        deviceInfo.setTerminalBrand(brand);
        deviceInfo.setManufacturer(brand);
        return deviceInfo;
    }

    public static String getTerminalModel() {
        return Build.MODEL;
    }

    public static String getMarketingName() {
        return HwSystemProperties.getString("ro.config.marketing_name", "unknown");
    }

    public static String getDeviceId() {
        String udid = HwBuildEx.getUdid();
        // A null or empty UDID is replaced by "*", so the device id field is never empty.
        if (TextUtils.isEmpty(udid)) {
            udid = "*";
        }
        return udid;
    }

    /**
     * 海外默认的设备类型
     *
     * @return 默认id
     */
    public static int getDefaultDeviceIdType() {
        return 9;
    }
}
