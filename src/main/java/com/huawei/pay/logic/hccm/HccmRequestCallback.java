package com.huawei.pay.logic.hccm;

/**
 * HCCM服务请求结果的回调接口，<br>
 * 实现回调类，接收返回结果
 *
 */
public interface HccmRequestCallback {

    /**
     * 反馈结果，获取到的函数值
     *
     * @param response 请求结果
     */
    void onResult(HccmResponse response);
}
