package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 开关标识
 *
 */
public interface OnOffFlag {

    /**
     * 开关标识：关闭
     */
    int VALUE_ZERO = 0;

    /**
     * 开关标识：打开
     */
    int VALUE_ONE = 1;
}
