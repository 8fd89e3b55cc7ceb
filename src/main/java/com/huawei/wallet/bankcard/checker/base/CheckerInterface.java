/*
 * Contract for one checker: it declares its condition bits, runs when started, and reports through
 * success or fail to the callback passed to start.
 */
package com.huawei.wallet.bankcard.checker.base;

import android.content.Intent;

import com.huawei.wallet.bankcard.checker.callback.Callback;

public interface CheckerInterface {
    void start(Callback callback);

    boolean isApplicable(int conditionFlag);

    int getConditionFlag();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void success();

    void fail(String reason);
}
