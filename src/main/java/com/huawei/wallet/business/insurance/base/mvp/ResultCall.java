package com.huawei.wallet.business.insurance.base.mvp;

/**
 * MVP回调
 *
 */
public interface ResultCall<T> {

    /**
     * MVP回调
     *
     * @param result 结果
     */
    void onResult(T result);
}
