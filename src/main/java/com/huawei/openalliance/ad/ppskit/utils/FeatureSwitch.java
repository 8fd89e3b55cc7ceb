package com.huawei.openalliance.ad.ppskit.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Named feature switches of the kit; a switch is off until it is turned on.
 */
public final class FeatureSwitch {
    private static final Map<String, Boolean> SWITCHES = new ConcurrentHashMap<>();

    private FeatureSwitch() {
    }

    public static void setEnabled(String name, boolean enabled) {
        SWITCHES.put(name, enabled);
    }

    public static boolean isEnabled(String name) {
        Boolean enabled = name == null ? null : SWITCHES.get(name);
        return enabled != null && enabled;
    }
}
