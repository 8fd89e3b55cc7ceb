package util.notify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

// Holds the application context of the SDK and posts listener notifications to the main thread.
public final class NotificationHolder {
    private static final NotificationHolder INSTANCE = new NotificationHolder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Context context;

    private NotificationHolder() {
    }

    public static NotificationHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getHandle() {
        return context;
    }

    public void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
