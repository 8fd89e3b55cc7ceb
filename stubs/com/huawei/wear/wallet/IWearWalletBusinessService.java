/*
 * Stand-in for the wearable wallet service's interface (AIDL). The service is not part of this
 * build, so only a binder of this process is ever turned into the interface.
 */
package com.huawei.wear.wallet;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IWearWalletBusinessService extends IInterface {
    String DESCRIPTOR = "com.huawei.wear.wallet.IWearWalletBusinessService";

    void sendCommand(int command, String extraInfo, ISendCrossDeviceCallBack callback) throws RemoteException;

    void sendCrossDeviceCommand(int command, String extraInfo, ISendCrossDeviceCallBack callback) throws RemoteException;

    abstract class Stub {
        public static IWearWalletBusinessService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IWearWalletBusinessService ? (IWearWalletBusinessService) local : null;
        }
    }
}
