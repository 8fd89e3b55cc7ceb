// Stand-in for the module framework's task library (com.huawei.hmf.tasks): the result of an
// asynchronous operation. It completes once; listeners added before or after completion are called
// once, on the main thread unless an executor is given.
package com.huawei.hmf.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Task<TResult> {
    private final List<Runnable> pending = new ArrayList<>();

    private boolean complete;

    private boolean canceled;

    private TResult result;

    private Exception exception;

    Task() {
    }

    final void complete(TResult value, Exception error, boolean cancel) {
        List<Runnable> toRun;
        synchronized (pending) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = error;
            canceled = cancel;
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable runnable : toRun) {
            runnable.run();
        }
    }

    private Task<TResult> whenComplete(final Executor executor, final Runnable action) {
        Runnable dispatch = new Runnable() {
            @Override
            public void run() {
                executor.execute(action);
            }
        };
        synchronized (pending) {
            if (!complete) {
                pending.add(dispatch);
                return this;
            }
        }
        dispatch.run();
        return this;
    }

    public boolean isComplete() {
        synchronized (pending) {
            return complete;
        }
    }

    public boolean isCanceled() {
        synchronized (pending) {
            return canceled;
        }
    }

    public boolean isSuccessful() {
        synchronized (pending) {
            return complete && !canceled && exception == null;
        }
    }

    public TResult getResult() {
        synchronized (pending) {
            return result;
        }
    }

    public Exception getException() {
        synchronized (pending) {
            return exception;
        }
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        return addOnSuccessListener(TaskExecutors.uiThread(), listener);
    }

    public Task<TResult> addOnSuccessListener(Executor executor, final OnSuccessListener<TResult> listener) {
        return whenComplete(executor, new Runnable() {
            @Override
            public void run() {
                if (isSuccessful()) {
                    listener.onSuccess(getResult());
                }
            }
        });
    }

    public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
        return whenComplete(TaskExecutors.uiThread(), new Runnable() {
            @Override
            public void run() {
                if (!isSuccessful() && !isCanceled()) {
                    listener.onFailure(getException());
                }
            }
        });
    }

    public Task<TResult> addOnCanceledListener(final OnCanceledListener listener) {
        return whenComplete(TaskExecutors.uiThread(), new Runnable() {
            @Override
            public void run() {
                if (isCanceled()) {
                    listener.onCanceled();
                }
            }
        });
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        return whenComplete(TaskExecutors.uiThread(), new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
    }

    /** The returned task completes with continuation's value, or fails with what it throws. */
    public <R> Task<R> continueWith(final Continuation<TResult, R> continuation) {
        final TaskCompletionSource<R> source = new TaskCompletionSource<>();
        whenComplete(Runnable::run, new Runnable() {
            @Override
            public void run() {
                try {
                    source.setResult(continuation.then(Task.this));
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        });
        return source.getTask();
    }

    /** The returned task completes as the task that continuation returns. */
    public <R> Task<R> continueWithTask(final Continuation<TResult, Task<R>> continuation) {
        final TaskCompletionSource<R> source = new TaskCompletionSource<>();
        whenComplete(Runnable::run, new Runnable() {
            @Override
            public void run() {
                final Task<R> next;
                try {
                    next = continuation.then(Task.this);
                } catch (Exception e) {
                    source.setException(e);
                    return;
                }
                next.whenComplete(Runnable::run, new Runnable() {
                    @Override
                    public void run() {
                        if (next.isSuccessful()) {
                            source.setResult(next.getResult());
                        } else {
                            source.getTask().complete(null, next.getException(), next.isCanceled());
                        }
                    }
                });
            }
        });
        return source.getTask();
    }
}
