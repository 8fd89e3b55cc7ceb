/*
 * Callback interface that declares no methods, so implementers take on no contract.
 */
package com.huawei.wallet.business.paychange.function.zero.callback;

public interface AccountStatusSyncResultCallBack {
}
