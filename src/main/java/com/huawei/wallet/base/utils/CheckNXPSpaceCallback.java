/*
 * Callback that reports whether enough secure-element space is available.
 */
package com.huawei.wallet.base.utils;

public interface CheckNXPSpaceCallback {

    void onNxpSpaceChecked(boolean availableSpace);
}
