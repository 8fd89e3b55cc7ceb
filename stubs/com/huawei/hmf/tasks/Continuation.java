// Stand-in for the module framework's task library (com.huawei.hmf.tasks): maps a finished task.
package com.huawei.hmf.tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
