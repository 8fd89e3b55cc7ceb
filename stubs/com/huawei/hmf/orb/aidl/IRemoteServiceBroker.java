// Stand-in for the module framework's remote part (com.huawei.hmf.orb.aidl): the binder interface
// through which another process asks for this process's service binder.
package com.huawei.hmf.orb.aidl;

import android.os.Binder;
import android.os.RemoteException;

import com.huawei.hmf.orb.aidl.impl.GetServiceRequest;

public interface IRemoteServiceBroker {
    void getService(GetServiceRequest request, IRemoteServiceCallbacks callbacks) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteServiceBroker {
    }
}
