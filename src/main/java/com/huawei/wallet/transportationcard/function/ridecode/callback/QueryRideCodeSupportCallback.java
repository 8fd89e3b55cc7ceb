/*
 * One-method callback that receives whether the ride code is supported.
 */
package com.huawei.wallet.transportationcard.function.ridecode.callback;

public interface QueryRideCodeSupportCallback {
    /**
     * 乘车码是否支持的查询结果
     *
     * @param isSupport 是否支持
     */
    void queryRideCodeSupportCallback(boolean isSupport);
}
