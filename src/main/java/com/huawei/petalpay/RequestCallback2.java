package com.huawei.petalpay;

import com.huawei.petalpay.checkout.request.base.ErrorMessage;

/**
 * RequestCallbackInterface
 *
 */

public interface RequestCallback2 {
    /**
     * 响应成功
     */
    void onSuccess();

    /**
     * 请求失败
     * @param error error
     */
    void onFailed(ErrorMessage error);
}
