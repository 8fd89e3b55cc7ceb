/*
 * Ties the shared KmsFinder to the module lifecycle: it is registered with the kit message center
 * on creation and unregistered, as the same instance, on destruction.
 */
package com.huawei.hms.fwksdk;

import android.content.Context;

import com.huawei.hms.core.common.kitfinder.KitMessageCenter;
import com.huawei.hms.support.api.ModuleLifecycleCallback;

public class MainEntry implements ModuleLifecycleCallback {

    @Override
    public void onCreated(Context context) {
        KitMessageCenter.getInstance().register(KmsFinder.getInstance());
    }

    @Override
    public void onDestroyed(Context context) {
        KitMessageCenter.getInstance().unregister(KmsFinder.getInstance());
    }

}
