/*
 * Two-way result callback, onSuccess or onFail, neither carrying detail.
 */
package com.huawei.wallet.accesscard.logic.callback;

public interface DeleteUsageCallback {
    void onFail();

    void onSuccess();
}
