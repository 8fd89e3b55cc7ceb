package com.huawei.nfc.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The service that a factory reset binds to: the transit cards on the device, and moving them to
 * the cloud first. The binder answers callers in this process; calls from other processes are not
 * marshalled.
 */
public interface IResetTransportationCardService extends IInterface {
    String getCardList() throws RemoteException;

    void cloudTransferOutTrafficCard(long timeoutMillis, ITransferOutCallback callback) throws RemoteException;

    /** The service side of the binder. */
    abstract class Stub extends Binder implements IResetTransportationCardService {
        public static final String DESCRIPTOR = "com.huawei.nfc.sdk.service.IResetTransportationCardService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IResetTransportationCardService asInterface(IBinder obj) {
            IInterface iface = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return iface instanceof IResetTransportationCardService ? (IResetTransportationCardService) iface : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
