// Stand-in for the module framework's remote part (com.huawei.hmf.orb.aidl): receives the binder of
// a requested remote service, or an error code.
package com.huawei.hmf.orb.aidl;

import android.os.IBinder;
import android.os.RemoteException;

public interface IRemoteServiceCallbacks {
    void onResult(int code, IBinder binder) throws RemoteException;
}
