package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 响应类型
 *
 */
public interface ResponseType
{
    /**
     * 异常：文件正在写入
     */
    int VALUE_NEG_ONE = -1;

    /**
     * 响应：文件
     */
    int VALUE_ONE = 1;

    /**
     * 响应：json实体
     */
    int VALUE_TWO = 2;

    /**
     * 响应：按配置定义
     */
    int VALUE_THREE = 3;
}
