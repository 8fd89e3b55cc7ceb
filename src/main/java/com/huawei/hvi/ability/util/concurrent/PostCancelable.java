package com.huawei.hvi.ability.util.concurrent;

import android.os.Handler;

/**
 * Cancels a task already posted to a handler by removing it from the handler's queue.
 */
final class PostCancelable implements Cancelable {
    private final Handler handler;

    private final Runnable task;

    private volatile boolean canceled;

    private PostCancelable(Handler handler, Runnable task) {
        this.handler = handler;
        this.task = task;
    }

    static PostCancelable of(Handler handler, Runnable task) {
        return new PostCancelable(handler, task);
    }

    @Override
    public void cancel() {
        handler.removeCallbacks(task);
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }
}
