/*
 * Wraps one value, possibly null, returned by a WalletExchanger call.
 */
package com.huawei.dcep.function.trade.recharge;

public class Response<T> {
    T value;

    public Response(T value) {
        this.value = value;
    }

    public T getValue() {
        return this.value;
    }
}
