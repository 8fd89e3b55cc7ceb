/*
 * Stand-in for the ad SDK's ad event report sent from a web page (read from JSON).
 */
package com.huawei.openalliance.ad.beans.inner;

import java.util.List;

public class AdEventReport {
    private List<String> keyWords;
    private Long startTime;
    private Long endTime;
    private Integer startProgress;
    private Integer endProgress;

    public List<String> getKeyWords() {
        return keyWords;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Integer getStartProgress() {
        return startProgress;
    }

    public Integer getEndProgress() {
        return endProgress;
    }
}
