package com.huawei.openalliance.ad.constant;

/**
 * jsb接口名称
 */
public interface JsbApiName {

    /**
     * jsb预请求接口
     */
    String reqNativeAd = "jsbReqNativeAd";
}
