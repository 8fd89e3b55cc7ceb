package com.huawei.android.dynamicfeature.plugin.language;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * A dynamic feature plugin, driven from the application's and the activities' start.
 */
public abstract class Plugin {
    public abstract void appInit(Context context, Application application);

    public abstract void appOnCreate(Application application);

    public abstract void activityInit(Activity activity);
}
