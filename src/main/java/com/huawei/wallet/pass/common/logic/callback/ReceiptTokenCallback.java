/*
 * Reports a receipt token request: an error code, or three strings.
 */
package com.huawei.wallet.pass.common.logic.callback;

public interface ReceiptTokenCallback {
    void onError(int i);

    void onTokenReceived(String str, String str2, String str3);
}
