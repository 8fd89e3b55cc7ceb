// Stand-in for the mobile-services SDK's kit module life-cycle hooks.
package com.huawei.hms.support.api;

import android.content.Context;

public interface ModuleLifecycleCallback {
    void onCreated(Context context);

    void onDestroyed(Context context);
}
