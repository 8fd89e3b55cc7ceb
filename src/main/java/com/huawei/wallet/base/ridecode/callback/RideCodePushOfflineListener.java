/*
 * Listener with a single argument-free notifyOffline method that carries no data.
 */
package com.huawei.wallet.base.ridecode.callback;

public interface RideCodePushOfflineListener {
    void notifyOffline();
}
