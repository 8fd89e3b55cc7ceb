/*
 * Defines a cross-process call contract for a device service keyed by string connection ids,
 * together with both ends of its Binder transport. A client passes a binder to Stub.asInterface
 * and gets either the serving object itself or a Proxy. Each Proxy method writes the interface
 * token and its arguments into a Parcel and sends them under a fixed code, then reads an exception
 * header and any result. Stub.onTransact switches on that code, checks the token, reads the
 * arguments in the same order and calls the matching method. Proxies share one fallback
 * implementation, used when the remote end leaves a code unhandled; Default is a no-op
 * implementation.
 */
package com.huawei.wallet.passcommon;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.wallet.ble.service.BleProcedureStatus;

/**
 * Every method declares RemoteException because a call may cross a process boundary. Every proxy
 * transacts with flag value 0, that is without the one-way flag, so even void methods block until
 * the reply arrives.
 */
public interface IBleDeviceService extends IInterface {
    /**
     * This token is written first in every request and checked by enforceInterface on receipt. It
     * is also the key under which a Stub registers itself for same-process lookup, so both
     * processes must use the identical string.
     */
    String DESCRIPTOR = "com.huawei.wallet.passcommon.IBleDeviceService";

    void attachConnectionListener(String str, BleDeviceConnectionListener bleDeviceConnectionListener) throws RemoteException;

    void bindDevice(String str, String str2) throws RemoteException;

    boolean checkPermission(String str, String str2) throws RemoteException;

    void cancelProcedure(String str) throws RemoteException;

    /**
     * Booleans in this contract travel as ints, 1 for true and 0 for false, and are read back as
     * true for any nonzero value.
     */
    void configureConnection(String str, boolean z, boolean z2, int i) throws RemoteException;

    void connectDevice(String str, BleDeviceConnectionListener bleDeviceConnectionListener) throws RemoteException;

    /**
     * The Bundle may be null; it crosses the wire behind a presence-flag int that tells the reader
     * whether Bundle contents follow.
     */
    Bundle getDeviceExtras(String str) throws RemoteException;

    int getDeviceState(String str) throws RemoteException;

    String getDeviceToken(String str) throws RemoteException;

    int getDeviceVersion(String str) throws RemoteException;

    /**
     * The result is nullable and travels behind the same kind of presence flag as getDeviceExtras.
     */
    BleProcedureStatus getProcedureStatus(String str, String str2) throws RemoteException;

    int getRssi(String str) throws RemoteException;

    String getServiceVersion() throws RemoteException;

    boolean hasDevice(String str) throws RemoteException;

    boolean isDeviceConnected(String str) throws RemoteException;

    boolean isDeviceSupported(String str) throws RemoteException;

    /**
     * Listener arguments are sent as binder objects, and the serving side rebuilds each one from
     * the received binder with that listener type's Stub.asInterface.
     */
    void registerDeviceListener(DeviceListener deviceListener) throws RemoteException;

    void registerStateListener(BleDeviceStateListener bleDeviceStateListener) throws RemoteException;

    void registerSyncListener(SyncToMainListener syncToMainListener) throws RemoteException;

    void releaseResources() throws RemoteException;

    void removeDevice(String str) throws RemoteException;

    int requestDeviceAction(String str, boolean z) throws RemoteException;

    void sendData(String str, String str2, boolean z, int i) throws RemoteException;

    void sendRkeCommand(String str, String str2, RkeCommandListener rkeCommandListener) throws RemoteException;

    void setDeviceEnabled(String str, boolean z) throws RemoteException;

    void shutdown() throws RemoteException;

    void startDiscovery() throws RemoteException;

    void stopAllProcedures() throws RemoteException;

    void unpairDevice(String str) throws RemoteException;

