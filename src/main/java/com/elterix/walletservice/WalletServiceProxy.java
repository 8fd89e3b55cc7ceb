package com.elterix.walletservice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IWalletService: writes each call in the order IWalletService$Stub reads it (codes 1 to 11).
 * An out array goes as its length (-1 for null) and comes back filled after the int result.
 */
final class WalletServiceProxy implements IWalletService {
    private static final String DESCRIPTOR = "com.elterix.walletservice.IWalletService";

    private final IBinder remote;

    WalletServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** Sends one call; strings and ints go in the given order, then the out array's length. */
    private int call(int code, String[] out, Object... args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            for (Object arg : args) {
                if (arg instanceof Integer) {
                    data.writeInt((Integer) arg);
                } else {
                    data.writeString((String) arg);
                }
            }
            boolean hasOut = code == 1 || code == 3 || code == 7 || code == 9 || code == 10 || code == 11;
            if (hasOut) {
                data.writeInt(out == null ? -1 : out.length);
            }
            remote.transact(code, data, reply, 0);
            reply.readException();
            int result = reply.readInt();
            if (hasOut && out != null) {
                reply.readStringArray(out);
            }
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int fetchList(String[] aStr) throws RemoteException {
        return call(1, aStr);
    }

    @Override
    public int removeItem(String s) throws RemoteException {
        return call(2, null, s);
    }

    @Override
    public int fetchStatusList(String[] aStr) throws RemoteException {
        return call(3, aStr);
    }

    @Override
    public int lockItem(String s) throws RemoteException {
        return call(4, null, s);
    }

    @Override
    public int unlockItem(String s) throws RemoteException {
        return call(5, null, s);
    }

    @Override
    public int updateRecord(String s, String s1) throws RemoteException {
        return call(6, null, s, s1);
    }

    @Override
    public int queryRecordDetail(String s, String s1, String[] aStr) throws RemoteException {
        return call(7, aStr, s, s1);
    }

    @Override
    public int deleteRecord(String s, String s1) throws RemoteException {
        return call(8, null, s, s1);
    }

    @Override
    public int queryRecordStatus(String s, String s1, String[] aStr) throws RemoteException {
        return call(9, aStr, s, s1);
    }

    @Override
    public int getRecordsPaged(String s, int i, int i1, String[] aStr) throws RemoteException {
        return call(10, aStr, s, i, i1);
    }

    @Override
    public int getRecords(String s, String[] aStr) throws RemoteException {
        return call(11, aStr, s);
    }
}
