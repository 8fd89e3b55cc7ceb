// Stand-in for the module framework's remote part (com.huawei.hmf.orb.aidl): the binder interface
// through which remote requests reach this process's modules.
package com.huawei.hmf.orb.aidl;

import android.os.Binder;
import android.os.RemoteException;

import com.huawei.hmf.orb.aidl.communicate.DataBuffer;

public interface IAIDLInvoke {
    void invoke(DataBuffer dataBuffer) throws RemoteException;

    void invokeWithCallback(DataBuffer dataBuffer, IAIDLCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IAIDLInvoke {
    }
}
