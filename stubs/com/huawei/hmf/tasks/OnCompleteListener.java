// Stand-in for the module framework's task library (com.huawei.hmf.tasks): completion callback.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
