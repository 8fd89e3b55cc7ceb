/*
 * Runs one 65-second timeout for the swipe screen. startTimer replaces any running TimeoutTimer
 * and sets the keep-screen-on flag on the window of the activity in the shared weak reference.
 * stopTimer cancels the timer and clears that flag. When the timer fires, timeout stops it and
 * notifies that activity if it implements SwipeLifeCycleListener. The instance and the activity
 * reference are static, so all callers share one timer and the activity passed to the latest
 * getInstance call.
 */
package com.huawei.nfc.carrera.logic.swipe.manager;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.swipe.listener.SwipeLifeCycleListener;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutListener;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutTimer;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.ref.WeakReference;

public class SwipeLifeCycleManager implements TimeoutListener {
    public static final int TIMEOUT_MILLIS = 65000;
    public static final byte[] LOCK = new byte[0];
    public static final String TAG = SwipeLifeCycleManager.class.getSimpleName();
    public static volatile SwipeLifeCycleManager sInstance = null;
    public static volatile WeakReference<Activity> sActivityRef = null;
    public TimeoutTimer mTimeoutTimer;

    /**
     * Only the first getInstance call reaches this constructor, but later calls still replace
     * sActivityRef, so the static reference is what instance methods read.
     */
    public SwipeLifeCycleManager(Activity activity) {
        sActivityRef = new WeakReference<>(activity);
    }

    public static SwipeLifeCycleManager getInstance(Activity activity) {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new SwipeLifeCycleManager(activity);
                }
            }
        }
        // The instance outlives activities. A missing, collected or different reference is replaced
        // with the caller's activity.
        if (sActivityRef == null || sActivityRef.get() != activity) {
            sActivityRef = new WeakReference<>(activity);
        }
        return sInstance;
    }

    public void startTimer() {
        LogC.info(TAG, "startTimer", false);
        // Stopping first cancels an earlier pending timer, so at most one is pending, and a
        // restart counts the full 65000 ms again.
        stopTimer();
        this.mTimeoutTimer = new TimeoutTimer(TIMEOUT_MILLIS, this);
        this.mTimeoutTimer.startTimer();
        addKeepScreenOnFlag();
    }

    public void stopTimer() {
        LogC.info(TAG, "stopTimer", false);
        if (this.mTimeoutTimer != null) {
            this.mTimeoutTimer.cancelTimer();
            this.mTimeoutTimer = null;
            // The flag is cleared only when a timer existed, so calling stopTimer without a prior
            // start leaves the window flags untouched.
            clearKeepScreenOnFlag();
        }
    }

    private void addKeepScreenOnFlag() {
        // A collected activity yields null here, and the flag change is then skipped without
        // error.
        Activity activity = sActivityRef.get();
        if (activity != null) {
            LogC.info(TAG, "addKeepScreenOnFlag", false);
            // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            activity.getWindow().addFlags(128);
        }
    }

    private void clearKeepScreenOnFlag() {
        Activity activity = sActivityRef.get();
        if (activity != null) {
            LogC.info(TAG, "clearKeepScreenOnFlag", false);
            activity.getWindow().clearFlags(128);
        }
    }

    @Override
    public void timeout() {
        LogC.info(TAG, "timeout", false);
        // Stopping first nulls mTimeoutTimer and clears the screen flag before the listener runs;
        // an activity that does not implement SwipeLifeCycleListener gets no callback.
        stopTimer();
        Activity activity = sActivityRef.get();
        if (activity == null) {
            LogC.warn(TAG, "no listener", false);
        } else if (activity instanceof SwipeLifeCycleListener) {
            ((SwipeLifeCycleListener) activity).onLifeCycleEvent();
        }
    }
}
