/*
 * Named store that accepts a string map in bulk and reads int values by key.
 */
package com.huawei.openalliance.ad.ppskit;

import java.util.Map;

public interface KeyValueStore {


    String getName();

    int getIntValue(String key);

    void putAll(Map<String, String> data);
}
