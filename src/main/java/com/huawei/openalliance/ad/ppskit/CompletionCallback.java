/*
 * Single-method callback signalling completion without a result value.
 */
package com.huawei.openalliance.ad.ppskit;

public interface CompletionCallback {
    public void onDone();
}
