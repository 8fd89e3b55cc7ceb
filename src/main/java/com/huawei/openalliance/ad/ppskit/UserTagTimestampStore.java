/*
 * Declares a keyed store of long timestamps, int statuses and String values, plus one unkeyed
 * timestamp, a bulk write of a single expiry to many keys, and a Map<String, String> read through
 * getAll.
 */
package com.huawei.openalliance.ad.ppskit;

import java.util.List;
import java.util.Map;

public interface UserTagTimestampStore {

    long getTimestamp();

    void setTimestamp(long timestamp);

    void setTimestamp(String slotId, long timestamp);

    long getTimestamp(String key);

    void setStatus(String slotId, int status);

    int getStatus(String slotId);

    void setValue(String key, String value);

    void setTimestamps(List<String> keys, long expireAt);

    long getExpiry(String key);

    String getValue(String key);

    Map<String, String> getAll();

    void clearTimestamp(String key);
}
