/*
 * Runs a listener's poll step repeatedly on its own HandlerThread, and schedules the next poll
 * only after the listener reports that the current one is done. start() creates the thread and
 * handler and posts the first MSG_POLL, and LocalHandler then calls TaskListener.onPoll. The
 * listener calls notifyTaskFinished, which makes TaskObserver either stop the task once the count
 * or time limit is reached, or count another poll and post the next message after the interval.
 * Flags are read only in start(), so the immediate flag must be set before it.
 */
package com.huawei.wallet.transportationcard.base.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

public class PollingTask {

    public static final int DEFAULT_INTERVAL_MS = 2000;

    public static final int FLAG_IMMEDIATE = 1;

    public static final int FLAG_SECOND_MODE = 2;

    public static final int MSG_POLL = 100;

    public static final String TAG = "PollingTask";

    /**
     * Number of polls posted so far: start() counts the first, and each observer update adds one.
     */
    public int count = 0;

    public int flags;

    public TaskObservable observable;

    public int interval = DEFAULT_INTERVAL_MS;

    public TaskListener listener;

    public int maxCount = Integer.MAX_VALUE;

    /**
     * Time budget in milliseconds, measured from startTime.
     */
    public long timeLimit = Long.MAX_VALUE;

    public long startTime = 0;

    public Handler handler;
    public HandlerThread thread;

    public interface TaskListener {
        void onPoll(PollingTask pollingTask);
    }

    public static class TaskObservable extends Observable {
        private TaskObservable() {
        }

        public void notifyListeners() {
            setChanged();
            notifyObservers();
        }
    }

    public class TaskObserver implements Observer {
        private TaskObserver() {
        }

        @Override
        public void update(Observable o, Object arg) {
            LogC.info(PollingTask.TAG, "TaskObserver update");
            // With maxCount 3, start() leaves count at 1, and the first two updates raise it to 2
            // and 3 and post polls. The third update finds 3 >= 3 and stops, so exactly three
            // polls run.
            if (PollingTask.isLimitReached(PollingTask.this)) {
                LogC.info(PollingTask.TAG, "polling limited over limit");
                PollingTask.this.stop();
                return;
            }
            PollingTask.incrementCount(PollingTask.this);
            // Posting here is what keeps the loop going; if the listener never calls
            // notifyTaskFinished, polling halts after the current poll.
            PollingTask.getHandler(PollingTask.this).sendEmptyMessageDelayed(PollingTask.MSG_POLL,
                    PollingTask.getInterval(PollingTask.this));
        }
    }

    public PollingTask() {
        this.observable = new TaskObservable();
        this.observable.addObserver(new TaskObserver());
    }

    public static PollingTask create() {
        return new PollingTask();
    }

    public PollingTask setListener(TaskListener taskListener) {
        this.listener = taskListener;
        return this;
    }

    public TaskListener getListener() {
        return this.listener;
    }

    /**
     * With the default limits only maxCount can end the loop, because elapsed milliseconds never
     * exceed Long.MAX_VALUE.
     */
    public final boolean exceedsLimit() {
        return this.count >= this.maxCount || System.currentTimeMillis() - this.startTime > this.timeLimit;
    }

    /**
     * Does nothing after stop(), which sets observable to null.
     */
    public synchronized void notifyTaskFinished() {
        LogC.info(TAG, "notifyTaskFinshed");
        if (this.observable != null) {
            this.observable.notifyListeners();
        }
    }

    public PollingTask setTimeLimit(int timeLimit) {
        this.timeLimit = (long) timeLimit;
        return this;
    }

    public PollingTask setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public PollingTask setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public PollingTask setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public void start() {
        // The immediate flag removes the delay between polls
        if ((this.flags & 1) == 1) {
            this.interval = 0;
        }
        this.thread = new HandlerThread(TAG);
        this.thread.start();
        this.handler = new LocalHandler(this.thread.getLooper(), this);
        this.startTime = System.currentTimeMillis();
        this.handler.sendEmptyMessage(MSG_POLL);
        this.count++;
    }

    /**
     * Shares the lock with notifyTaskFinished, so the observer's call from inside update re-enters
     * it. Pending poll messages are removed before the thread quits, though a poll already
     * executing still finishes.
     */
    public synchronized void stop() {

        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        if (this.thread != null) {
            this.thread.quit();
            this.thread = null;
        }

        this.observable = null;

    }

    public static boolean isLimitReached(PollingTask pollingTask) {
        return pollingTask.exceedsLimit();
    }

    /**
     * Returns the value from before the increment, like count++.
     */
    public static int incrementCount(PollingTask pollingTask) {
        int previous = pollingTask.count;
        pollingTask.count = previous + 1;
        return previous;
    }

    public static Handler getHandler(PollingTask pollingTask) {
        return pollingTask.handler;
    }

    public static int getInterval(PollingTask pollingTask) {
        return pollingTask.interval;
    }

    /**
     * Holds the task only weakly, so a queued message does not keep the task alive; once the task
     * is collected, poll messages are ignored.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<PollingTask> ref;

        public LocalHandler(Looper looper, PollingTask pollingTask) {
            super(looper);
            this.ref = new WeakReference<>(pollingTask);
        }

        @Override
        public void handleMessage(Message message) {
            // Runs on the HandlerThread's looper, so onPoll executes off the main thread.
            if (message.what == PollingTask.MSG_POLL && this.ref != null) {
                PollingTask taskRef = this.ref.get();
                if (taskRef != null && taskRef.getListener() != null) {
                    taskRef.getListener().onPoll(taskRef);
                }
            }
        }
    }
}
