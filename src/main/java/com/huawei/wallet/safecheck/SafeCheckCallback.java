package com.huawei.wallet.safecheck;

public interface SafeCheckCallback {
    void onFallback();   //Only the callback when fails to read cache from SP and check data of interface failed.

    /**
     * Gets true when the account country is in the cached check list. Debug builds always get
     * false.
     */
    void onResult(boolean z);
}
