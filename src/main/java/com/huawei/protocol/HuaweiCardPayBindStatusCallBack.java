package com.huawei.protocol;

/**
 * Chnnel Info回调接口，服务提供方收到回调结果后调用此类方法，并传去redirectUrl数据
 *
 */
public interface HuaweiCardPayBindStatusCallBack {

    /**
     * 根据Pay开通状态，返回开通绑定需要跳转的url
     * @param redirectUrl
     */
    void onPayBindStatus(String redirectUrl);
}
