/*
 * Binder interface with one call: send pay params and a callback, get back a result string.
 */
package com.huawei.wallet.service;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface IHuaweiPayService extends IInterface {
    String requestPay(Map map, IRemoteServiceCallback iRemoteServiceCallback) throws RemoteException;
}
