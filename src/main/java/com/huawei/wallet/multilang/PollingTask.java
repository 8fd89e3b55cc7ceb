/*
 * Runs a callback repeatedly on its own handler thread until it is stopped or goes over a count or
 * time limit. start creates the thread and posts the first poll. The listener's onTask does one
 * round and then calls either stop, which ends the task, or notifyTaskFinished. notifyTaskFinished
 * goes through the observable, checks the limits and posts the next poll after the interval. A
 * round that calls neither leaves the thread alive with nothing queued.
 */
package com.huawei.wallet.multilang;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.Observable;
import java.util.Observer;

public class PollingTask {
    public static final int DEFAULT_INTERVAL_MS = 2000;

    public static final int FLAG_RESERVED = 2;

    public static final int FLAG_ZERO_DELAY = 1;

    public static final int MSG_POLL = 100;

    public static final String LOG_TAG = "PollingTask";

    /**
     * Rounds started so far, including the first one posted by start.
     */
    public int count = 0;

    public int flags;

    public Handler handler;

    /**
     * Milliseconds between the end of one round and the start of the next.
     */
    public int interval = 2000;

    public int maxCount = Integer.MAX_VALUE;

    public OverLimitListener overLimitListener;

    public TaskListener taskListener;

    public HandlerThread thread;

    public TaskObservable observable;

    public long timeLimit = Long.MAX_VALUE;

    public long startTime = 0L;

    public PollingTask() {
        this.observable = new TaskObservable();
        this.observable.addObserver(new TaskObserver());
    }

    public static PollingTask create() {
        return new PollingTask();
    }

    public PollingTask setOverLimitListener(OverLimitListener paramOverLimitListener) {
        this.overLimitListener = paramOverLimitListener;
        return this;
    }

    public PollingTask setTaskListener(TaskListener paramTaskListener) {
        this.taskListener = paramTaskListener;
        return this;
    }

    public TaskListener getTaskListener() {
        return this.taskListener;
    }

    public final boolean isOverLimit() {
        // Example: with maxCount 3, start sets count to 1 and the first two finished rounds raise
        // it to 2 and 3. The third finish sees 3 >= 3 and stops, so onTask runs three times.
        // timeLimit is measured in milliseconds from start.
        return (this.count >= this.maxCount || System.currentTimeMillis() - this.startTime > this.timeLimit);
    }

    /**
     * Synchronized with stop, so a finish cannot use the handler while stop is clearing it; the
     * observer runs inside this lock on the calling thread.
     */
    public synchronized void notifyTaskFinished() {
        LogC.info(LOG_TAG, "notifyTaskFinshed");
        if (this.observable != null)
            this.observable.notifyTaskChanged();
    }

    public PollingTask setTimeLimit(int paramInt) {
        this.timeLimit = paramInt;
        return this;
    }

    public PollingTask setMaxCount(int paramInt) {
        this.maxCount = paramInt;
        return this;
    }

    public PollingTask setInterval(int paramInt) {
        this.interval = paramInt;
        return this;
    }

    public PollingTask setFlags(int paramInt) {
        this.flags = paramInt;
        return this;
    }

    public void start() {
        // FLAG_ZERO_DELAY overrides any interval set earlier, since it is checked at start.
        if ((this.flags & 0x1) == 1)
            this.interval = 0;
        this.thread = new HandlerThread(LOG_TAG);
        this.thread.start();
        this.handler = new LocalHandler(this.thread.getLooper(), this);
        this.startTime = System.currentTimeMillis();
        // The first poll is sent at once, whatever the interval.
        this.handler.sendEmptyMessage(100);
        this.count++;
    }

    /**
     * quit lets the message in progress finish, so calling stop inside onTask is allowed.
     * notifyTaskFinished does nothing after stop, because the observable is cleared.
     */
    public synchronized void stop() {
        if (this.handler != null) {
            // Drops any poll already queued, so no further round starts.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        if (this.thread != null) {
            this.thread.quit();
            this.thread = null;
        }
        this.observable = null;
    }

    public static interface OverLimitListener {
        void onOverLimit();
    }

    public static class LocalHandler extends Handler {
        public PollingTask taskRef;

        public LocalHandler(Looper param1Looper, PollingTask param1PollingTask) {
            super(param1Looper);
            this.taskRef = param1PollingTask;
        }

        @Override
        public void handleMessage(Message param1Message) {
            // Messages are handled one at a time on the handler thread, so rounds never overlap.
            if (param1Message.what == 100) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("mTaskRef is empty:");
                stringBuilder.append(this.taskRef == null);
                stringBuilder.append(", tid=");
                stringBuilder.append(Process.myTid());
                LogC.info("PollingTask", stringBuilder.toString());
                if (this.taskRef != null)
                    this.taskRef.getTaskListener().onTask(this.taskRef);
            }
        }
    }

    public static interface TaskListener {
        void onTask(PollingTask param1PollingTask);
    }

    public static class TaskObservable extends Observable {
        private TaskObservable() {
        }

        public void notifyTaskChanged() {
            // Observable notifies observers only after setChanged, and notifyObservers clears the
            // flag again, so each call yields exactly one update.
            setChanged();
            notifyObservers();
        }
    }

    public class TaskObserver implements Observer {
        private TaskObserver() {
        }

        @Override
        public void update(Observable param1Observable, Object param1Object) {
            LogC.info("PollingTask", "TaskObserver update");
            // Limits are checked only between rounds, so a round already running is never cut
            // short by them.
            if (PollingTask.this.isOverLimit()) {
                LogC.info("PollingTask", "polling limited over limit");
                if (PollingTask.this.overLimitListener != null)
                    PollingTask.this.overLimitListener.onOverLimit();
                PollingTask.this.stop();
                return;
            }
            PollingTask.this.count++;
            // Uses interval, which is 0 under FLAG_ZERO_DELAY, so the next round follows at once.
            PollingTask.this.handler.sendEmptyMessageDelayed(100, PollingTask.this.interval);
        }
    }

    // Other names under which callers build and drive a polling task.
    public static PollingTask builder() { return create(); }
    public PollingTask setType(int flags) { return setFlags(flags); }
    public PollingTask setMode(int flags) { return setFlags(flags); }
    public PollingTask setOnPoll(TaskListener listener) { return setTaskListener(listener); }
    public PollingTask setTask(TaskListener listener) { return setTaskListener(listener); }
    public void next() { notifyTaskFinished(); }
    public void continuePolling() { notifyTaskFinished(); }
    public void cancel() { stop(); }
    public PollingTask setMaxTimes(int maxCount) { return setMaxCount(maxCount); }
    public PollingTask setDelay(int interval) { return setInterval(interval); }
    public PollingTask setOnOverLimit(OverLimitListener listener) { return setOverLimitListener(listener); }
    public PollingTask setOverLimitCallback(OverLimitListener listener) { return setOverLimitListener(listener); }
    public void finish() { stop(); }
}
