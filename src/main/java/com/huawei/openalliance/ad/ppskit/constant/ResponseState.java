package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 业务响应值
 *
 */
public interface ResponseState {
    /**
     * 响应异常
     */
    int VALUE_NEG_ONE = -1;

    /**
     * 正常响应
     */
    int VALUE_ZERO = 0;
}
