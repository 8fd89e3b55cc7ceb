/*
 * Binder IPC contract with its server half (Stub) and its client half (Proxy). A caller turns an
 * IBinder into an ISeSdkService with Stub.asInterface. It gets the local object when that object
 * lives in the same process, and a Proxy otherwise. Each Proxy method writes the interface token
 * and its arguments into a Parcel, sends them under a fixed transaction code, and reads back an
 * exception marker and the result. Stub.onTransact matches that code, reads the arguments in the
 * same order, calls the abstract method and writes the reply. A shared fallback implementation,
 * settable once, answers when a transaction returns false.
 */
package com.huawei.wallet.sdk.semanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The order of methods here does not set transaction codes: each method's code is the literal in
 * its Stub.onTransact case and in its Proxy transact call, and those two must agree.
 */
public interface ISeSdkService extends IInterface {
    int addHardwareWallet(String cplc, String expDate, String osVersion, String systemId, String secAdv, String callingName) throws RemoteException;

    int createSSD(String absAid, String hceAid, String priority) throws RemoteException;

    int deleteSSD(String absAid, String hceAid, String priority) throws RemoteException;

    int doesSupportHardwareWallet() throws RemoteException;

    /**
     * This is the only method that returns a String, so both sides move its result with
     * writeString/readString, and Default returns null for it.
     */
    String getCplc(String priority) throws RemoteException;

    /**
     * The balance travels as a 64-bit long after the two strings, so both sides must use
     * writeLong/readLong at that third position.
     */
    int notifyBalanceChange(String serialNumStr, String encBalance, long balance) throws RemoteException;

    int queryHardwareWallet(String callingName) throws RemoteException;

    int removeHardwareWallet(String cplc, String expDate, String osVersion, String systemId, String secAdv, String callingName) throws RemoteException;

    /**
     * The service implementation extends this class and supplies the eight methods, and this class
     * routes incoming transactions to them.
     */
    abstract class Stub extends Binder implements ISeSdkService {
        /**
         * Interface token that every Proxy call writes first and every handled case checks with
         * enforceInterface. It is also the key that attachInterface registers and
         * queryLocalInterface looks up, so both ends must use the identical string.
         */
        private static final String DESCRIPTOR = "com.huawei.wallet.sdk.semanager.ISeSdkService";

