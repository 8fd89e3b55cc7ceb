/*
 * Keeps an SMS-code countdown that can be restored with the time that remains. finishTime holds
 * the finish moment on the SystemClock.elapsedRealtime clock. restoreCountDown starts a fresh
 * OwnedCountdownTimer for the remaining time, and onTimerFinish notifies finishObservers only for
 * the current timer. Both methods hold the static lock.
 */
package com.huawei.petalpay;

import android.os.CountDownTimer;
import android.os.SystemClock;

import java.util.HashMap;

public final class SmsCodeTimeKeeper {

    public static final byte[] syncLock = new byte[0];

    public static final Object lock = new Object();

    public static HashMap keeperMap = new HashMap<>();

    public CountDownTimer countDownTimer;

    /**
     * Milliseconds on the elapsedRealtime clock, which keeps counting in sleep and ignores
     * wall-clock changes. 0 means no countdown.
     */
    public long finishTime;

    public ObserverRegistry finishObservers = new ObserverRegistry();

    /**
     * A timer that is no longer countDownTimer is ignored, because restoreCountDown replaces and
     * cancels timers. A null timer still notifies observers but leaves countDownTimer as it was.
     */
    public final void onTimerFinish(CountDownTimer timer) {
        synchronized (lock) {
            if (timer == null) {
                PetalPayLogger.logWithTag("SmsCodeTimeKeeper", "onFinish,timer is null ", false);
                this.finishObservers.dispatchAll();
            } else if (timer == this.countDownTimer) {
                PetalPayLogger.logWithTag("SmsCodeTimeKeeper", "onFinish ", false);
                this.finishObservers.dispatchAll();
                this.countDownTimer = null;
            } else {
                PetalPayLogger.logWithTag("SmsCodeTimeKeeper", "onFinish from old CountDownTimer, ignore it", false);
            }
        }
    }

    /**
     * Example: finishTime 60000 with elapsedRealtime 45000 gives 15000 ms, the old timer is
     * cancelled and a new 15 s timer starts. Zero or less clears finishTime and starts nothing.
     */
    public final void restoreCountDown() {
        synchronized (lock) {
            long remainingTime = this.finishTime - SystemClock.elapsedRealtime();
            PetalPayLogger.logWithTag("SmsCodeTimeKeeper", "restoreCountDown remainingTime=" + remainingTime, false);
            if (remainingTime > 0) {
                synchronized (lock) {
                    this.finishTime = SystemClock.elapsedRealtime() + remainingTime;
                    CountDownTimer timer = this.countDownTimer;
                    if (timer != null) {
                        timer.cancel();
                    }
                    this.countDownTimer = new OwnedCountdownTimer(this, remainingTime).start();
                }
                return;
            }
            synchronized (lock) {
                this.finishTime = 0L;
            }
        }
    }
}
