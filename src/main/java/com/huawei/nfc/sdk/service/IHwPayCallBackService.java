package com.huawei.nfc.sdk.service;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The caller's callback of the online pay status: the result, or an error code and description.
 */
public interface IHwPayCallBackService extends IInterface {
    void onResult(Bundle result) throws RemoteException;

    void onError(String errorCode, String errorDesc) throws RemoteException;
}
