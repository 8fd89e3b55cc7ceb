package com.huawei.nfc.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * The transit card transfer service that other apps bind to: start, query, cancel a transfer and
 * read its result. The binder answers callers in this process; calls from other processes are not
 * marshalled.
 */
public interface IHwTransferOpenService extends IInterface {
    String cancelTransfer(Map params) throws RemoteException;

    String getTransferResult(Map params) throws RemoteException;

    String startTransfer(Map params) throws RemoteException;

    String queryTransfer(Map params) throws RemoteException;

    /** The service side of the binder. */
    abstract class Stub extends Binder implements IHwTransferOpenService {
        public static final String DESCRIPTOR = "com.huawei.nfc.sdk.service.IHwTransferOpenService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHwTransferOpenService asInterface(IBinder obj) {
            IInterface iface = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return iface instanceof IHwTransferOpenService ? (IHwTransferOpenService) iface : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
