package com.huawei.openalliance.ad.constant;

/**
 * 应用安装、自启、卸载、留存
 *
 */
public interface SwitchFlag {

    /**
     * 关闭
     */
    int off = 0;

    /**
     * 打开
     */
    int on = 1;
}
