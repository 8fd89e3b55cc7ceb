package com.huawei.appgallery.devicekit.api;

/**
 * 负责提供OH系安装包可用的设备信息
 *
 */
public interface IHarmonyDeviceInfo {

    /**
     * 获取Harmony设备类型信息。
     *
     * @return 设备类型
     */
    String getDeviceType();

    /**
     * 获取OH系设备的ApiVersion,
     * 返回了是大于0的数字则说明是OH系的设备
     *
     * @return 大于0时是OH系 小于0或者等于0时是Android系
     */
    int getApiVersion();

    /**
     * 获取OH系设备的ReleaseType值
     *
     * @return 字符串类型
     */
    String getDeviceReleaseType();

    /**
     * 确认是否属于OH系手机
     *
     * @return true表示返回OH，false表示android
     */
    boolean isHarmonyRom();
}
