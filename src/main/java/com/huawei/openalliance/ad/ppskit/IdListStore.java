/*
 * Accumulates string ids and keeps a long count that can be set separately.
 */
package com.huawei.openalliance.ad.ppskit;

import java.util.List;

public interface IdListStore {
    void addId(String id);

    long getCount();

    List<String> getIds();

    void setCount(long count);
}
