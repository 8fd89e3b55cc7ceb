/*
 * Contract for a checker chain: it is started with a bitmask of conditions and forwards activity
 * results.
 */
package com.huawei.wallet.bankcard.checker.base;

import android.content.Intent;

import com.huawei.wallet.bankcard.checker.callback.Callback;

public interface CheckManagerInterface {
    void start(Callback callback, int conditionFlag);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
