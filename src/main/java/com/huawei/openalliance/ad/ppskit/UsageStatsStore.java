/*
 * Stores DSP and industry cost inputs as strings with matching end timestamps. It returns score
 * and weight maps with string keys and Double values.
 */
package com.huawei.openalliance.ad.ppskit;

import java.util.Map;

public interface UsageStatsStore {
    void setDspCost(String keys);
    Map<String, Double> getScores();

    Map<String, Double> getWeights();

    void setDspEndTime(long timestamp);
    long getDspEndTime();
    void setIndustryCost(String key);
    void setIndustryEndTime(long value);
    long getIndustryEndTime();
}
