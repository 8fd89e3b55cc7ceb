/*
 * Callback that receives an integer result code; onResult5 forwards to onResult by default.
 */
package com.huawei.wallet.logic.account.lite;

public interface LiteCallback {
    void onResult(int resultCode);

    default void onResult5(int resultCode) {
        onResult(resultCode);
    }
}
