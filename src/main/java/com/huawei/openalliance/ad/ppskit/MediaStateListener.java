package com.huawei.openalliance.ad.ppskit;

/**
 * Registered on a reward player view to be told when the media being played changes state.
 */
public interface MediaStateListener {
}
