package com.huawei.wallet.base.pass.callback;

/**
 * The pass load callback, under the name this module's callers use.
 */
public interface QueryPassLoadCallback extends com.huawei.wallet.passcommon.base.passcomponent.callback.QueryPassLoadCallback {
}
