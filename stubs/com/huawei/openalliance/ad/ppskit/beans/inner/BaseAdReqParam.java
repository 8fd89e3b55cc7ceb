/*
 * Stand-in for the ad SDK's base ad request parameters sent by a client (read from JSON).
 */
package com.huawei.openalliance.ad.ppskit.beans.inner;

public class BaseAdReqParam {
    private long timeStamp;
    private long hostTransTimeStamp;

    public long getTimeStamp() {
        return timeStamp;
    }

    public long getHostTransTimeStamp() {
        return hostTransTimeStamp;
    }
}
