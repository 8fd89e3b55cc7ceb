package com.huawei.openalliance.ad.constant;

/**
 * slience 模式下返回各个状态：
 * 1：允许下载，来一次接口只返回一次；
 * 2：安装完成，安装完成会返回，不一定返回，安装过程中下载也不返回，接口测试网络问题可能会多次返回安装完成
 * 3：正在下载，下载状态会返回，不一定返回，不一定一次返回
 * 4：下载完成
 */
public interface StateType {

    /**
     * 可以下载
     */
    int type1 = 1;

    /**
     * 正常情况，安装完成，没有失败情况，安装状态处异常
     */
    int type2 = 2;

    /**
     * 正在下载
     */
    int type3 = 3;

    /**
     * 下载完成
     */
    int type4 = 4;

    /**
     * 不能发起下载
     */
    int type0 = 0;
}
