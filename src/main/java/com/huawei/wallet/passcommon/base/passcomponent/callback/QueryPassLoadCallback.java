/*
 * Listener with three no-argument signals (finish, load and success) that carry no data.
 */
package com.huawei.wallet.passcommon.base.passcomponent.callback;

public interface QueryPassLoadCallback {
    void onFinish();

    void onLoad();

    void onSuccess();
}
