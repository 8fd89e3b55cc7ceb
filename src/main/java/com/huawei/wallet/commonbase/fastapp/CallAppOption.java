/*
 * Option values for UrlManager.buildAppUrl. Only the Version entry is read there, to pick a
 * versioned app key.
 */
package com.huawei.wallet.commonbase.fastapp;

import java.util.HashMap;
import java.util.Map;

public class CallAppOption
{
    public static final String KEY_VERSION = "Version";

    public final Map<String, String> values = new HashMap<>();

    public String getVersion() {
        return values.get(KEY_VERSION);
    }

    public void setVersion(final String version) {
        values.put(KEY_VERSION, version);
    }
}
