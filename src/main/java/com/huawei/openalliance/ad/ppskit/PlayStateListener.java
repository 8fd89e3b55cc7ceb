package com.huawei.openalliance.ad.ppskit;

/**
 * Registered on a reward player view to be told when the player's play state changes.
 */
public interface PlayStateListener {
}
