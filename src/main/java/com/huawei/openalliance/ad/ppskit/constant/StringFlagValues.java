package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 代表不同标识的取值，内容为字符串类型。
 */
public interface StringFlagValues {

    /**
     * 标识0，字符串类型
     */
    String zeroString = "0";

    /**
     * 标识1，字符串类型
     */
    String oneString = "1";
}
