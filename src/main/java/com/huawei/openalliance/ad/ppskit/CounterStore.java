/*
 * Holds an int count and an int limit, plus long values that are set, read and removed by key.
 */
package com.huawei.openalliance.ad.ppskit;

public interface CounterStore {

    void setIntCount(int count);

    int getIntCount();

    void setIntLimit(int limit);

    int getIntLimit();

    void removeKey(String countKey);

    void setLongValue(String countKey, long value);

    long getLongValue(String countKey);
}
