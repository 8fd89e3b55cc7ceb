// Stand-in for com.nxp.mifare2go.aidl.IM2GOWallet (the interface a MIFARE 2GO transit service
// binds to; that service is not rebuilt): the wallet side's calls, and a Stub that is the binder
// the wallet hands out.
package com.nxp.mifare2go.aidl;

import android.os.Binder;
import android.os.RemoteException;

public interface IM2GOWallet {
    void z4(IM2GOWalletListener listener) throws RemoteException;

    void D0(String mfrAid, IM2GOWalletListener listener) throws RemoteException;

    void O4(String mfrAid, IM2GOWalletListener listener) throws RemoteException;

    void a1(String transitLinkingToken, IM2GOWalletListener listener) throws RemoteException;

    void u2(String mfrAid, IM2GOWalletListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IM2GOWallet {
    }
}
