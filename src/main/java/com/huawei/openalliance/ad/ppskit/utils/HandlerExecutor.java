/*
 * Schedules Runnables on a wrapped Handler, with an optional delay and a string token stored on
 * the message so removeCallbacks can cancel everything posted with that token. Every post variant
 * funnels into postDelayedWithToken, which wraps the runnable in RunnableWrapper and either runs
 * it inline or queues it.
 */
package com.huawei.openalliance.ad.ppskit.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public class HandlerExecutor {
    private Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    public void post(Runnable r) {
        postDelayedWithToken(r, null, 0);
    }

    public void postDelayed(Runnable r, long delayMillis) {
        postDelayedWithToken(r, null, delayMillis);
    }

    public void postWithToken(Runnable r, String eventToken) {
        postDelayedWithToken(r, eventToken, 0);
    }

    public void postDelayedWithToken(Runnable r, String eventToken, long delayMillis) {
        if (handler == null) {
            return;
        }
        if (r == null) {
            return;
        }

        // Clamping negative delays to zero also makes them eligible for the inline path.
        if (delayMillis < 0) {
            delayMillis = 0;
        }

        Runnable runnable = new RunnableWrapper(r);
        // run directly when no delay is requested and we are already on the handler's thread
        if (delayMillis == 0 && isOnHandlerThread()) {
            runnable.run();
        } else {
            // Handler schedules by uptimeMillis, so the delay does not count time spent in deep
            // sleep.
            long timeAt = SystemClock.uptimeMillis() + delayMillis;
            try {
                // Setting the token as obj lets removeCallbacksAndMessages(token) find this
                // message, and an asynchronous message is not held back by sync barriers. If this
                // throws, postAtTime queues the runnable with the same token and time.
                Message message = Message.obtain(handler, runnable);
                message.setAsynchronous(true);
                message.obj = eventToken;
                handler.sendMessageAtTime(message, timeAt);
            } catch (Throwable ex) {
                handler.postAtTime(runnable, eventToken, timeAt);
            }
        }
    }

    public void removeCallbacks(String token) {
        if (handler == null) {
            return;
        }
        // A null token would make removeCallbacksAndMessages clear every callback and message on
        // the handler, so it is refused.
        if (token == null) {
            return;
        }
        handler.removeCallbacksAndMessages(token);
    }

    private boolean isOnHandlerThread() {
        if (handler == null) {
            return false;
        }
        Looper looper = handler.getLooper();
        if (looper == null) {
            return false;
        }
        Thread thread = looper.getThread();
        return Thread.currentThread() == thread;
    }

}
