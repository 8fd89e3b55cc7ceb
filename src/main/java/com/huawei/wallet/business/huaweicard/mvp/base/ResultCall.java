package com.huawei.wallet.business.huaweicard.mvp.base;

/**
 * 结果回调
 *
 * @param <T> 泛型
 */
public interface ResultCall<T> {

    /**
     * 回调结果
     *
     * @param response 结果
     */
    void onResult(T response);
}
