package com.huawei.petalpay.usercommon.walletapi.callback;

import com.huawei.petalpay.usercommon.walletapi.bean.PetalPayLivenessDetectResponse;

/**
 * 乾符-活体检测结果接口
 */
public interface PetalPayLivenessDetectCallback {

    /**
     * 获取活体检测结果
     *
     * @param result 活体检测结果
     */
    void onResponse(PetalPayLivenessDetectResponse result);
}
