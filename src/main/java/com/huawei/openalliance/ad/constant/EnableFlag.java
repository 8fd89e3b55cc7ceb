package com.huawei.openalliance.ad.constant;

/**
 * 开启状态标识
 *
 */
public interface EnableFlag {

    /**
     * 功能关闭
     */
    int disabled = 0;

    /**
     * 功能打开
     */
    int enabled = 1;
}
