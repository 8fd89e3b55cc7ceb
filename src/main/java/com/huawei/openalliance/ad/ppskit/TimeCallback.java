/*
 * Callback that receives an elapsed time as a long value.
 */
package com.huawei.openalliance.ad.ppskit;

public interface TimeCallback {
    void onTimeElapsed(long time);
}
