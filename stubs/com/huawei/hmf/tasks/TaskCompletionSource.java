// Stand-in for the module framework's task library (com.huawei.hmf.tasks): the producer side of a
// Task.
package com.huawei.hmf.tasks;

public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null, false);
    }

    public void setException(Exception exception) {
        task.complete(null, exception, false);
    }

    public void d(TResult result) {
        setResult(result);
    }

    public void c(Exception exception) {
        setException(exception);
    }
}
