// Stand-in for cn.gov.pbc.hwsdk.IWalletService (the binder interface of the digital-currency
// wallet app, a service that is not rebuilt): asInterface answers only for a binder of this
// process that implements it, else null, so callers find the service not available.
package cn.gov.pbc.hwsdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IWalletService extends IInterface {
    String DESCRIPTOR = "cn.gov.pbc.hwsdk.IWalletService";

    String getVersion() throws RemoteException;

    void request(String param, IWalletCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IWalletService {
        public static IWalletService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IWalletService ? (IWalletService) local : null;
        }
    }
}
