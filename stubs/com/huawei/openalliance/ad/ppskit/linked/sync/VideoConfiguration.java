/*
 * Stand-in for the ad SDK's video settings of an ad.
 */
package com.huawei.openalliance.ad.ppskit.linked.sync;

public class VideoConfiguration {
    private boolean muted;

    public boolean isMuted() {
        return muted;
    }
}
