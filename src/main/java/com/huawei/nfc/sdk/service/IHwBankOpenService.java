package com.huawei.nfc.sdk.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * The bank card open service that other apps bind to: requests by bundle or map, answered through
 * the caller's callback. The binder answers callers in this process; calls from other processes
 * are not marshalled.
 */
public interface IHwBankOpenService extends IInterface {
    void initialize() throws RemoteException;

    boolean isSupported(String capacity) throws RemoteException;

    void pushBundleRequest(Bundle data, IHwCallBackService callback) throws RemoteException;

    void queryWithBundle(Bundle data, IHwCallBackService callback) throws RemoteException;

    void startService(String type, IHwCallBackService callback) throws RemoteException;

    void submitBundleRequest(Bundle data, IHwCallBackService callback) throws RemoteException;

    void startWithMap(Map data, IHwCallBackService callback) throws RemoteException;

    void pushMapRequest(Map data, IHwCallBackService callback) throws RemoteException;

    void submitMapRequest(Map data, IHwCallBackService callback) throws RemoteException;

    void queryWithMap(Map data, IHwCallBackService callback) throws RemoteException;

    void registerPayCallback(IHwPayCallBackService payCallback) throws RemoteException;

    void release() throws RemoteException;

    /** The service side of the binder. */
    abstract class Stub extends Binder implements IHwBankOpenService {
        public static final String DESCRIPTOR = "com.huawei.nfc.sdk.service.IHwBankOpenService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHwBankOpenService asInterface(IBinder obj) {
            IInterface iface = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return iface instanceof IHwBankOpenService ? (IHwBankOpenService) iface : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
