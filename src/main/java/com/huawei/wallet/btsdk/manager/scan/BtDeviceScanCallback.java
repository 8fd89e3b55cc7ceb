package com.huawei.wallet.btsdk.manager.scan;

import com.huawei.wallet.btsdk.model.DeviceInfo;

/**
 * 扫描设备结果回调接口.
 *
 */
public interface BtDeviceScanCallback {
    /**
     * 扫描到设备回调
     *
     * @param deviceInfo 要扫描DeviceInfo实例
     * @param rssi       信号强度
     * @param scanRecord 扫描设备对应扫描广播
     */
    void onDeviceFound(DeviceInfo deviceInfo, int rssi, byte[] scanRecord);

    /**
     * 开始扫描回调.
     *
     */
    default void onStart() {
    }

    /**
     * 关闭扫描回调.
     *
     */
    default void onCancel() {
    }
}
