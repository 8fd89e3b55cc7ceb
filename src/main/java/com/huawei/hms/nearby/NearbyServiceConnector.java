package com.huawei.hms.nearby;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.hms.nearby.common.INearbyService;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds, once per action, to the mobile-services nearby service. getService answers the bound
 * service, or null while none is bound (no mobile-services host on the device).
 */
public final class NearbyServiceConnector implements ServiceConnection {
    private static final String SERVICE_PACKAGE = "com.huawei.hwid";

    private static final Map<String, NearbyServiceConnector> CONNECTORS = new HashMap<>();

    private volatile INearbyService service;

    private NearbyServiceConnector(Context context, String action) {
        Intent intent = new Intent(action).setPackage(SERVICE_PACKAGE);
        try {
            if (!context.getApplicationContext().bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                NearbyLogger.warn("NearbyServiceConnector", "nearby service not available: " + action);
            }
        } catch (SecurityException e) {
            NearbyLogger.error("NearbyServiceConnector", "bind nearby service refused");
        }
    }

    public static synchronized NearbyServiceConnector getInstance(Context context, String action) {
        NearbyServiceConnector connector = CONNECTORS.get(action);
        if (connector == null) {
            connector = new NearbyServiceConnector(context, action);
            CONNECTORS.put(action, connector);
        }
        return connector;
    }

    public INearbyService getService() {
        return service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = binder == null ? null : INearbyService.Stub.asInterface(binder);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }
}
