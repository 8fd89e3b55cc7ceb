package com.huawei.appgallery.devicekit.api;

/**
 * 提供带有ARK前端应用的设备信息
 *
 */
public interface IArkAppDeviceInfo {
    /**
     * 获取设备的ARK前端应用BC版本号
     *
     * @return 返回设备的BC版本号
     */
    long getArkBcVersion();

    /**
     * 获取ARK前端应用BC最小兼容版本号
     *
     * @return 返回BCMinVersion版本号
     */
    long getArkBcMinVersion();

    /**
     * 查看当前设备是否为ARK ROM
     *
     * @return true表示是ARK ROM
     */
    boolean isArkRom();
}
