/*
 * Holds one process-wide Configuration in a static field that callers set and read; it stays null
 * until setConfiguration runs.
 */
package com.huawei.wallet.usercenter.main.life;

import android.content.res.Configuration;

public class ConfigurationUtils {
    public static Configuration configuration;

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static void setConfiguration(Configuration paramConfiguration) {
        configuration = paramConfiguration;
    }
}
