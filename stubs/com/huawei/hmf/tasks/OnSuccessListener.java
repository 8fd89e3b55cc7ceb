// Stand-in for the module framework's task library (com.huawei.hmf.tasks): success callback.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
