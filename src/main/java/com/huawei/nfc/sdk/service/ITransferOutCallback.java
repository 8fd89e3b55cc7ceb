package com.huawei.nfc.sdk.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The factory reset's callback: the result of moving the transit cards to the cloud.
 */
public interface ITransferOutCallback extends IInterface {
    void onCallback(int result) throws RemoteException;
}
