// Stand-in for cn.gov.pbc.hwsdk.IWalletCallback (the result callback of the digital-currency
// wallet app's service, which is not rebuilt).
package cn.gov.pbc.hwsdk;

import android.os.Binder;
import android.os.RemoteException;

public interface IWalletCallback {
    void onResult(String result) throws RemoteException;

    abstract class Stub extends Binder implements IWalletCallback {
    }
}
