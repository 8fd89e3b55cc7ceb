package com.huawei.openalliance.ad.constant;

/**
 * 应用市场返回的安装状态config字段
 *
 */
public interface ReturnCode {

    /**
     * 已经安装
     */
    int code0 = 0;

    /**
     * 安装器不能正常打开,继续轮询
     */
    int code1 = 1;

    /**
     * 没有安装,首次短时轮询
     */
    int code2 = 2;

    /**
     * 首次长时轮询
     */
    int code3 = 3;

    /**
     * 首次安装插屏
     */
    int code4 = 4;

    /**
     * 未安装,取消轮询
     */
    int code5 = 5;

    /**
     * 升级轮询,轮询时间和长时轮询一致
     */
    int code6 = 6;

    /**
     * 升级插屏
     */
    int code7 = 7;
}
