/*
 * Three dotted property key strings, two of which share the hw_sc.build.os prefix.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface SystemPropertyKeys {
    String osEnableKey = "hw_sc.build.os.enable";
    String osApiVersionKey = "hw_sc.build.os.apiversion";
    String vickyDemo6GKey = "ro.config.vicky_demo_6G";
}
