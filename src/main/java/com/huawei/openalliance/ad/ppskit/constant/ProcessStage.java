package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 阶段
 *
 */
public interface ProcessStage
{
    /**
     * 输入-SDK
     */
    int VALUE_ZERO = 0;

    /**
     * 下载
     */
    int VALUE_ONE = 1;

    /**
     * 安装
     */
    int VALUE_TWO = 2;
}
