/*
 * Single-method callback that receives an int result and has no result codes of its own or
 * inherited.
 */
package com.huawei.wallet.accesscard.logic.callback;

public abstract interface InitEseResultCallback {
    public abstract void initEseResult(int result);
}
