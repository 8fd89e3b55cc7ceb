/*
 * Records last call times per key and checks them against a minute interval.
 */
package com.huawei.openalliance.ad.ppskit;

public interface AiCallTimeStore {


    long getLastCallTime(String key);


    void setLastCallTime(String key, long timestamp);


    boolean isWithinInterval(String key, int intervalMinute);

}
