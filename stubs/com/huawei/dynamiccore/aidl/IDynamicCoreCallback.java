/*
 * Stand-in for the app store's dynamic feature service callback (AIDL).
 */
package com.huawei.dynamiccore.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDynamicCoreCallback extends IInterface {
    void onInstallFeature(int sessionId, Bundle state) throws RemoteException;

    void onDelayedInstallFeature(Bundle bundle) throws RemoteException;

    void onDelayedUninstallFeature(Bundle bundle) throws RemoteException;

    void onAbortInstallFeature(int statusCode, Bundle bundle) throws RemoteException;

    void onGetInstallState(int statusCode, Bundle bundle) throws RemoteException;

    void onGetAllInstallStates(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IDynamicCoreCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
