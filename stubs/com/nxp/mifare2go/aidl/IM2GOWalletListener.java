// Stand-in for com.nxp.mifare2go.aidl.IM2GOWalletListener (the MIFARE 2GO transit service's
// result callback; that service is not rebuilt).
package com.nxp.mifare2go.aidl;

import android.os.RemoteException;

public interface IM2GOWalletListener {
    void O1(String result) throws RemoteException;

    void onError(String code, String message) throws RemoteException;
}
