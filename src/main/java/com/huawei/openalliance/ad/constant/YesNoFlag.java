package com.huawei.openalliance.ad.constant;

/**
 * yes or no
 *
 */
public interface YesNoFlag {

    /**
     * YES
     */
    String yes = "y";

    /**
     * NO
     */
    String no = "n";
}
