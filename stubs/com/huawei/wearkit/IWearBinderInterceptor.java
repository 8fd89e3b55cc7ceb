package com.huawei.wearkit;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The entry binder of the health app's wear service, which hands out the binder of a named
 * service (the wear kit for null). The service runs in another app: asInterface hands on an object
 * only for a binder of this process, else null, which WearKitApi treats as not connected.
 */
public interface IWearBinderInterceptor extends IInterface {
    String DESCRIPTOR = "com.huawei.wearkit.IWearBinderInterceptor";

    IBinder getServiceBinder(String serviceName) throws RemoteException;

    /** Lookup of the service object. */
    final class Stub {
        private Stub() {
        }

        public static IWearBinderInterceptor asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IWearBinderInterceptor ? (IWearBinderInterceptor) local : null;
        }
    }
}
