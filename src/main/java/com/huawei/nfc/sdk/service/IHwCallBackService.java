package com.huawei.nfc.sdk.service;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The caller's callback of the open NFC services: the result of a request, by request code.
 */
public interface IHwCallBackService extends IInterface {
    void onResult(int requestCode, Bundle data) throws RemoteException;
}
