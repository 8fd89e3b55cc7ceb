/*
 * Callback that tells a flow whether another fragment follows the current one.
 */
package com.huawei.wallet.superaccesscard.callback;

public interface SwitchFragmentCallBack {
    void onHasNextFragment(boolean z);
}
