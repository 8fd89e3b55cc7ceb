/*
 * Runs the remote configuration fetch periodically on a single scheduled thread shared through one
 * global instance. start schedules run at a fixed rate, beginning immediately. stop and shutdown
 * cancel the schedule through cancelPendingTasks, and run and cancellation are serialized by the
 * same lock.
 */
package com.huawei.hianalytics.abconfig.internal.server;

import android.content.Context;

import com.huawei.hianalytics.abconfig.HAAbConfigOptions;
import com.huawei.hianalytics.core.log.HiLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Timer
 */
public class AbConfigTimer implements Runnable {
    /**
     * The field is volatile so the double-checked locking in getInstance never hands another
     * thread a partly constructed timer.
     */
    public static volatile AbConfigTimer abConfigTimer;

    public final ScheduledExecutorService scheduler;

    /**
     * A non-null value means a schedule is active. isRunning relies only on this value.
     */
    public ScheduledFuture tickFuture = null;

    /**
     * Measured in seconds. The default is 12 * 60 * 60 = 43200 seconds, which is 12 hours.
     */
    public long period;

    public Lock lock;

    public Context mContext;

    public HAAbConfigOptions mHaAbConfigOptions;

    public static final String TAG = "AbConfigTimer";

    public AbConfigTimer(Context mContext, HAAbConfigOptions mHaAbConfigOptions) {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        period = 12 * 60 * 60;
        lock = new ReentrantLock();
        this.mContext = mContext;
        this.mHaAbConfigOptions = mHaAbConfigOptions;
    }

    /**
     * Global only one timer.
     *
     * @return abConfigTimer
     */
    public static AbConfigTimer getInstance(Context mContext, HAAbConfigOptions mHaAbConfigOptions) {
        // The arguments are only used by the first call. Later calls return the existing timer and
        // ignore any new context or options.
        if (abConfigTimer == null) {
            synchronized (AbConfigTimer.class) {
                if (abConfigTimer == null) {
                    abConfigTimer = new AbConfigTimer(mContext, mHaAbConfigOptions);
                }
            }
        }
        return abConfigTimer;
    }

    @Override
    public void run() {
        // getConfigFromRemote only submits work to its own executor, so the lock is held just
        // while the fetch is started. Catching Throwable matters because an exception escaping a
        // fixed-rate task stops all its later runs.
        try {
            lock.lock();
            try {
                HiLog.i(TAG, "run start!");
                AbConfigBackend.getConfigFromRemote(mContext, mHaAbConfigOptions);
            } catch (Throwable e) {
                // Prevent the schedular of ScheduledExecutorService from cancel
                HiLog.e(TAG, "exception occurred when tick: " + e.getMessage());
            }
        } catch (Throwable e) {
            HiLog.e(TAG, "exception occurred when tick: " + e.getMessage());
        } finally {
            lock.unlock();
        }
    }

    /**
     * Stop timer
     */
    public void shutdown() {
        cancelPendingTasks();
        // After shutdownNow the scheduler rejects new work, so a later start fails inside its try
        // and is only logged.
        scheduler.shutdownNow();
    }

    /**
     * Start timer
     */
    public void start() {
        if (isRunning()) {
            return;
        }

        // setPeriod accepts any value, so a zero or negative period is refused here instead of
        // being passed to the scheduler.
        if (period <= 0) {
            HiLog.e(TAG, "refusing to start with period 0 s.");
            return;
        }
        HiLog.d(TAG, "starting collector with period " + period + "s.");
        try {
            // An initial delay of 0 fetches once immediately, then every period seconds.
            tickFuture = scheduler.scheduleAtFixedRate(this, 0, period, TimeUnit.SECONDS);
        } catch (Throwable e) {
            HiLog.e(TAG, "reporter timer started failed. message: " + e);
        }
    }

    /**
     * Interrupt
     */
    public void stop() {
        if (!isRunning()) {
            return;
        }
        cancelPendingTasks();
    }

    private void cancelPendingTasks() {
        try {
            lock.lock();
            if (tickFuture != null) {
                // Clearing tickFuture makes isRunning false, so start can schedule again after a
                // stop.
                tickFuture.cancel(true);
                tickFuture = null;
            }
        } finally {
            lock.unlock();
        }
    }

    private boolean isRunning() {
        return tickFuture != null;
    }

    /**
     * Set period
     *
     * @param per interval
     */
    public void setPeriod(long per) {
        // Changing the period does not affect a schedule that is already running; it only takes
        // effect on the next start after a stop.
        this.period = per;
    }
}
