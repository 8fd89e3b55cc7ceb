// Stand-in for the system's QuickActionService: the service a launcher binds to for an app's quick
// actions. A plain launcher never binds it, so it offers no binder.
package com.huawei.android.quickaction;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;

public abstract class QuickActionService extends Service {
    public abstract List<QuickAction> onGetQuickActions(ComponentName componentName);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
