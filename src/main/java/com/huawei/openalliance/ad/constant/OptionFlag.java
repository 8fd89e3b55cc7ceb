package com.huawei.openalliance.ad.constant;

/**
 * 广告勾选项
 *
 */
public interface OptionFlag {

    /**
     * 激活终端功能。
     */
    int option2 = 2;

    /**
     * 设置状态变化通知到DevOps平台的通知栏。
     */
    int option3 = 3;
}
