/*
 * Single-method callback that passes two strings to its receiver.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback;

public interface GetSignAndJumpCallback {
    void getSignAndJumpCallback(String str, String str2);
}
