/*
 * Two callbacks that report the result of the blank-card support check.
 */
package com.huawei.wallet.accesscard.business.access.data;

public interface AccessM1CardCallBack {
    void onSupported();

    void onUnsupported();
}
