package com.huawei.wallet.bankcard.checker.bindprocess;

import android.app.Activity;

import com.huawei.wallet.bankcard.checker.base.CommonChecker;
import com.huawei.wallet.bankcard.checker.callback.Callback;
import com.huawei.wallet.bankcard.checker.model.BindProcessCheckInfo;

/**
 * Base of the bind-process steps. A step's check type is its condition flag, so the manager runs
 * the steps whose bits are set and each step ends with success or fail.
 */
public abstract class BaseProcessChecker extends CommonChecker<BindProcessCheckInfo> {
    public BindProcessCheckInfo processInfo;

    public BaseProcessChecker(Activity activity, BindProcessCheckInfo processInfo) {
        super(activity, processInfo);
        this.processInfo = processInfo;
    }

    public abstract int getCheckType();

    @Override
    public int getConditionFlag() {
        return getCheckType();
    }

    @Override
    public void start(Callback callback) {
        startCheck(callback);
    }

    public void startCheck(Callback checkListener) {
        super.start(checkListener);
    }
}
