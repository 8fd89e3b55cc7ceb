package com.huawei.openalliance.ad.ppskit.beans.metadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

/**
 * A reduce-disturb rule: when the user closed an ad between minCount and maxCount times within the
 * last period days, the ad stays away for duration milliseconds.
 */
@DataKeep
public class Rule {
    private int period;

    private int minCount;

    private int maxCount;

    private long duration;

    public int getPeriod() {
        return period;
    }

    public int getMinCount() {
        return minCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public long getDuration() {
        return duration;
    }
}
