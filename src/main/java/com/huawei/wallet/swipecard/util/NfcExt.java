/*
 * Reads NFC signal strength by sending a raw binder transaction to the system "nfc" service. The
 * binder is fetched once per instance by reflection on ServiceManager. getRssi returns -1 when the
 * binder is missing or the transaction fails.
 */
package com.huawei.wallet.swipecard.util;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.InvocationTargetException;

public class NfcExt {
    public static final String TAG = "NfcExt";
    /**
     * Fetched when the instance is built; null if the reflective ServiceManager lookup fails,
     * which getRssi checks first.
     */
    public final IBinder remoteBinder = getNfcAdapterExtrasInterface();

    private IBinder getNfcAdapterExtrasInterface() {
        try {
            return (IBinder) Class.forName("android.os.ServiceManager").getMethod("getService", new Class[]{String.class}).invoke(null, new Object[]{"nfc"});
        } catch (ClassNotFoundException classNotFoundException) {
            LogC.logError(TAG, "NfcExt failed Exception");
            return null;
        } catch (IllegalAccessException illegalAccessException) {
            LogC.logError(TAG, "NfcExt failed Exception");
            return null;
        } catch (NoSuchMethodException noSuchMethodException) {
            LogC.logError(TAG, "NfcExt failed Exception");
            return null;
        } catch (InvocationTargetException invocationTargetException) {
            LogC.logError(TAG, "NfcExt failed Exception");
            return null;
        }
    }

    public int getRssi() {
        if (this.remoteBinder == null) {
            LogC.debug(TAG, "mRemote is null", false);
            return -1;
        }
        int i = -1;
        Parcel tempData = Parcel.obtain();
        Parcel tempReply = Parcel.obtain();
        try {
            try {
                // The interface token must match the descriptor the service checks, or the service
                // rejects the transaction.
                tempData.writeInterfaceToken("android.nfc.INfcAdapter");
                // transaction code for the RSSI query on the NFC service
                this.remoteBinder.transact(8007, tempData, tempReply, 0);
                // readException rethrows any error the service wrote ahead of the result, so the
                // int is read only after a successful reply.
                tempReply.readException();
                i = tempReply.readInt();
            } catch (RemoteException remoteException) {
                LogC.logError(TAG, "queryRssi failed RemoteException");
            }
        } finally {
            // Both parcels come from the shared Parcel pool and are returned here in finally, even
            // when the transaction throws.
            tempData.recycle();
            tempReply.recycle();
        }
        return i;
    }
}
