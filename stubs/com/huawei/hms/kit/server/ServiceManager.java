// Stand-in for the mobile-services SDK's kit service registry. HMS Core is not present, so no kit
// service is registered.
package com.huawei.hms.kit.server;

import android.content.Context;
import android.os.IBinder;

public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    public static ServiceManager getInstance(Context context) {
        return INSTANCE;
    }

    public IBinder getService(String name) {
        return null;
    }
}
