/*
 * Stand-in for the app store's dynamic feature service (AIDL). The service is not part of this
 * build, so only a binder of this process is ever turned into the interface.
 */
package com.huawei.dynamiccore.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IDynamicCore extends IInterface {
    String DESCRIPTOR = "com.huawei.dynamiccore.aidl.IDynamicCore";

    void installFeature(String packageName, List<Bundle> features, Bundle version, IDynamicCoreCallback callback)
        throws RemoteException;

    void abortInstallFeature(String packageName, int sessionId, Bundle version, IDynamicCoreCallback callback)
        throws RemoteException;

    void getInstallState(String packageName, int flag, Bundle version, IDynamicCoreCallback callback)
        throws RemoteException;

    void delayedInstallFeature(String packageName, List<Bundle> features, Bundle version,
        IDynamicCoreCallback callback) throws RemoteException;

    void delayedUninstallFeature(String packageName, List<Bundle> features, Bundle version,
        IDynamicCoreCallback callback) throws RemoteException;

    void getAllInstallStates(String packageName, Bundle version, IDynamicCoreCallback callback) throws RemoteException;

    abstract class Stub {
        public static IDynamicCore asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDynamicCore ? (IDynamicCore) local : null;
        }
    }
}
