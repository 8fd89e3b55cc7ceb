/*
 * Listener with a single no-argument finish signal that carries no result data.
 */
package com.huawei.wallet.passcommon.base.passcomponent.callback;

public interface PassDataLoadCallback {
    void onFinish();
}
