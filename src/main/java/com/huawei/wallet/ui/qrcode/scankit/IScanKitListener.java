/*
 * Callback for a scan-kit outcome: onSuccess carries no data, onError an int and a String.
 */
package com.huawei.wallet.ui.qrcode.scankit;

public interface IScanKitListener {
    void onSuccess();

    void onError(int i, String str);
}
