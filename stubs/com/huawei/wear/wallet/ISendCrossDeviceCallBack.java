/*
 * Stand-in for the wearable wallet service's result callback (an AIDL interface). Callers name
 * the result method in several ways; each defaults to doing nothing.
 */
package com.huawei.wear.wallet;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISendCrossDeviceCallBack extends IInterface {
    void onCommandResult(String result) throws RemoteException;

    void onResult(String result) throws RemoteException;

    void onSendResult(String result) throws RemoteException;

    void o0(String result) throws RemoteException;

    void onFailure(String reason) throws RemoteException;

    abstract class Stub extends Binder implements ISendCrossDeviceCallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void onCommandResult(String result) throws RemoteException {
        }

        @Override
        public void onResult(String result) throws RemoteException {
        }

        @Override
        public void onSendResult(String result) throws RemoteException {
        }

        @Override
        public void o0(String result) throws RemoteException {
        }

        @Override
        public void onFailure(String reason) throws RemoteException {
        }
    }
}
