// Stand-in for the module framework's task library (com.huawei.hmf.tasks): task factories.
package com.huawei.hmf.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Tasks {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private Tasks() {
    }

    /** Runs callable on executor; the task completes with its value or its exception. */
    public static <TResult> Task<TResult> callInBackground(Executor executor, final Callable<TResult> callable) {
        final TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    source.setResult(callable.call());
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        });
        return source.getTask();
    }

    public static <TResult> Task<TResult> callInBackground(Callable<TResult> callable) {
        return callInBackground(BACKGROUND, callable);
    }

    public static <TResult> Task<TResult> g(Executor executor, Callable<TResult> callable) {
        return callInBackground(executor, callable);
    }

    public static <TResult> Task<TResult> f(Callable<TResult> callable) {
        return callInBackground(callable);
    }

    public static <TResult> Task<TResult> fromException(Exception exception) {
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        source.setException(exception);
        return source.getTask();
    }
}
