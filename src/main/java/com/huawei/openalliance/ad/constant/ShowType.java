package com.huawei.openalliance.ad.constant;

/**
 * 信息流模板开屏广告类型：0--沉浸式；1--标版
 */
public interface ShowType {

    /**
     * 信息流模板开屏广告类型:沉浸式
     */
    int type0 = 0;

    /**
     * 信息流模板开屏广告类型:标版
     */
    int type1 = 1;

    /**
     * 开屏沉浸式广告
     */
    int type2 = 2;
}
