/*
 * Service contract that checks payment availability for a package name and registers a result
 * callback.
 */
package com.huawei.nfc.sdk.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface ICUPOnlinePayService extends IInterface {
    boolean isAvailable(String packageName) throws RemoteException;

    void registerCallback(ICUPOnlinePayCallBackService callBack) throws RemoteException;
}
