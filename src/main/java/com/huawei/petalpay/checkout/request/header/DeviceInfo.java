/*
 * Serializes the device's OS type, brand, model and phone-or-tablet type to JSON on the first
 * call. The string is cached in a static field and returned on later calls.
 */
package com.huawei.petalpay.checkout.request.header;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.petalpay.DeviceInfoManager2;
import com.huawei.petalpay.ViewUtil2;

public class DeviceInfo {
    private static String deviceInfoStr;
    // 操作系统类型
    private static final String OS_TYPE_ANDROID = "ANDROID";
    // 终端类型
    private static final String DEVICE_TYPE_PHONE = "PHONE";
    private static final String DEVICE_TYPE_TABLET = "TABLET";
    // 操作系统类型固定值为：“ANDROID”
    private String osType = OS_TYPE_ANDROID;
    // 设备品牌
    private String brand;
    // 设备型号
    private String model;
    // PHONE手机、TABLET平板
    private String deviceType;

    public static String getDeviceInfoStr() {
        // Returns the cached JSON when present, so it is built once and not rebuilt while the
        // process lives. Two concurrent first calls may each build it.
        if (!TextUtils.isEmpty(deviceInfoStr)) {
            return deviceInfoStr;
        }
        DeviceInfo deviceInfo = new DeviceInfo();
        // Prefers the ro.product.hw_model system property and passes Build.MODEL as the fallback
        // value.
        deviceInfo.model = ViewUtil2.getSystemProperty("ro.product.hw_model", Build.MODEL);
        // The tablet-or-phone choice comes from DeviceInfoManager2.isPad and is frozen into the
        // cached string.
        deviceInfo.deviceType = DeviceInfoManager2.isPad() ? DEVICE_TYPE_TABLET : DEVICE_TYPE_PHONE;
        deviceInfo.brand = Build.BRAND;
        deviceInfoStr = new Gson().toJson(deviceInfo);
        return deviceInfoStr;
    }
}
