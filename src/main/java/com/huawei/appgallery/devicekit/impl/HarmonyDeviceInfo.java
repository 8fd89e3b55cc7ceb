/*
 * Reads Harmony device information once, in the constructor, and serves it from fields afterwards.
 * The constructor gets a DeviceInfo from BundleAdapter, treats a positive API version as a Harmony
 * ROM, fetches the release type in that case, and resets the API version to 0 when a filter
 * property is enabled. Failures are logged, and any field not yet assigned keeps its default of an
 * empty string, 0 or false.
 */
package com.huawei.appgallery.devicekit.impl;

import androidx.annotation.Nullable;

import com.huawei.appgallery.base.simopt.PropertyUtil;
import com.huawei.appgallery.devicekit.DeviceKitLog;
import com.huawei.appgallery.devicekit.api.IHarmonyDeviceInfo;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.ohos.localability.BundleAdapter;
import com.huawei.ohos.localability.base.DeviceInfo;

/**
 * 提供获取Harmony设备基本的设备信息
 *
 */
@ApiDefine(uri = IHarmonyDeviceInfo.class)
@Singleton
public class HarmonyDeviceInfo implements IHarmonyDeviceInfo {

    public static final String TAG = "HarmonyDeviceInfo";

    public String deviceType = "";
    public int apiVersion;
    public String deviceReleaseType = "";
    public boolean harmonyRom;

    /**
     * 构造器
     */
    public HarmonyDeviceInfo() {
        apiVersion = 0;
        try {
            DeviceInfo deviceInfo =
                fetchDeviceInfo();
            if (deviceInfo != null) {
                // 获取设备类型
                deviceType = deviceInfo.getDeviceType();
                // 获取API版本, 大于0的数字则说明是OH的
                apiVersion = deviceInfo.getApiVersion();
                if (apiVersion > 0) {
                    // The release type is fetched only on a Harmony ROM; on other devices it stays
                    // "".
                    deviceReleaseType = BundleAdapter.getDeviceReleaseType();
                    harmonyRom = true;
                }
                // With the filter property on, apiVersion drops to 0 while harmonyRom stays true,
                // so isHarmonyRom can return true while getApiVersion returns 0.
                if (harmonyRom && PropertyUtil.isFilterZappEnabled()) {
                    apiVersion = 0;
                }
                DeviceKitLog.instance
                    .info(TAG, "" + "isHarmonyRom=" + harmonyRom + ",apiVersion=" + apiVersion
                        + ",deviceReleaseType=" + deviceReleaseType);
            } else {
                DeviceKitLog.instance
                    .error(TAG, "getHarmonyDeviceInfo fail deviceInfo1 = null");
            }
        } catch (Throwable e) {
            // Because Throwable is caught, construction always completes. Fields assigned before
            // the failure keep the values they were given.
            DeviceKitLog.instance
                .error(TAG, "getHarmonyDeviceInfo fail");
        }
    }

    @Nullable
    public final DeviceInfo fetchDeviceInfo() {
        DeviceInfo deviceInfo = null;
        try {
            // Only Exception is caught here; Errors propagate to the constructor's Throwable
            // handler.
            deviceInfo = BundleAdapter.getDeviceInfo();
        } catch (Exception e) {
            DeviceKitLog.instance
                .error(TAG, "get DeviceInfo fail");
        }
        return deviceInfo;
    }

    @Override
    public String getDeviceType() {
        return deviceType;
    }

    @Override
    public int getApiVersion() {
        return apiVersion;
    }

    @Override
    public String getDeviceReleaseType() {
        return deviceReleaseType;
    }

    @Override
    public boolean isHarmonyRom() {
        return harmonyRom;
    }
}
