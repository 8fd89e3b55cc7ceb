/*
 * Stand-in for the platform vendor's secure-utility library: installs a default uncaught
 * exception handler that reports to an ExceptionHandler. A background thread's exception ends
 * only that thread; a main-thread exception is reported and then handed to the handler that
 * was installed before, as the platform would.
 */
package com.huawei.secure.android.common.activity.protect;

import android.content.Context;
import android.os.Looper;

public final class ActivityProtect {
    private ActivityProtect() {
    }

    public static void x(Context context, ExceptionHandler handler) {
        if (handler == null) {
            return;
        }
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            if (thread != Looper.getMainLooper().getThread()) {
                handler.c(thread, throwable);
                return;
            }
            handler.b(throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
