/*
 * Puts a monitoring handler in front of whatever default uncaught-exception handler is already
 * set. init installs it once. On a crash, each listed monitor that accepts the thread and
 * throwable handles it. The previous handler then runs, so normal crash handling still follows.
 */
package com.huawei.hvi.ability.util.monitor.exception;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;

import java.util.Arrays;
import java.util.List;

public class ExceptionMonitor {
    private static final String TAG = "ExceptionMonitor";

    @NonNull
    private static final List<IExceptionMonitor> monitors =
            Arrays.asList(
                    new IExceptionMonitor[] {new OOMExceptionMonitor()}
            );

    /**
     * Guards against a second install; without it a repeated init would wrap this handler in
     * another one and run every monitor twice per crash.
     */
    private static boolean initialized;

    public static void init() {
        Logger.i(TAG, "init: " + initialized);
        if (!initialized) {
            initialized = true;
            installHandler();
        }
    }

    private static void installHandler() {
        Thread.setDefaultUncaughtExceptionHandler(new MonitorHandler());
    }

    static class MonitorHandler implements Thread.UncaughtExceptionHandler {

        private Thread.UncaughtExceptionHandler defaultHandler;

        /**
         * Evaluated before setDefaultUncaughtExceptionHandler replaces the default, so it captures
         * the previous handler rather than itself.
         */
        private MonitorHandler() {
            this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        @Override
        public void uncaughtException(final Thread thread, final Throwable exception) {
            Logger.i(TAG, "uncaughtException Found");
            for (IExceptionMonitor monitor : monitors) {
                if (monitor == null) {
                    continue;
                }
                if (monitor.canHandle(thread, exception)) {
                    monitor.doHandle(thread, exception);
                }
            }

            // When no handler was set before, the exception stops here after the monitors have
            // run.
            if (defaultHandler != null) {
                Logger.i(TAG, "main handler continue to handle");
                defaultHandler.uncaughtException(thread, exception);
            }
        }
    }
}
