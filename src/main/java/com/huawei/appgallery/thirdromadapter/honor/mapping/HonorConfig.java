/*
 * Maps a handful of system property keys to the property names read on Honor, from a table filled
 * once at class load. An unknown key yields null, which HonorAdapter.adaptConfig turns back into
 * the original key.
 */
package com.huawei.appgallery.thirdromadapter.honor.mapping;

import java.util.HashMap;

public class HonorConfig {
    public static final HashMap<String, String> configMap = new HashMap<String, String>();

    static {
        configMap.put("ro.hw.vendor", "msc.sys.vendor");
        configMap.put("ro.hw.country", "msc.sys.country");
        configMap.put("ro.config.hw_optb", "msc.config.optb");
        configMap.put("hw.wifipro.dns_fail_count", "mscw.wifipro.dns_fail_count");
        configMap.put("hw.wifipro.uid_dns_fail_count", "mscw.wifipro.uid_dns_fail_count");
        configMap.put("ro.config.hw_tint", "msc.config.tint");
    }

    public static String mapConfig(String config) {
        return configMap.get(config);
    }
}
