package com.huawei.openalliance.ad.constant;

/**
 * 回调状态码
 *
 */
public interface CallbackCode {

    /**
     * 应用详情页未安装
     */
    int code1 = 1;

    /**
     * 安装器未能正常打开
     */
    int code2 = 2;

    /**
     * 应用未安装
     */
    int code3 = 3;

    /**
     * 应用已安装
     */
    int code4 = 4;

    /**
     * 系统安装器已打开
     */
    int code5 = 5;

    /**
     * 系统安装器关闭
     */
    int code6 = 6;

    /**
     * 防病毒提示未取消
     */
    int code7 = 7;

    /**
     * 忽略本次升级
     */
    int codeNeg1 = -1;
}
