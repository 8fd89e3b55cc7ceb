/*
 * Single-method callback that signals a task has completed.
 */
package com.huawei.openalliance.ad.ppskit;

public interface TaskCallback {
    void onComplete();
}