    /**
     * Base for the serving object: it is itself a Binder, subclasses supply the interface methods,
     * and onTransact routes each incoming request to one of them.
     */
    public static abstract class Stub extends Binder implements IBleDeviceService {
        /**
         * These codes are the wire contract between Proxy and onTransact, so a code must never
         * change on one side only. The values cover 1 to 29 with no gaps, but they do not follow
         * declaration order.
         */
        public static final int TRANSACTION_attachConnectionListener = 19;
        public static final int TRANSACTION_bindDevice = 23;
        public static final int TRANSACTION_cancelProcedure = 1;
        public static final int TRANSACTION_checkPermission = 10;
        public static final int TRANSACTION_configureConnection = 2;
        public static final int TRANSACTION_connectDevice = 18;
        public static final int TRANSACTION_getDeviceExtras = 9;
        public static final int TRANSACTION_getDeviceState = 15;
        public static final int TRANSACTION_getDeviceToken = 16;
        public static final int TRANSACTION_getDeviceVersion = 29;
        public static final int TRANSACTION_getProcedureStatus = 17;
        public static final int TRANSACTION_getRssi = 4;
        public static final int TRANSACTION_getServiceVersion = 22;
        public static final int TRANSACTION_hasDevice = 24;
        public static final int TRANSACTION_isDeviceConnected = 14;
        public static final int TRANSACTION_isDeviceSupported = 13;
        public static final int TRANSACTION_registerDeviceListener = 20;
        public static final int TRANSACTION_registerStateListener = 11;
        public static final int TRANSACTION_registerSyncListener = 26;
        public static final int TRANSACTION_releaseResources = 27;
        public static final int TRANSACTION_removeDevice = 25;
        public static final int TRANSACTION_requestDeviceAction = 28;
        public static final int TRANSACTION_sendData = 6;
        public static final int TRANSACTION_sendRkeCommand = 7;
        public static final int TRANSACTION_setDeviceEnabled = 5;
        public static final int TRANSACTION_shutdown = 12;
        public static final int TRANSACTION_startDiscovery = 8;
        public static final int TRANSACTION_stopAllProcedures = 21;
        public static final int TRANSACTION_unpairDevice = 3;

        @Override // android.os.IInterface
        public IBinder asBinder() {
            // In the serving process the Stub is its own binder, so it returns itself rather than
            // a separate object.
            return this;
        }

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface find this
            // object when client and service share a process.
            attachInterface(this, IBleDeviceService.DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder whose local interface is this Stub yields that
         * object, so calls run directly with no parcels. Any other binder is wrapped in a new
         * Proxy on every call.
         */
        public static IBleDeviceService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(IBleDeviceService.DESCRIPTOR);
            // A local object registered under the same descriptor but not implementing this
            // interface fails the instanceof test and is treated as remote.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IBleDeviceService)) {
                return new Proxy(binder);
            }
            return (IBleDeviceService) queryLocalInterface;
        }

