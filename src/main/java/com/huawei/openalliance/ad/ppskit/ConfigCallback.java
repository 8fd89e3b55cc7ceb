package com.huawei.openalliance.ad.ppskit;

/**
 * 配置回调接口
 */
public interface ConfigCallback {

    /**
     * 配置发生变化回调
     * @param currency 配置对象
     */
    void onConfigChanged(ConfigItem currency);
}
