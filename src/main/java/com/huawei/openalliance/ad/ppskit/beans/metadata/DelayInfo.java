package com.huawei.openalliance.ad.ppskit.beans.metadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

/**
 * How long an ad request took, stage by stage, for the delay report.
 */
@DataKeep
public class DelayInfo {
    private final TimeInfo timeInfo = new TimeInfo();

    public TimeInfo getTimeInfo() {
        return timeInfo;
    }

    /**
     * The time stamps of a request's stages.
     */
    @DataKeep
    public static class TimeInfo {
        private long adRspTime;

        public long getAdRspTime() {
            return adRspTime;
        }

        public void setAdRspTime(long adRspTime) {
            this.adRspTime = adRspTime;
        }
    }
}
