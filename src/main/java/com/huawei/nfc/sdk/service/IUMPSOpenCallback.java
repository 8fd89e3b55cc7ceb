package com.huawei.nfc.sdk.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The caller's callback of the UMPS open service: the device information, or an error.
 */
public interface IUMPSOpenCallback extends IInterface {
    void onSuccess(String deviceInfo) throws RemoteException;

    void onError(String errorCode, String errorMsg) throws RemoteException;
}
