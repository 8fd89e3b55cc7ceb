// Stand-in for the module framework's task library (com.huawei.hmf.tasks): cancellation callback.
package com.huawei.hmf.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
