package com.huawei.openalliance.ad.constant;

/**
 * 布尔标识，如是、否
 *
 */
public interface BoolFlag {

    /**
     * 否
     */
    int no = 0;

    /**
     * 是
     */
    int yes = 1;
}
