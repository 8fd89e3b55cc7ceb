/*
 * Runs a one-shot timeout: each start posts one delayed message with what 0, the value of
 * MSG_TIMEOUT; cancelTimer removes it; and handleMessage calls the listener when it arrives. Each
 * start first removes any pending message, so restarting resets the countdown, e.g. with 5000 ms,
 * starting at 0 and again at 3000 fires once at 8000.
 */
package com.huawei.nfc.carrera.logic.util.timeout;

import android.os.Handler;
import android.os.Message;

import com.huawei.wallet.commonbase.log.LogC;

public class TimeoutTimer extends Handler {
    public static final String logTag = "TimeoutTimer";
    public static final int MSG_TIMEOUT = 0;
    public TimeoutListener listener;
    public int timeoutMillis;

    /**
     * The implicit Handler() super call binds to the creating thread's Looper, so the listener
     * runs on that thread.
     */
    public TimeoutTimer(int timeoutMillis, TimeoutListener listener) {
        this.timeoutMillis = timeoutMillis;
        this.listener = listener;
    }

    public void startTimer() {
        removeMessages(0);
        sendEmptyMessageDelayed(0, (long) this.timeoutMillis);
    }

    public void startTimerWithDelay(int delay) {
        removeMessages(0);
        sendEmptyMessageDelayed(0, (long) delay);
    }

    public void cancelTimer() {
        removeMessages(0);
    }

    public void start() {
        startTimer();
    }

    public void cancel() {
        cancelTimer();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            LogC.debug(logTag, "timeout");
            if (this.listener != null) {
                this.listener.timeout();
            }
            removeMessages(0);
            return;
        }
        LogC.debug(logTag, "timeout timer, ignore msg.");
    }
}
