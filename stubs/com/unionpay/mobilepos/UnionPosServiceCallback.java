// Stand-in for com.unionpay.mobilepos.UnionPosServiceCallback (the result callback of the UnionPay
// mobile POS app's service, which is not rebuilt).
package com.unionpay.mobilepos;

import android.os.Binder;
import android.os.RemoteException;

public interface UnionPosServiceCallback {
    void onError(int callType, String errorCode, String progress) throws RemoteException;

    void onProgress(int callType, String progress) throws RemoteException;

    void onResult(int callType, String result) throws RemoteException;

    abstract class Stub extends Binder implements UnionPosServiceCallback {
    }
}
