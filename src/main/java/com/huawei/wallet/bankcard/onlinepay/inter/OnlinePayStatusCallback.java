package com.huawei.wallet.bankcard.onlinepay.inter;

import android.os.Bundle;

/**
 * Receives the outcome of an online pay support check, or its error code and message.
 */
public interface OnlinePayStatusCallback {
    /**
     * 回调接口
     *
     * @param bundle               检查结果
     */
    void onResult(Bundle bundle);

    /**
     * 发生异常时执行的方法
     *
     * @param errorCode 错误码
     * @param errorMsg 错误原因
     */
    void onError(String errorCode, String errorMsg);
}
