/*
 * Base for a single check. start only stores the callback; subclasses override it, call
 * super.start first, then finish through success or fail, which report result code 0 or -1 with
 * this checker's condition bits.
 */
package com.huawei.wallet.bankcard.checker.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.bankcard.checker.callback.Callback;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.ref.WeakReference;

public abstract class CommonChecker<T> implements CheckerInterface {

    public static final int FLAG_NONE = 0;
    public static final String TAG = "BankCard_CommonChecker_Processor";
    public String simpleName = getClass().getSimpleName();
    public T info;
    public WeakReference<Activity> activityRef;
    public Context context;
    public Callback callback;

    public CommonChecker(Activity activity, T info) {
        activityRef = new WeakReference<>(activity);
        // Keeps the application context, which outlives the activity that is held only weakly.
        context = activity.getApplicationContext();
        this.info = info;
    }

    @Override
    public void start(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final boolean isApplicable(int conditionFlag) {
        // Example: mask 37 with flag 32 gives 37 & 32 = 32, so the checker is applicable; a flag
        // of FLAG_NONE (0) is applicable to every mask.
        return (conditionFlag & getConditionFlag()) == getConditionFlag();
    }

    @Override
    public abstract int getConditionFlag();

    public final void logMessage(String message) {
        LogC.infoWithFlag(TAG, simpleName + "|" + message, false);
    }

    public final void logAndReport(String message) {
        logMessage(message);
        BaseHianalyticsUtil.reportLogImmediately(TAG, simpleName + "|" + message);
    }

    @Override
    public void fail(String reason) {
        // Failures are also sent to analytics right away, not only logged.
        logAndReport(reason);
        if (null != callback) {
            callback.onResult(-1, getConditionFlag(), reason);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void success() {
        // Without an earlier start the callback is null and the result is dropped.
        if (null != callback) {
            callback.onResult(0, getConditionFlag(), "success");
        }
    }
}
