/*
 * Counts down an OTP validity period in one-second steps on the main looper, reporting the
 * remaining seconds through a callback on each tick. startCountdown clears pending ticks and posts
 * the first one. Each tick reports, decrements and reposts itself until the count drops below
 * zero, while stopCountdown removes pending ticks and blocks further reports. calculateRemainTime
 * turns a stop timestamp into a starting count bounded by the timeout.
 */
package com.huawei.wallet.bankcard.otp.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

/**
 * 工具，用于验证码倒计时。
 *
 */

public class BankCardOtpTimer {
    public static final String TAG = BankCardOtpTimer.class.getSimpleName();
    public static final long INTERVAL = 1000L;
    public static final int DEFAULT_TIMEOUT = 120;
    public static final int MSG_TIMER_TICK = 0x01;

    public boolean isTermTimeOut = false;
    public int remainingTimeSeconds = 0;
    public int timeoutTimeSeconds = DEFAULT_TIMEOUT;
    /**
     * Bound to the main looper, so ticks delivered through it run on the main thread, whatever
     * thread started the countdown.
     */
    public Handler timerHandler = new Handler(Looper.getMainLooper(), this::handleTick);

    // 每次计时时回调剩余秒数
    public CommOneCallback<Integer> timeoutCallback;

    public BankCardOtpTimer(@NonNull CommOneCallback<Integer> callback) {
        timeoutCallback = callback;
    }

    /**
     * Returns false for any other what value, so the Handler's own handleMessage receives it.
     */
    public final boolean handleTick(Message msg) {
        switch (msg.what) {
            case MSG_TIMER_TICK:
                tick();
                return true;
        }
        return false;
    }

    public final void tick() {
        // Reporting comes before the bounds check, so the callback also sees -1: startCountdown(3)
        // reports 3, 2, 1, 0, -1 and then stops without reposting.
        if (!isTermTimeOut) {
            timeoutCallback.callback(remainingTimeSeconds);
        }

        if (remainingTimeSeconds < 0) {
            isTermTimeOut = true;
            return;
        }
        // Decrements and reschedules one INTERVAL later; the next tick reports the new value.
        remainingTimeSeconds--;
        timerHandler.sendEmptyMessageDelayed(MSG_TIMER_TICK, INTERVAL);
    }

    public boolean isExpired() {
        return remainingTimeSeconds < 0;
    }

    public void startCountdown(int secondsRemaining) {
        remainingTimeSeconds = secondsRemaining;
        timerHandler.removeMessages(MSG_TIMER_TICK);
        // This flag is reset before the first tick is queued, whichever thread calls this.
        isTermTimeOut = false;
        timerHandler.sendEmptyMessage(MSG_TIMER_TICK);
    }

    public void stopCountdown() {
        timerHandler.removeMessages(MSG_TIMER_TICK);
        // Also suppresses the callback if tick() is called again before a new startCountdown.
        isTermTimeOut = true;
    }

    public int getTimeoutTime() {
        return timeoutTimeSeconds;
    }

    public int getRemainTime() {
        return remainingTimeSeconds;
    }

    public void setTimeoutTime(int time) {
        LogC.d(TAG, "setTimeoutTime: " + time);
        timeoutTimeSeconds = time;
    }

    public int calculateRemainTime(String stopTimeStr) {
        long result = 0;
        long systemTime = System.currentTimeMillis();
        long stopTime = 0;
        if (!TextUtils.isEmpty(stopTimeStr)) {
            stopTime = StringUtil.parseLong(stopTimeStr);
        }
        // Missing or empty text leaves stopTime at 0, which yields 0.
        if (stopTime != 0) {
            result = stopTime - systemTime;
            // Milliseconds become whole seconds, truncating toward zero: a stop 90,500 ms ahead
            // gives 90. The long is capped at Integer.MAX_VALUE before the cast.
            long remainingSecondsLong = result / 1000;
            int remainingSeconds = remainingSecondsLong > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) remainingSecondsLong;
            LogC.i(TAG, "getRemainTime " + remainingSeconds, false);
            // Past or too-distant stops give 0; with the default 120-second timeout, 121 returns 0
            // and 120 returns 120.
            if (remainingSeconds < 0 || remainingSeconds > getTimeoutTime()) {
                return 0;
            }
            return remainingSeconds;
        }
        return 0;
    }
}
