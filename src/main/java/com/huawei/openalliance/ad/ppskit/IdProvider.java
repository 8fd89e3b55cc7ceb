package com.huawei.openalliance.ad.ppskit;

/**
 * ID 提供接口
 */
public interface IdProvider {

    /**
     * 获取标识符
     *
     * @return 标识符
     */
    String getId();
}
