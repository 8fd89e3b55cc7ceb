package com.huawei.hms.nearby;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stops the message engine of an Activity-bound MessageApiImpl when that Activity stops (mode 1:
 * published messages kept) or is destroyed (mode 2: everything cleared, listener removed).
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    private final Activity activity;

    private final MessageApiImpl messageApi;

    public ActivityLifecycleListener(Activity activity, MessageApiImpl messageApi) {
        this.activity = activity;
        this.messageApi = messageApi;
    }

    @Override
    public void onActivityStopped(Activity stopped) {
        if (stopped == activity) {
            messageApi.stopEngine(1);
        }
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        if (destroyed == activity) {
            messageApi.stopEngine(2);
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity created, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity started) {
    }

    @Override
    public void onActivityResumed(Activity resumed) {
    }

    @Override
    public void onActivityPaused(Activity paused) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
    }
}
