/*
 * Mutable record of one network sample (type code, Android's NetworkInfo.DetailedState and a
 * timestamp), written through setters and read through NetworkInfoMetrics.
 */
package com.huawei.hms.framework.netdiag.info;

import android.net.NetworkInfo;

/**
 * network info implement class.
 */
public class NetworkInfoImpl implements NetworkInfoMetrics
{
    private int networkType;
    /**
     * Stays null until setDetailedState runs, and toString then prints null for it, while the type
     * and timestamp read 0.
     */
    private NetworkInfo.DetailedState detailedState;
    private long timeStamp;

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setDetailedState(NetworkInfo.DetailedState detailedState) {
        this.detailedState = detailedState;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        // The labels differ from the field names: networkDetailState and networkTimeStamp.
        return "NetworkInfoImpl{" +
                "networkType=" + networkType +
                ", networkDetailState=" + detailedState +
                ", networkTimeStamp=" + timeStamp+ '}';
    }

    @Override
    public int getNetworkType() {
        return networkType;
    }

    @Override
    public NetworkInfo.DetailedState getDetailedState() {
        return detailedState;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }
}
