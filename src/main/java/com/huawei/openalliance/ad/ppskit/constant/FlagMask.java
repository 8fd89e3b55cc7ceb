package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 掩码
 *
 */
public interface FlagMask {

    /**
     * 掩码：积压
     */
    int VALUE_FOUR = 0x4;

    /**
     * 掩码：临时过期
     */
    int VALUE_FIVE = 0x5;

    /**
     * 掩码：永久过期
     */
    int VALUE_EIGHT = 0x8;

}
