/*
 * Drives periodic or one-shot UI ticks for ads. A java.util.Timer task posts message 256 to a
 * main-looper Handler, which then calls uiCallback.bindPresenter on the main thread. start creates
 * the timer and task on demand and the started flag blocks double scheduling. onStop and reset
 * tear both down, and reset also drops messages still queued.
 */
package com.huawei.wallet.ui.ad.timecounter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class TimerCounterImpl implements ITimerCounterPresenter {
    public static final String TAG = "TimerCounterImpl";

    public Context context;

    public Handler handler;

    public Timer timer;

    public AtomicBoolean started = new AtomicBoolean(false);

    public TimerTask timerTask;

    public ITimerCountUiCallback uiCallback;

    /**
     * With a null context no handler is created, so ticks from start or startOnce cannot be
     * delivered; context must be non-null.
     */
    public TimerCounterImpl(Context context, ITimerCountUiCallback iTimerCountUiCallback) {
        this.context = context;
        this.uiCallback = iTimerCountUiCallback;
        if (this.context != null) {
            this.handler = new Handler(this.context.getMainLooper()) {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    if (message.what == 256) {
                        TimerCounterImpl.this.uiCallback.bindPresenter(TimerCounterImpl.this);
                    }
                }
            };
        }
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so both references are cleared so
     * that start builds fresh ones.
     */
    public final void cancelTimer() {
        this.started.set(false);
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
        TimerTask timerTask = this.timerTask;
        if (timerTask != null) {
            timerTask.cancel();
            this.timerTask = null;
        }
    }

    @Override
    public synchronized void onStop() {
        LogC.infoWithFlag(TAG, "onStop", false);
        cancelTimer();
    }

    @Override
    public synchronized void reset() {
        // Unlike onStop, this also removes tick messages already posted to the handler, so none
        // reaches the callback after the reset.
        cancelTimer();
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public synchronized void start(int delay, int period) {
        // If only one of timer and task survives, both are torn down so they are always rebuilt as
        // a pair.
        if (this.timer == null || this.timerTask == null) {
            cancelTimer();
        }
        if (this.started.get()) {
            LogC.infoWithFlag(TAG, "is onStart", false);
            return;
        }
        LogC.infoWithFlag(TAG, "onStart", false);
        if (this.timer == null) {
            this.timer = new Timer();
        }
        if (this.timerTask == null) {
            this.timerTask = new TimerTask() {
                @Override
                public void run() {
                    TimerCounterImpl.this.handler.sendEmptyMessage(256);
                }
            };
        }
        this.started.set(true);
        // Timer.schedule with a period runs at fixed delay, so the first tick comes after delay ms
        // and the rest about every period ms.
        this.timer.schedule(this.timerTask, delay, period);
    }

    @Override
    public void startOnce(int delay) {
        // Uses its own untracked Timer, so cancelTimer cannot stop it; reset only drops its
        // message if it is already queued.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                TimerCounterImpl.this.handler.sendEmptyMessage(256);
            }
        }, delay);
    }
}
