package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 本类列出有关启用和禁用的常量。
 */
public interface EnableFlags2 {

    /**
     * 启用
     */
    int enabledValue = 1;

    /**
     * 禁用
     */
    int disabledValue = 0;
}
