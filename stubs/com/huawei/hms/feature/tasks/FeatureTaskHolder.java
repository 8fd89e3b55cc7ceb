// Stand-in for the mobile-services SDK's feature-install task completer.
package com.huawei.hms.feature.tasks;

public class FeatureTaskHolder<T> {
    private final FeatureTask<T> task = new FeatureTask<>();

    public FeatureTask<T> getTask() {
        return task;
    }

    public void notifyResult(T result) {
        task.complete(result, null);
    }

    public void notifyFailure(Exception e) {
        task.complete(null, e);
    }
}
