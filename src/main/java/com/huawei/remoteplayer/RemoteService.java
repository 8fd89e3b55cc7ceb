/*
 * Bound service that hands clients a binder loaded from a dynamically installed module. onBind
 * checks the install manager for the module, instantiates the named implementation class from it
 * and returns that object's binder, and onUnbind releases it. Starting the service does nothing
 * beyond returning START_NOT_STICKY.
 */
package com.huawei.remoteplayer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.huawei.android.feature.install.localinstall.FeatureLocalInstallManager;
import com.huawei.android.feature.module.DynamicModule;
import com.huawei.wiseplayerimp.IServiceBinder;

public class RemoteService extends Service {

    private IServiceBinder serviceBinder = null;
    private FeatureLocalInstallManager installManager = new FeatureLocalInstallManager(this);

    @Override
    public IBinder onBind(Intent arg0) {
        Log.i("RemoteService", "onBind");
        // If the module is not installed, or the class instance comes back null, onBind returns
        // null and the client gets no binder.
        if (installManager.getInstallModules().contains("wiseplayercore")) {
            DynamicModule module = new DynamicModule("wiseplayercore");
            serviceBinder = (IServiceBinder) module.getClassInstance(
                    "com.huawei.wisevideo.IServiceBinderImp", null);
            if (serviceBinder != null) {
                return serviceBinder.getServiceBinder(this);
            }
        }
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i("RemoteService", "onUnbind");
        super.onUnbind(intent);
        if (serviceBinder != null) {
            serviceBinder.releaseBinder();
        }
        // Returning true makes the system call onRebind instead of onBind when clients bind again.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onCreate() {
        Log.i("RemoteService", "onCreate\uFF1A");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
