// Stand-in for the module framework's task library (com.huawei.hmf.tasks): listener executors.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    private static final Executor UI_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                command.run();
            } else {
                handler.post(command);
            }
        }
    };

    private TaskExecutors() {
    }

    /** Runs on the main thread: at once when already there, else posted to it. */
    static Executor uiThread() {
        return UI_THREAD;
    }

    public static Executor b() {
        return uiThread();
    }
}