        public static class Proxy implements IBleDeviceService {
            /**
             * Shared by every Proxy in the process. It stays null until setDefaultImpl stores an
             * implementation and is consulted only when a transaction returns false.
             */
            public static IBleDeviceService defaultImpl;
            /**
             * Binder of the serving object; asBinder returns it so the same remote can be passed
             * on or compared.
             */
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Returns the same token that every method writes first.
             */
            public String getInterfaceDescriptor() {
                return IBleDeviceService.DESCRIPTOR;
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public void cancelProcedure(String connId) throws RemoteException {
                // Both parcels come from the shared pool and go back through recycle in the
                // finally block, even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first so that enforceInterface on the server can reject a
                    // parcel addressed to a different interface before reading any argument.
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    _data.writeString(connId);
                    // transact returns false only when the remote end did not handle code 1. Only
                    // then, and only if a fallback is installed, the call is delegated to the
                    // fallback; in every other case the reply is read.
                    if (this.remote.transact(1, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        // readException rethrows, on this thread, an exception the server recorded
                        // in the reply header. Otherwise it consumes the success header so a
                        // result, if any, can be read next.
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().cancelProcedure(connId);
                    }
                } finally {
                    // Neither parcel may be touched after recycling, so every method reads its
                    // result before the finally block runs.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public void configureConnection(String connId, boolean autoConnect, boolean keepAlive, int timeout) throws RemoteException {
                // z starts true and is cleared when keepAlive is false, so the second int written
                // always equals keepAlive: false writes 0 and true writes 1.
                boolean z = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The write order string, int, int, int must match the reads in onTransact
                    // case 2. Swapping autoConnect and keepAlive here would silently swap them on
                    // the server, because both are plain ints on the wire.
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    _data.writeString(connId);
                    _data.writeInt(autoConnect ? 1 : 0);
                    if (!keepAlive) {
                        z = false;
                    }
                    _data.writeInt(z ? 1 : 0);
                    _data.writeInt(timeout);
                    if (this.remote.transact(2, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        // The fallback receives the caller's original arguments, not values
                        // decoded from the parcel.
                        Stub.getDefaultImpl().configureConnection(connId, autoConnect, keepAlive, timeout);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public void unpairDevice(String connId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    _data.writeString(connId);
                    // Code 3 has the same shape as cancelProcedure: one string in, and nothing
                    // back but the exception header.
                    if (this.remote.transact(3, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().unpairDevice(connId);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public int getRssi(String connId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    _data.writeString(connId);
                    // The return expression reads the int before finally recycles the reply. On
                    // the fallback path, the fallback's own value is returned instead.
                    if (this.remote.transact(4, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().getRssi(connId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public void setDeviceEnabled(String connId, boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    _data.writeString(connId);
                    // enable true is written as 1, which onTransact case 5 reads back as true;
                    // false is written as 0.
                    _data.writeInt(enable ? 1 : 0);
                    if (this.remote.transact(5, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().setDeviceEnabled(connId, enable);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public void sendData(String connId, String data, boolean encrypt, int version) throws RemoteException {
                // This is the same true-then-clear pattern as configureConnection: encrypt false
                // writes 0 and encrypt true writes 1.
                boolean z = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    // connId and data are both strings and are written in that order. A swap of
                    // the two arguments would not be caught by type checking and would reach the
                    // server reversed.
                    _data.writeString(connId);
                    _data.writeString(data);
                    if (!encrypt) {
                        z = false;
                    }
                    _data.writeInt(z ? 1 : 0);
                    // The int version is written last, after the encrypt flag, matching the read
                    // order in onTransact case 6.
                    _data.writeInt(version);
                    if (this.remote.transact(6, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().sendData(connId, data, encrypt, version);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public void sendRkeCommand(String connId, String command, RkeCommandListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    _data.writeString(connId);
                    _data.writeString(command);
                    // A null listener is sent as a null binder; otherwise the listener's binder
                    // goes out so the server can call back into this process.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (this.remote.transact(7, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().sendRkeCommand(connId, command, listener);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public void startDiscovery() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    // No argument follows the token, so the request carries only the interface
                    // check under code 8.
                    if (this.remote.transact(8, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().startDiscovery();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public Bundle getDeviceExtras(String connId) throws RemoteException {
                Bundle _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    _data.writeString(connId);
                    // Code 9 returns a nullable Bundle, decoded from the reply in the lines below.
                    if (this.remote.transact(9, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // After the header, a flag int says whether a Bundle follows. For example,
                        // a server returning null writes flag 0, and this branch yields null
                        // without reading further; any nonzero flag means Bundle.CREATOR rebuilds
                        // the Bundle from the remaining bytes.
                        if (_reply.readInt() != 0) {
                            _result = Bundle.CREATOR.createFromParcel(_reply);
                        } else {
                            _result = null;
                        }
                        return _result;
                    }
                    return Stub.getDefaultImpl().getDeviceExtras(connId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public boolean checkPermission(String connId, String permission) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    _data.writeString(connId);
                    // permission is written second, after connId, matching the order in which case
                    // 10 reads its two strings.
                    _data.writeString(permission);
                    boolean _result = false;
                    if (this.remote.transact(10, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // _result keeps its false default when the reply int is 0; a 1, or any
                        // other nonzero value, makes it true.
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    }
                    return Stub.getDefaultImpl().checkPermission(connId, permission);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public void registerStateListener(BleDeviceStateListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    // The listener binder is written with the same null handling as in
                    // sendRkeCommand, and it is the only argument after the token.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (this.remote.transact(11, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().registerStateListener(listener);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public void shutdown() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    // Code 12 sends only the token and reads back only the exception header.
                    if (this.remote.transact(12, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().shutdown();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public boolean isDeviceSupported(String connId) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    _data.writeString(connId);
                    // Code 13 returns a boolean that is decoded like checkPermission's: 0 keeps
                    // false and nonzero gives true.
                    if (this.remote.transact(13, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    }
                    return Stub.getDefaultImpl().isDeviceSupported(connId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public boolean isDeviceConnected(String connId) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    _data.writeString(connId);
                    // Code 14 uses the same int-to-boolean decoding as isDeviceSupported.
                    if (this.remote.transact(14, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    }
                    return Stub.getDefaultImpl().isDeviceConnected(connId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public int getDeviceState(String connId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    _data.writeString(connId);
                    // The int under code 15 is returned exactly as the server wrote it, so its
                    // range is set entirely by the server.
                    if (this.remote.transact(15, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().getDeviceState(connId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public String getDeviceToken(String connId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    _data.writeString(connId);
                    // The string may be null, because writeString on the server carries null and
                    // readString returns null for it.
                    if (this.remote.transact(16, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readString();
                    }
                    return Stub.getDefaultImpl().getDeviceToken(connId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public BleProcedureStatus getProcedureStatus(String connId, String transactionId) throws RemoteException {
                BleProcedureStatus _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    _data.writeString(connId);
                    // Two strings are sent, connId then transactionId, matching the left-to-right
                    // reads in case 17.
                    _data.writeString(transactionId);
                    if (this.remote.transact(17, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // This uses the same presence-flag scheme as getDeviceExtras: flag 0 gives
                        // null, and anything else is decoded through BleProcedureStatus.CREATOR.
                        if (_reply.readInt() != 0) {
                            _result = BleProcedureStatus.CREATOR.createFromParcel(_reply);
                        } else {
                            _result = null;
                        }
                        return _result;
                    }
                    return Stub.getDefaultImpl().getProcedureStatus(connId, transactionId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public void connectDevice(String connId, BleDeviceConnectionListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    _data.writeString(connId);
                    // connectDevice (code 18) and attachConnectionListener (code 19) send
                    // identical shapes, a string then a binder, so only the code tells the server
                    // which method to run.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (this.remote.transact(18, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().connectDevice(connId, listener);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public void attachConnectionListener(String connId, BleDeviceConnectionListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    _data.writeString(connId);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (this.remote.transact(19, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().attachConnectionListener(connId, listener);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public void registerDeviceListener(DeviceListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    // Code 20 carries only a listener binder after the token.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (this.remote.transact(20, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().registerDeviceListener(listener);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public void stopAllProcedures() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    // Code 21 sends only the token and reads back only the header.
                    if (this.remote.transact(21, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().stopAllProcedures();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public String getServiceVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    // Code 22 takes no argument and returns a string that may be null.
                    if (this.remote.transact(22, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readString();
                    }
                    return Stub.getDefaultImpl().getServiceVersion();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public void bindDevice(String connId, String version) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    _data.writeString(connId);
                    // version is written after connId, so case 23 reads the strings in that order.
                    _data.writeString(version);
                    if (this.remote.transact(23, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().bindDevice(connId, version);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public boolean hasDevice(String connId) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    _data.writeString(connId);
                    // The boolean under code 24 is decoded the same way as under codes 13 and 14.
                    if (this.remote.transact(24, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    }
                    return Stub.getDefaultImpl().hasDevice(connId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public void removeDevice(String connId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    _data.writeString(connId);
                    // Code 25 takes one string and returns only the exception header.
                    if (this.remote.transact(25, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().removeDevice(connId);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public void registerSyncListener(SyncToMainListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    // Code 26 sends the listener binder with the same null handling as the other
                    // listener methods.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (this.remote.transact(26, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().registerSyncListener(listener);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public void releaseResources() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    // Codes 27 to 29 are passed by their named constants rather than as literals.
                    // Either form works only while it equals the value onTransact switches on.
                    if (this.remote.transact(Stub.TRANSACTION_releaseResources, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().releaseResources();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public int requestDeviceAction(String connId, boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    _data.writeString(connId);
                    _data.writeInt(enable ? 1 : 0);
                    // This call both sends a flag and gets an int back; both travel as ints, so
                    // the write order and read order matter as in configureConnection.
                    if (this.remote.transact(Stub.TRANSACTION_requestDeviceAction, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().requestDeviceAction(connId, enable);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.wallet.passcommon.IBleDeviceService
            public int getDeviceVersion(String connId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IBleDeviceService.DESCRIPTOR);
                    _data.writeString(connId);
                    // Code 29 returns an int unchanged from the server.
                    if (this.remote.transact(Stub.TRANSACTION_getDeviceVersion, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().getDeviceVersion(connId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Returns the fallback held in Proxy.defaultImpl, or null when none has been installed.
         */
        public static IBleDeviceService getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * Installs the fallback at most once per process. Any call after a successful one throws
         * IllegalStateException, even when the argument is null. A first call with null returns
         * false and leaves the fallback unset.
         */
        public static boolean setDefaultImpl(IBleDeviceService impl) {
            if (Proxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.defaultImpl = impl;
                return true;
            }
        }

        /**
         * Server-side dispatcher, run for each incoming request. Returning true marks the code as
         * handled, and the reply parcel goes back to the caller's proxy.
         */
        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // One reserved code is answered before any token check. The reply receives only the
            // descriptor string, with no exception header, so a caller can ask which interface
            // this binder serves.
            if (code == 1598968902) {
                reply.writeString(IBleDeviceService.DESCRIPTOR);
                return true;
            }
            // _arg1 is scratch space for one decoded boolean in cases 2, 5 and 28. It starts false
            // on each call, so it becomes true only when the int read for it is nonzero.
            boolean _arg1 = false;
            switch (code) {
                case 1:
                    // enforceInterface compares the leading token with DESCRIPTOR and throws on a
                    // mismatch, so no argument is read from a parcel meant for another interface.
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    cancelProcedure(data.readString());
                    // writeNoException writes the success header that the proxy's readException
                    // consumes. If the method throws, this line is skipped and the exception
                    // leaves onTransact.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    // The reads follow the proxy's write order: connId, then autoConnect, then
                    // keepAlive into _arg1, and finally timeout, read inside the call's argument
                    // list.
                    String configConnId = data.readString();
                    boolean autoConnect = data.readInt() != 0;
                    if (data.readInt() != 0) {
                        _arg1 = true;
                    }
                    configureConnection(configConnId, autoConnect, _arg1, data.readInt());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    unpairDevice(data.readString());
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    // The result is computed first, and the header is written before the int
                    // because the proxy calls readException before readInt.
                    int rssi = getRssi(data.readString());
                    reply.writeNoException();
                    reply.writeInt(rssi);
                    return true;
                case 5:
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    String enableConnId = data.readString();
                    // The single flag for setDeviceEnabled lands in _arg1, so an int of 0 leaves
                    // it false.
                    if (data.readInt() != 0) {
                        _arg1 = true;
                    }
                    setDeviceEnabled(enableConnId, _arg1);
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    String sendConnId = data.readString();
                    String sendPayload = data.readString();
                    // The two strings are read as connId then payload, followed by the encrypt
                    // flag; version is read last, inside the call.
                    boolean encrypt = data.readInt() != 0;
                    sendData(sendConnId, sendPayload, encrypt, data.readInt());
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first readString is connId
                    // and the second is command, matching the proxy. The binder is read last and
                    // turned back into a listener.
                    sendRkeCommand(data.readString(), data.readString(), RkeCommandListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    startDiscovery();
                    reply.writeNoException();
                    return true;
                case 9:
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    Bundle extras = getDeviceExtras(data.readString());
                    reply.writeNoException();
                    // This mirrors the proxy's decoding: flag 1 followed by the Bundle's contents,
                    // or flag 0 alone for null. Without the flag, the proxy could not tell whether
                    // any Bundle data follows.
                    if (extras != null) {
                        reply.writeInt(1);
                        extras.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 10:
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    // The left-to-right reads give connId then permission. The boolean result is
                    // then sent as 1 or 0.
                    boolean permitted = checkPermission(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(permitted ? 1 : 0);
                    return true;
                case 11:
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    // The listener is rebuilt from the binder by
                    // BleDeviceStateListener.Stub.asInterface before registerStateListener runs.
                    registerStateListener(BleDeviceStateListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 12:
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    shutdown();
                    reply.writeNoException();
                    return true;
                case 13:
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    // The boolean result goes out as 1 or 0, which the proxy maps back with a
                    // nonzero test.
                    boolean supported = isDeviceSupported(data.readString());
                    reply.writeNoException();
                    reply.writeInt(supported ? 1 : 0);
                    return true;
                case 14:
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    boolean connected = isDeviceConnected(data.readString());
                    reply.writeNoException();
                    reply.writeInt(connected ? 1 : 0);
                    return true;
                case 15:
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    // The state int is forwarded unchanged after the header.
                    int state = getDeviceState(data.readString());
                    reply.writeNoException();
                    reply.writeInt(state);
                    return true;
                case 16:
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    String token = getDeviceToken(data.readString());
                    reply.writeNoException();
                    // A null token is written as a null string, and the proxy's readString returns
                    // it as null.
                    reply.writeString(token);
                    return true;
                case 17:
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    // Both strings are read left to right as connId then transactionId.
                    BleProcedureStatus status = getProcedureStatus(data.readString(), data.readString());
                    reply.writeNoException();
                    // This uses the same presence-flag scheme as case 9, so the proxy knows
                    // whether to run BleProcedureStatus.CREATOR.
                    if (status != null) {
                        reply.writeInt(1);
                        status.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 18:
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    // Cases 18 and 19 decode identical input; only the method they call differs.
                    connectDevice(data.readString(), BleDeviceConnectionListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 19:
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    attachConnectionListener(data.readString(), BleDeviceConnectionListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 20:
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    // The binder is rebuilt with DeviceListener.Stub.asInterface before
                    // registration.
                    registerDeviceListener(DeviceListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 21:
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    stopAllProcedures();
                    reply.writeNoException();
                    return true;
                case 22:
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    String serviceVersion = getServiceVersion();
                    reply.writeNoException();
                    reply.writeString(serviceVersion);
                    return true;
                case 23:
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    // The two strings are read as connId then version, the order in which the
                    // proxy wrote them.
                    bindDevice(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case 24:
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    // The presence answer is sent as 1 or 0.
                    boolean present = hasDevice(data.readString());
                    reply.writeNoException();
                    reply.writeInt(present ? 1 : 0);
                    return true;
                case 25:
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    removeDevice(data.readString());
                    reply.writeNoException();
                    return true;
                case 26:
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    // The binder is rebuilt with SyncToMainListener.Stub.asInterface before
                    // registerSyncListener runs.
                    registerSyncListener(SyncToMainListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Labels 27 to 29 use the named constants, which hold the same values the proxy
                // sends.
                case TRANSACTION_releaseResources:
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    releaseResources();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_requestDeviceAction:
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    String actionConnId = data.readString();
                    // The flag is read into _arg1 before the call, and the call's int result is
                    // written after the header.
                    if (data.readInt() != 0) {
                        _arg1 = true;
                    }
                    int actionResult = requestDeviceAction(actionConnId, _arg1);
                    reply.writeNoException();
                    reply.writeInt(actionResult);
                    return true;
                case TRANSACTION_getDeviceVersion:
                    data.enforceInterface(IBleDeviceService.DESCRIPTOR);
                    // The version int is read back by the proxy's readInt once the header has been
                    // consumed.
                    int deviceVersion = getDeviceVersion(data.readString());
                    reply.writeNoException();
                    reply.writeInt(deviceVersion);
                    return true;
                default:
                    // Codes outside 1 to 29 and the reserved one go to Binder's own handler. For a
                    // code it does not know, that handler returns false, which the client sees as
                    // transact returning false and may route to its fallback.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Every method here does nothing. Void methods return at once, and the others return null, 0
     * or false. It implements the interface, so it can be passed to setDefaultImpl.
     */
    public static class Default implements IBleDeviceService {
        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public void unpairDevice(String connId) throws RemoteException {
        }

        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public void sendRkeCommand(String connId, String command, RkeCommandListener listener) throws RemoteException {
        }

        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public void configureConnection(String connId, boolean autoConnect, boolean keepAlive, int timeout) throws RemoteException {
        }

        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public Bundle getDeviceExtras(String connId) throws RemoteException {
            // The null here matches what a remote server signals with presence flag 0.
            return null;
        }

        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public int getDeviceState(String connId) throws RemoteException {
            return 0;
        }

        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public void registerStateListener(BleDeviceStateListener listener) throws RemoteException {
        }

        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public void connectDevice(String connId, BleDeviceConnectionListener listener) throws RemoteException {
        }

        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public int requestDeviceAction(String connId, boolean enable) throws RemoteException {
            return 0;
        }

        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public void releaseResources() throws RemoteException {
        }

        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public void sendData(String connId, String data, boolean encrypt, int version) throws RemoteException {
        }

        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public void stopAllProcedures() throws RemoteException {
        }

        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public void startDiscovery() throws RemoteException {
        }

        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public boolean isDeviceConnected(String connId) throws RemoteException {
            // It reports not connected for every id.
            return false;
        }

        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public void registerSyncListener(SyncToMainListener listener) throws RemoteException {
        }

        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public boolean isDeviceSupported(String connId) throws RemoteException {
            return false;
        }

        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public BleProcedureStatus getProcedureStatus(String connId, String transactionId) throws RemoteException {
            return null;
        }

        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public void registerDeviceListener(DeviceListener listener) throws RemoteException {
        }

        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public String getDeviceToken(String connId) throws RemoteException {
            return null;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            // No binder backs this object, so it can only be called directly in the same process.
            return null;
        }

        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public int getDeviceVersion(String connId) throws RemoteException {
            return 0;
        }

        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public void removeDevice(String connId) throws RemoteException {
        }

        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public String getServiceVersion() throws RemoteException {
            return null;
        }

        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public void bindDevice(String connId, String version) throws RemoteException {
        }

        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public void attachConnectionListener(String connId, BleDeviceConnectionListener listener) throws RemoteException {
        }

        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public boolean checkPermission(String connId, String permission) throws RemoteException {
            // It returns false for every pair of id and permission.
            return false;
        }

        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public void cancelProcedure(String connId) throws RemoteException {
        }

        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public int getRssi(String connId) throws RemoteException {
            // It returns 0 for every id, whatever device the id names.
            return 0;
        }

        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public boolean hasDevice(String connId) throws RemoteException {
            // It reports no device for every id, consistent with isDeviceConnected and
            // isDeviceSupported here.
            return false;
        }

        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public void setDeviceEnabled(String connId, boolean enable) throws RemoteException {
        }

        @Override // com.huawei.wallet.passcommon.IBleDeviceService
        public void shutdown() throws RemoteException {
        }
    }
}
