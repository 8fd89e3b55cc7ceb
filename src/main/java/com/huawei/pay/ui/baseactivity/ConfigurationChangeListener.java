/*
 * Callback contract through which an object receives the new Configuration when the device
 * configuration changes.
 */
package com.huawei.pay.ui.baseactivity;

import android.content.res.Configuration;

public interface ConfigurationChangeListener {
    void onConfigurationChanged(Configuration configuration);
}
