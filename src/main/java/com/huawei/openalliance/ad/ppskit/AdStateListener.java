package com.huawei.openalliance.ad.ppskit;

/**
 * Registered on a reward player view to be told when the shown ad changes state.
 */
public interface AdStateListener {
}
