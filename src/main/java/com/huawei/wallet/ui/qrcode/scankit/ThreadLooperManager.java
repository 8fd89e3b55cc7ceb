/*
 * Provides one shared background HandlerThread named "otoHandlerThread", started when the single
 * instance is built, whose Looper callers use to run work off the main thread.
 */
package com.huawei.wallet.ui.qrcode.scankit;

import android.os.HandlerThread;
import android.os.Looper;

public final class ThreadLooperManager {
    public static final byte[] LOCK = new byte[0];
    public static final String THREAD_NAME = "otoHandlerThread";
    public static volatile ThreadLooperManager instance;
    public HandlerThread handlerThread;

    public ThreadLooperManager() {
        this.handlerThread = new HandlerThread(THREAD_NAME);
        this.handlerThread.start();
    }

    public static ThreadLooperManager getInstance() {
        ThreadLooperManager threadLooperManager;
        // Creation and read both happen under LOCK, so concurrent first calls build only one
        // thread.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new ThreadLooperManager();
            }
            threadLooperManager = instance;
        }
        return threadLooperManager;
    }

    /**
     * HandlerThread.getLooper waits until the started thread has prepared its looper.
     */
    public Looper getLooper() {
        return this.handlerThread.getLooper();
    }
}
