package com.huawei.petalpayprepaysdk.api;

import android.os.Bundle;

/**
 * ResultCallback 回调
 */
public interface ResultCallback {
    /**
     * 回调结果码
     */
    public static final int RESULT_SUCCESS = 1;
    /**
     * RESULT_FAILED and RESULT_UNREGIST are separate non-success codes, so check resultCode
     * against all three constants.
     */
    public static final int RESULT_FAILED = 2;
    public static final int RESULT_UNREGIST = 3;

    /**
     * 接口回调函数
     *
     * @param resultCode 结果码,见RESULT_SUCCESS、RESULT_FAILED、RESULT_UNREGIST
     * @param payResult  支付结果
     */
    void onResult(int resultCode, Bundle payResult);

    /**
     * 错误信息回调
     *
     * @param kerroMsg 错误信息
     */
    void onError(String kerroMsg);
}
