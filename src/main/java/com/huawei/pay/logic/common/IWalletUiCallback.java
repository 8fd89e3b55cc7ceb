/*
 * Single callback handing a UI an integer result and a string.
 */
package com.huawei.pay.logic.common;

public interface IWalletUiCallback {
    void onResult(int i, String str);
}
