package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 默认标志
 */
public interface DefaultFlag {

    /**
     * 默认值：1
     */
    int FLAG_ONE = 1;

}
