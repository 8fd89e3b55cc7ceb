// Stand-in for the widget framework (com.huawei.cp3): told when the hosting activity's
// configuration changes.
package com.huawei.cp3.widget;

import android.content.res.Configuration;

public interface ConfigChangeListener {
    void onConfigurationChanged(Configuration newConfig);
}
