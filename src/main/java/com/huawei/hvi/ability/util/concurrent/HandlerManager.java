/*
 * Hands out Android Handlers. Each background request starts its own HandlerThread and wraps it in
 * HandlerExt, so that thread can be stopped later. Main-thread handlers just bind the main Looper.
 * Callers should pass every handler to clearHandler when done, which drops its pending work and,
 * for HandlerExt, quits the owning thread.
 */
package com.huawei.hvi.ability.util.concurrent;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.huawei.hvi.ability.component.log.Logger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * handler管理
 *
 * 注意：
 * handler 用完后，使用<code>clearHandler</code>清理
 *
 */
public final class HandlerManager {
    private static final String TAG = "HandlerManager";

    /**
     * Shared counter that gives each background thread a distinct name, starting at 1:
     * background-thread-1, then background-thread-2.
     */
    private static final AtomicInteger threadIndex = new AtomicInteger(1);

    private HandlerManager() {
    }

    /**
     * 获得后台handler
     * @return 返回一个后台handler
     */
    public static Handler getBackgroundHandler() {
        String name = "background-thread-" + threadIndex.getAndIncrement();
        HandlerThread handlerThread = new HandlerThread(name);
        handlerThread.start();
        // getLooper waits for the started thread to prepare its Looper and returns null if the
        // thread is not alive. In that case the thread is quit and a plain Handler for the calling
        // thread is returned instead.
        Looper looper = handlerThread.getLooper();
        if (looper == null) {
            Logger.e(TAG, "handleThread can not get looper");
            handlerThread.quit();
            return new Handler();
        }
        Logger.i(TAG, "get background handler:" + name);
        return new HandlerExt(handlerThread, looper);
    }

    /**
     * 获得主线程handler
     * @return 主线程handler
     */
    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * 释放的handler
     * @param handler 需要释放的handler
     */
    public static void clearHandler(Handler handler) {
        // A null token removes every pending callback and message, so queued work is dropped
        // before the thread quits.
        handler.removeCallbacksAndMessages(null);

        if (handler instanceof HandlerExt) {
            ((HandlerExt) handler).quitThread();
        }
    }

    /**
     * 扩展handler，持有其所在的后台线程
     *
     */
    public static class HandlerExt extends Handler {
        private final HandlerThread thread;

        HandlerExt(HandlerThread thread, Looper looper) {
            super(looper);
            this.thread = thread;
        }

        void quitThread() {
            thread.quit();
        }
    }
}
