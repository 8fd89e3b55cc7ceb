package com.ralvatra.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Callback that the fingerprint service sends its events through (what, arg1, arg2). */
public interface IFingerprintClient extends IInterface {
    String DESCRIPTOR = "com.ralvatra.service.IFingerprintClient";

    void onMessage(int what, int arg1, int arg2) throws RemoteException;

    abstract class Stub extends Binder implements IFingerprintClient {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
