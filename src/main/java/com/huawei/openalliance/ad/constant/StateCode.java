package com.huawei.openalliance.ad.constant;

/**
 * 返回状态码
 *
 */
public interface StateCode {

    /**
     * 已安装
     */
    int state0 = 0;

    /**
     * 安装器未能正常打开
     */
    int state1 = 1;

    /**
     * 未安装
     */
    int state3 = 3;

    /**
     * 应用市场不能打开
     */
    int state4 = 4;
}
