/*
 * Callback the service uses to have the caller start a named activity with a pid and extras.
 */
package com.huawei.wallet.service;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteServiceCallback extends IInterface {
    void startActivity(String packageName, String className, int pid, Bundle extras) throws RemoteException;
}
