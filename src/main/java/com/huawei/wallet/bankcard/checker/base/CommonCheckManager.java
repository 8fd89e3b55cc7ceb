/*
 * Base for checker chains that run one checker at a time. start stores the caller's callback and
 * bitmask. runNextChecker starts the first listed checker whose bits are all in the mask, and that
 * checker's result comes back into onCheckResult, which clears the passed bit and then either
 * continues or reports to the caller.
 */
package com.huawei.wallet.bankcard.checker.base;

import android.content.Intent;

import com.huawei.wallet.bankcard.checker.callback.Callback;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonCheckManager implements CheckManagerInterface {

    public static final String TAG = "CommonCheckManager";
    public final List<CommonChecker> checkers = new ArrayList<>();
    public Callback callback;
    public int conditionFlag;

    public CommonCheckManager() {

    }

    @Override
    public void start(Callback callback, int conditionFlag) {
        this.callback = callback;
        this.conditionFlag = conditionFlag;
        runNextChecker();
    }

    /**
     * A failure (-1) zeroes the mask, so no checker with a non-zero flag stays applicable; other
     * non-zero codes reach the caller with the mask unchanged.
     */
    public void onCheckResult(int resultCode, int checkerCondition, String message) {
        LogC.infoWithFlag(TAG, "callback"
                + " resultCode = " + resultCode
                + ",conditionFlag = " + conditionFlag
                + ",checkerCondition = " + checkerCondition
                + ",message = " + message, false);
        if (resultCode == 0) {
            // clear the bit of the checker that has passed
            conditionFlag = checkerCondition != 0 ? (conditionFlag ^ checkerCondition) : conditionFlag;
            if (conditionFlag != 0) {
                runNextChecker();
                return;
            }
        }
        if (resultCode == -1) {
            conditionFlag = 0;
        }
        if (null != callback) {
            callback.onResult(resultCode, checkerCondition, message);
        }
    }

    public void runNextChecker() {
        // When no checker is applicable, nothing starts and the callback is never called.
        for (CommonChecker checker : checkers) {
            if (checker.isApplicable(conditionFlag)) {
                checker.start(this::onCheckResult);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike runNextChecker, this forwards to every applicable checker, not only the first.
        for (CommonChecker checker : checkers) {
            if (checker.isApplicable(conditionFlag)) {
                checker.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
