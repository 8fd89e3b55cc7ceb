package com.huawei.openalliance.ad.ppskit;

import java.util.Map;

/**
 * Scores and weights are set from single strings and read back as maps.
 */
public interface UsageStatsStore {
    void setScores(String keys);
    Map<String, Double> getScores();

    Map<String, Double> getWeights();

    void setLastUpdateTime(long timestamp);
    long getLastUpdateTime();
    void setWeights(String key);
    void setLastReportTime(long value);
    long getLastReportTime();
}
