/*
 * Single-method callback that delivers an integer result.
 */
package com.huawei.openalliance.ad.ppskit;

public interface ResultCallback {
    void onResult(int result);
}
