/*
 * Runs the bind-card checkers built by CheckManagerFactory and manages a progress indicator around
 * them. start records the condition bits, shows the indicator and then hands off to the base
 * chain. Each checker result returns through onCheckResult, which either runs the next applicable
 * checker or reports to the caller and hides the indicator. The loadingShown and loadingDelay
 * fields, together with the info's open-card setting, decide whether the progress is shown at all,
 * shown without delay, or kept after the chain ends.
 */
package com.huawei.wallet.bankcard.checker;

import android.app.Activity;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.checker.base.CommonCheckManager;
import com.huawei.wallet.bankcard.checker.callback.Callback;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.ref.WeakReference;

public class BindCardCheckManager extends CommonCheckManager {

    public static final long NO_TIMEOUT = -1L;
    public static final long SHORT_DELAY = 500L;
    public static final long LONG_DELAY = 1500L;

    public static final String TAG = "BindCardCheckManager";

    public WeakReference<Activity> activityRef;
    /**
     * Starts true and is cleared by hideLoading; nothing in this class sets it back, so after one
     * hide, later starts on the same manager show no progress.
     */
    public boolean loadingShown = true;
    public long loadingDelay = LONG_DELAY;
    public BindCardCheckInfo checkInfo;

    public BindCardCheckManager(Activity activity, BindCardCheckInfo info) {
        checkInfo = info;
        activityRef = new WeakReference<>(activity);
        CheckManagerFactory.addCheckers(activity, info, checkers);
    }

    @Override
    public void start(Callback callback, int conditionFlag) {
        // Set before showLoading because showLoading shows nothing while conditionFlag is zero;
        // the base start assigns it again.
        this.conditionFlag = conditionFlag;
        showLoading();
        super.start(callback, conditionFlag);
    }

    @Override
    public void onCheckResult(int resultCode, int checkerCondition, String message) {
        LogC.infoWithFlag(TAG, "callback" + " resultCode = " + resultCode
                + ",conditionFlag = " + conditionFlag
                + ",checkerCondition = " + checkerCondition
                + ",message = " + message, false);

        // -3 cancels the progress unconditionally and returns without calling the caller's
        // callback.
        if (resultCode == -3) {
            hideLoading(true);
            return;
        }
        if (resultCode == 0) {
            // clear the bit of the checker that has passed
            conditionFlag = checkerCondition != 0 ? (conditionFlag ^ checkerCondition) : conditionFlag;
            // Example: with conditionFlag 37 (bits 32, 4 and 1), a pass from the checker with flag
            // 32 leaves 5, so the next applicable checker runs; a success reaches the caller only
            // once the mask is 0.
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
        // result codes -4 and -5 keep the callback for a later result
        if (resultCode != -4
                && resultCode != -5) {
            // Once the callback is dropped, later results from this run are not passed on.
            callback = null;
        }
        // Passes false, so in an open-card flow the progress stays up for the next step.
        hideLoading(false);
    }

    public void setLoadingDelay(long delay) {
        loadingDelay = delay;
    }

    public final void showLoading() {
        if (loadingDelay < 0L || null == activityRef) {
            return;
        }
        if (loadingShown && conditionFlag != 0) {
            // The delay is 0 only when the card needs opening and a progress is already showing;
            // otherwise loadingDelay applies, which is LONG_DELAY unless setLoadingDelay changed
            // it.
            ConvergenceUtil.showProgress(activityRef.get()
                    , activityRef.get().getString(R.string.loading)
                    , checkInfo == null || !checkInfo.isNeedOpenCard()
                    || !ConvergenceUtil.isProgressShowing(activityRef.get()) ? loadingDelay
                    : 0L);
        }
    }

    public final void hideLoading(boolean isConditionNotSupport) {
        if (isConditionNotSupport) {
            loadingShown = false;
            ConvergenceUtil.cancelProgress(activityRef.get());
        } else if (checkInfo != null && checkInfo.isNeedOpenCard()) {
            LogC.infoWithFlag(TAG, "need keep process ", false);
        } else {
            loadingShown = false;
            ConvergenceUtil.cancelProgress(activityRef.get());
        }
    }

    // Other names callers use for start and setLoadingDelay.
    public void startCheck(Callback callback, int conditionFlag) {
        start(callback, conditionFlag);
    }

    public void check(Callback callback, int conditionFlag) {
        start(callback, conditionFlag);
    }

    public void setDelay(long delay) {
        setLoadingDelay(delay);
    }
}
