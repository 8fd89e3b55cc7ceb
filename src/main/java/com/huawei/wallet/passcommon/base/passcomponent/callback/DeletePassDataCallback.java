/*
 * Listener for a delete operation: one completion signal or an int error.
 */
package com.huawei.wallet.passcommon.base.passcomponent.callback;

public interface DeletePassDataCallback {
    void complete();

    void onError(int error);
}
