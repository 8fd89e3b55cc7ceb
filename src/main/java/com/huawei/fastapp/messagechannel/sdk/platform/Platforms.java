/*
 * Holds one shared map of strings, empty as shown, and getPlatforms returns that same map object.
 */
package com.huawei.fastapp.messagechannel.sdk.platform;

import java.util.HashMap;
import java.util.Map;

class Platforms {
    public static final Map<String, String> PLATFORMS = new HashMap<>();

    public Platforms() {
    }

    public static Map<String, String> getPlatforms() {
        return PLATFORMS;
    }
}
