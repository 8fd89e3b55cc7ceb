/*
 * Callback the ride-code fragment invokes once its bundle loads successfully.
 */
package com.huawei.wallet.transportationcard.function.ridecode;

public interface LoadBundleListener {
    void onBundleLoaded();
}
