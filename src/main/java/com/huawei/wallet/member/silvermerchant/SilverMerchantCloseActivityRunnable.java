/*
 * Finishes an Activity when run, without keeping it alive. Only a weak reference is held, so the
 * run does nothing if the Activity was already collected. It calls finish only when the Activity
 * is neither destroyed nor finishing.
 */
package com.huawei.wallet.member.silvermerchant;

import android.app.Activity;

import com.huawei.wallet.member.util.MemberLog;

import java.lang.ref.WeakReference;

public class SilverMerchantCloseActivityRunnable implements Runnable {
    public static final String LOG_TAG = SilverMerchantCloseActivityRunnable.class.getSimpleName();
    /**
     * Weak, so keeping this runnable around does not stop the Activity from being garbage
     * collected.
     */
    public WeakReference<Activity> activityRef;

    public SilverMerchantCloseActivityRunnable(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void run() {
        Activity activity = this.activityRef.get();
        if (activity == null) {
            MemberLog.logWarning(LOG_TAG, "event_02", "activity is null");
            return;
        }
        MemberLog.logInfo(LOG_TAG, "event_02", "activity name:" + activity.getClass().getName() + ", isDestroyed:" + activity.isDestroyed() + ", isFinishing:" + activity.isFinishing());
        // Skipping an Activity that is already destroyed or finishing means finish is never called
        // on it twice.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
