/*
 * Callback interface whose single method reports that the user acknowledged an error.
 */
package com.huawei.wallet.bankcard.token2onecard.view;

public interface ErrorCallback {
    void onErrorConfirmed();
}