        /**
         * Attaching this object under DESCRIPTOR lets asInterface return it directly, with no
         * Proxy, when the caller is in the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, and the local Stub when the binder is in this process
         * and implements this interface. Otherwise it returns a new Proxy wrapping the binder, and
         * a fresh Proxy is created on every such call.
         */
        public static ISeSdkService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof ISeSdkService)) {
                return new Proxy(obj);
            }
            return (ISeSdkService) iin;
        }

        @Override
        public IBinder asBinder() {
            // A Stub is itself the Binder, so it returns itself.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION
            if (code == 1598968902) {
                // Handled before the switch and without enforceInterface, so the descriptor is
                // written back whatever token the incoming data holds.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Each case checks the token and reads the arguments in exactly the order the matching
            // Proxy method wrote them, then calls the implementation. It writes a no-exception
            // marker before the result so that the Proxy's readException and its result read line
            // up. Example: code 7 reads two strings and then a long for notifyBalanceChange.
            switch (code) {
                case 1:
                    // enforceInterface throws a SecurityException when the token in data differs
                    // from DESCRIPTOR, so a request built for another interface never reaches
                    // createSSD.
                    data.enforceInterface(DESCRIPTOR);
                    int _result = createSSD(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    int _result2 = deleteSSD(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    String _result3 = getCplc(data.readString());
                    reply.writeNoException();
                    reply.writeString(_result3);
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    // Code 4 carries six strings that are read purely by position. Swapping any
                    // two write calls in Proxy.addHardwareWallet would hand this method shifted
                    // values with no type error.
                    int _result4 = addHardwareWallet(data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result4);
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    int _result5 = removeHardwareWallet(data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result5);
                    return true;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    int _result6 = queryHardwareWallet(data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result6);
                    return true;
                case 7:
                    data.enforceInterface(DESCRIPTOR);
                    // readLong must come third to match Proxy.notifyBalanceChange, which writes
                    // the long after both strings.
                    int _result7 = notifyBalanceChange(data.readString(), data.readString(), data.readLong());
                    reply.writeNoException();
                    reply.writeInt(_result7);
                    return true;
                case 8:
                    data.enforceInterface(DESCRIPTOR);
                    int _result8 = doesSupportHardwareWallet();
                    reply.writeNoException();
                    reply.writeInt(_result8);
                    return true;
                default:
                    // Codes outside 1 to 8 go to Binder's own onTransact, which handles the
                    // framework's built-in codes and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements ISeSdkService {
            /**
             * Shared by every Proxy. When it is set, a transact that returns false is answered by
             * this object instead of by the reply parcel.
             */
            public static ISeSdkService defaultImpl;
            /**
             * The remote object that every call is sent through, and the value asBinder returns.
             */
            private IBinder binder;

            Proxy(IBinder remote) {
                this.binder = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }

            @Override
            public int createSSD(String absAid, String hceAid, String priority) throws RemoteException {
                // Both parcels are taken from the pool and returned in the finally block after the
                // result has been read. This happens even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must be written before any argument, because onTransact enforces
                    // it before reading anything else.
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(absAid);
                    data.writeString(hceAid);
                    data.writeString(priority);
                    // Outcomes: if transact returns true, the reply is read. If it returns false
                    // and no default is set, the reply is still read. Only a false return with a
                    // default set hands the same arguments to the default and returns its answer.
                    if (this.binder.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().createSSD(absAid, hceAid, priority);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int deleteSSD(String absAid, String hceAid, String priority) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(absAid);
                    data.writeString(hceAid);
                    data.writeString(priority);
                    if (this.binder.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().deleteSSD(absAid, hceAid, priority);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getCplc(String priority) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(priority);
                    // Same pattern as createSSD with a single argument and code 3, but the result
                    // is read with readString.
                    if (this.binder.transact(3, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readString();
                    }
                    return Stub.getDefaultImpl().getCplc(priority);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int addHardwareWallet(String cplc, String expDate, String osVersion, String systemId, String secAdv, String callingName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(cplc);
                    data.writeString(expDate);
                    data.writeString(osVersion);
                    data.writeString(systemId);
                    data.writeString(secAdv);
                    data.writeString(callingName);
                    // Arguments are written in parameter order (cplc, expDate, osVersion,
                    // systemId, secAdv, callingName), which case 4 of onTransact reads back by
                    // position.
                    if (this.binder.transact(4, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().addHardwareWallet(cplc, expDate, osVersion, systemId, secAdv, callingName);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int removeHardwareWallet(String cplc, String expDate, String osVersion, String systemId, String secAdv, String callingName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(cplc);
                    data.writeString(expDate);
                    data.writeString(osVersion);
                    data.writeString(systemId);
                    data.writeString(secAdv);
                    data.writeString(callingName);
                    // Same six-string layout as addHardwareWallet, so the service tells the two
                    // calls apart only by code 5 versus code 4.
                    if (this.binder.transact(5, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().removeHardwareWallet(cplc, expDate, osVersion, systemId, secAdv, callingName);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int queryHardwareWallet(String callingName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(callingName);
                    // Code 6 carries only the token and the single callingName string.
                    if (this.binder.transact(6, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().queryHardwareWallet(callingName);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int notifyBalanceChange(String serialNumStr, String encBalance, long balance) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(serialNumStr);
                    data.writeString(encBalance);
                    // The long goes last, matching the readLong position in case 7.
                    data.writeLong(balance);
                    if (this.binder.transact(7, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().notifyBalanceChange(serialNumStr, encBalance, balance);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int doesSupportHardwareWallet() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Code 8 carries only the interface token and no arguments.
                    if (this.binder.transact(8, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().doesSupportHardwareWallet();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Installs the shared fallback only once. It returns false and keeps the current value
         * when one is already set or impl is null, and returns true after storing impl. Example:
         * setDefaultImpl(a) returns true, then setDefaultImpl(b) returns false and a stays in
         * place.
         */
        public static boolean setDefaultImpl(ISeSdkService impl) {
            if (Proxy.defaultImpl != null || impl == null) {
                return false;
            }
            Proxy.defaultImpl = impl;
            return true;
        }

        /**
         * Every Proxy method consults this after a false transact, and null here means there is no
         * fallback.
         */
        public static ISeSdkService getDefaultImpl() {
            return Proxy.defaultImpl;
        }
    }

    /**
     * Implementation that does nothing and can serve as the setDefaultImpl fallback. Every int
     * method returns 0, getCplc returns null, and asBinder returns null because no Binder stands
     * behind it.
     */
    class Default implements ISeSdkService {
        @Override
        public int createSSD(String absAid, String hceAid, String priority) throws RemoteException {
            return 0;
        }

        @Override
        public int deleteSSD(String absAid, String hceAid, String priority) throws RemoteException {
            return 0;
        }

        @Override
        public String getCplc(String priority) throws RemoteException {
            return null;
        }

        @Override
        public int addHardwareWallet(String cplc, String expDate, String osVersion, String systemId, String secAdv, String callingName) throws RemoteException {
            return 0;
        }

        @Override
        public int removeHardwareWallet(String cplc, String expDate, String osVersion, String systemId, String secAdv, String callingName) throws RemoteException {
            return 0;
        }

        @Override
        public int queryHardwareWallet(String callingName) throws RemoteException {
            return 0;
        }

        @Override
        public int notifyBalanceChange(String serialNumStr, String encBalance, long balance) throws RemoteException {
            return 0;
        }

        @Override
        public int doesSupportHardwareWallet() throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
