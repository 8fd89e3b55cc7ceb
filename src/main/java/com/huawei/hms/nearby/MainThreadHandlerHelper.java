/*
 * Posts Runnables to run on the main looper after a delay. postDelayed wraps each Runnable in a
 * Message tagged with messageWhat. MainThreadHandler runs it only if the tag matches and the
 * helper is still reachable. The helper is a lazily created singleton that owns one handler.
 */
package com.huawei.hms.nearby;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

public class MainThreadHandlerHelper {
    /**
     * Never changed in the shown code, so every message uses what 0.
     */
    private static int messageWhat = 0;
    private MainThreadHandlerHelper.MainThreadHandler handler = new MainThreadHandlerHelper.MainThreadHandler(this);
    private static volatile MainThreadHandlerHelper instance;

    public static int getMessageWhat() {
        return messageWhat;
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        Message message = this.handler.obtainMessage(messageWhat);
        message.obj = runnable;
        // Scheduling against uptimeMillis means time spent in deep sleep does not count toward the
        // delay.
        this.handler.sendMessageAtTime(message, SystemClock.uptimeMillis() + delayMillis);
    }

    private MainThreadHandlerHelper() {
    }

    public static MainThreadHandlerHelper getInstance() {
        if (instance == null) {
            synchronized (MainThreadHandlerHelper.class) {
                if (instance == null) {
                    instance = new MainThreadHandlerHelper();
                }
            }
        }
        return instance;
    }

    public static class MainThreadHandler extends Handler {
        private WeakReference<MainThreadHandlerHelper> helperRef;

        public MainThreadHandler(MainThreadHandlerHelper helper) {
            super(Looper.getMainLooper());
            // Held weakly, so a queued message does not keep the helper alive; once the helper is
            // collected, pending Runnables are dropped.
            this.helperRef = new WeakReference(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            MainThreadHandlerHelper helper = this.helperRef.get();
            if (helper == null) {
                return;
            }

            // Messages with another what value or a non-Runnable obj are ignored.
            if (msg.what == MainThreadHandlerHelper.getMessageWhat() && msg.obj instanceof Runnable) {
                ((Runnable) msg.obj).run();
            }

        }
    }
}
