package com.huawei.petalpayprepaysdk.api;

import com.huawei.petalpayprepaysdk.entity.PayEnvStatus;

import java.util.Map;

/**
 * PayEnvStatusCallback
 */
public interface PayEnvStatusCallback {
    /**
     * 接口回调函数
     * @param payTypeInfoMap 支付类型对应的状态,其中key为支付类型，value为对应的开通状态
     */
    void onResult(Map<String, PayEnvStatus> payTypeInfoMap);
}
