// Stand-in for the event reporting SDK's A/B configuration (com.huawei.hianalytics.abconfig): one
// stored configuration value.
package com.huawei.hianalytics.abconfig.internal.bean;

public class ConfigValue {
    public final Object value;

    public ConfigValue(Object value) {
        this.value = value;
    }
}
