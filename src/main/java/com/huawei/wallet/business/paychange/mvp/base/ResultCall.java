package com.huawei.wallet.business.paychange.mvp.base;

/**
 * Single-method interface, so a lambda can serve as the result callback.
 */
public interface ResultCall<T> {
    /**
     * mvp结果处理回调方法
     *
     * @param t 结果
     */
    public void onResult(T t);
}
