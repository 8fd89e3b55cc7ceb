package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 广告类型
 *
 */
public interface AdTypeCodes {

    /**
     * 广告类型：开屏
     */
    int VALUE_ONE = 1;

    /**
     * 广告类型：开屏(红包)
     */
    int VALUE_NINE = 9;
}
