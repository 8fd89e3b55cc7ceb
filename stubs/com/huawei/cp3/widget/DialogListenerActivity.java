// Stand-in for the widget framework (com.huawei.cp3): an activity that passes configuration changes
// on to the dialogs it shows.
package com.huawei.cp3.widget;

import android.app.Activity;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

public class DialogListenerActivity extends Activity {
    private final List<ConfigChangeListener> listeners = new ArrayList<>();

    public void setOnConfigChanged(ConfigChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConfigChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ConfigChangeListener listener : new ArrayList<>(listeners)) {
            listener.onConfigurationChanged(newConfig);
        }
    }
}
