/*
 * Runs one reusable HandlerThread whose Handler delivers messages to a swappable processor and
 * runs posted tasks in order. The thread name doubles as an ownership token: setName stamps the
 * current owner, hasName checks it, and reset restores the anonymous name, clears pending work and
 * drops the processor, so a pooled instance can be handed to a new owner. If the looper cannot be
 * obtained the instance is marked broken, and every operation then logs and does nothing, with
 * hasName returning false.
 */
package com.huawei.hvi.ability.util.concurrent;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huawei.hvi.ability.component.log.Logger;

class WorkerThreadImpl {
    private static final String TAG = "WorkerThreadImpl";

    private final Object nameLock = new Object();

    private final HandlerThread handlerThread;

    private final boolean broken;

    private final Handler handler;

    /**
     * Written from any caller thread and read on the handler thread, hence volatile.
     */
    private volatile WorkerThread.IMessageProcessor processor;

    WorkerThreadImpl() {
        this.handlerThread = new HandlerThread("anonymous-worker");

        this.handlerThread.start();

        // getLooper waits until the started thread has prepared its looper and returns null if the
        // thread is not alive.
        Looper looper = handlerThread.getLooper();
        if (looper == null) {
            Logger.e(TAG, "handleThread can not get looper");
            this.broken = true;
            this.handler = null;
            return;
        } else {
            this.broken = false;
        }

        this.handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // Reading the field once means a processor cleared by another thread between the
                // check and the call cannot cause a null dereference.
                WorkerThread.IMessageProcessor msgProcessor = processor;
                if (msgProcessor != null) {
                    msgProcessor.onMessage(msg);
                } else {
                    Logger.w(TAG, "not set message processor");
                }
            }
        };
    }

    void setProcessor(WorkerThread.IMessageProcessor processor) {
        this.processor = processor;
    }

    boolean hasProcessor() {
        return this.processor != null;
    }

    void sendMessage(Message msg) {
        if (this.broken) {
            Logger.e(TAG, "breakdown, can not send message");
            return;
        }

        this.handler.sendMessage(msg);
    }

    void sendMessageDelayed(Message msg, long delayMs) {
        if (this.broken) {
            Logger.e(TAG, "breakdown, can not send message delay");
            return;
        }

        this.handler.sendMessageDelayed(msg, delayMs);
    }

    void removeMessages(int what) {
        if (this.broken) {
            Logger.e(TAG, "breakdown, can not remove message");
            return;
        }

        this.handler.removeMessages(what);
    }

    Cancelable post(Runnable task) {
        if (this.broken) {
            Logger.e(TAG, "breakdown, can not post");
            return EmptyCancelable.getInstance();
        }

        Runnable realTask = AutoReleaseRunnable.wrap(LifecycleRunnable.wrapIfBound(task));

        this.handler.post(realTask);

        return PostCancelable.of(this.handler, realTask);
    }

    Cancelable postDelayed(Runnable task, long delayMs) {
        if (this.broken) {
            Logger.e(TAG, "breakdown, can not post delay");
            return EmptyCancelable.getInstance();
        }

        Runnable realTask = AutoReleaseRunnable.wrap(LifecycleRunnable.wrapIfBound(task));

        this.handler.postDelayed(realTask, delayMs);

        return PostCancelable.of(this.handler, realTask);
    }

    void setName(String name) {
        if (this.broken) {
            Logger.e(TAG, "breakdown, can not set name");
            return;
        }

        // Locked together with hasName so a check never overlaps a rename of the thread.
        synchronized (nameLock) {
            this.handlerThread.setName(name);
        }
    }

    boolean hasName(String name) {
        if (this.broken) {
            Logger.e(TAG, "breakdown, not valid");
            return false;
        }

        synchronized (nameLock) {
            // After release and reuse under another name, old WorkerThread wrappers fail this
            // check and turn into no-ops.
            return this.handlerThread.getName().equals(name);
        }
    }

    void reset() {
        if (this.broken) {
            Logger.e(TAG, "breakdown, can not clean");
            return;
        }

        this.handlerThread.setName("anonymous-worker");

        // A null token removes every pending message and callback, so nothing from the previous
        // owner runs under the next one.
        this.handler.removeCallbacksAndMessages(null);

        this.processor = null;
    }

    void destroy() {
        if (this.broken) {
            Logger.e(TAG, "breakdown, can not destroy");
            return;
        }

        // quit drops pending messages, so the looper stops and the thread ends.
        this.handlerThread.quit();
    }
}
