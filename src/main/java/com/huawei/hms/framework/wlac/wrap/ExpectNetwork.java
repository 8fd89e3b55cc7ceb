package com.huawei.hms.framework.wlac.wrap;

/**
 * The network quality a request asks the accelerator for.
 */
public class ExpectNetwork {
    private int networkType;
    private int maxDelay;
    private int minBandwidth;

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public int getMaxDelay() {
        return maxDelay;
    }

    public void setMaxDelay(int maxDelay) {
        this.maxDelay = maxDelay;
    }

    public int getMinBandwidth() {
        return minBandwidth;
    }

    public void setMinBandwidth(int minBandwidth) {
        this.minBandwidth = minBandwidth;
    }
}
