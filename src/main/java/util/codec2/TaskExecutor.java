package util.codec2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.notify.NotificationHolder;

// Runs the enrollment tasks in the background and posts their results to the main thread.
public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return NotificationHolder.getInstance().getContext();
    }

    public Context getKey() {
        return getContext();
    }

    public Context getPending() {
        return getContext();
    }

    public Context getSecret() {
        return getContext();
    }

    public Context snapshot() {
        return getContext();
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void post(Runnable task) {
        mainHandler.post(task);
    }
}
