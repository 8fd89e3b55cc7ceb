package com.huawei.nfc.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The overseas (UMPS) bank card service that other apps bind to: the device information, answered
 * through the callback. The binder answers callers in this process; calls from other processes are
 * not marshalled.
 */
public interface IUMPSOpenService extends IInterface {
    void getDeviceInfo(IUMPSOpenCallback callback) throws RemoteException;

    /** The service side of the binder. */
    abstract class Stub extends Binder implements IUMPSOpenService {
        public static final String DESCRIPTOR = "com.huawei.nfc.sdk.service.IUMPSOpenService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IUMPSOpenService asInterface(IBinder obj) {
            IInterface iface = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return iface instanceof IUMPSOpenService ? (IUMPSOpenService) iface : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
