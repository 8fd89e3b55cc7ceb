// Stand-in for the module framework's remote part (com.huawei.hmf.orb.aidl.client.impl): the result
// of a remote call that is still under way.
package com.huawei.hmf.orb.aidl.client.impl;

import com.huawei.hmf.tasks.Task;

public class ResolvePendingResult<R> {
    private final Task<R> task;

    public ResolvePendingResult(Task<R> task) {
        this.task = task;
    }

    public Task<R> getTask() {
        return task;
    }
}
