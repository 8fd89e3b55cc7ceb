/*
 * Lets a caller be told that a step finished, along with a boolean; the default body ignores it.
 */
package com.huawei.wallet.base.callback;

public interface WalletCommonCallback {
    default void onComplete(boolean continueFlow) {
    }
}
