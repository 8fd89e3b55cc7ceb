/*
 * Two short String prefixes, each made of two lowercase letters.
 */
package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 前缀常量接口
 */
public interface TokenPrefixes {

    String TR_PREFIX = "tr";

    String LL_PREFIX = "ll";

}
