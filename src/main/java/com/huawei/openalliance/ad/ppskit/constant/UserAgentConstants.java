package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 本类列出User-Agent相关的常量。
 */
public interface UserAgentConstants {

    /**
     * UserAgent的键名
     */
    String userAgentKey = "ua";
}
