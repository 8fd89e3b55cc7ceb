package com.huawei.wallet.accesscard.api;

/**
 * Reports, as one boolean, whether copying the uid is supported.
 */
public interface SupportCopyUidCallback {
    void onSupportCopyUid(boolean isSupported);
}
