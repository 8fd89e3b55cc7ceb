/*
 * Single-method callback that receives one result value.
 */
package com.huawei.wallet.medicarecard.callback;

@FunctionalInterface
public interface Consumer<T> {
    void accept(T t);
}
