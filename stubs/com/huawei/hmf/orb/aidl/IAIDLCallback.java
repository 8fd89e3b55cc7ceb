// Stand-in for the module framework's remote part (com.huawei.hmf.orb.aidl): receives the answer to
// a remote request.
package com.huawei.hmf.orb.aidl;

import android.os.RemoteException;

import com.huawei.hmf.orb.aidl.communicate.DataBuffer;

public interface IAIDLCallback {
    void onResponse(DataBuffer dataBuffer) throws RemoteException;
}
