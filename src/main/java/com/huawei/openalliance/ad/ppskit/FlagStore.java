/*
 * Saves a string map of config per key, then reads back a count, a limit and enabled or disabled
 * flags for that key.
 */
package com.huawei.openalliance.ad.ppskit;

import java.util.Map;

public interface FlagStore {

    void saveConfig(String key, Map<String, String> config);

    int getCount(String key);

    int getLimit(String key);

    boolean isDisabled(String key);

    boolean isEnabled(String key);
}
