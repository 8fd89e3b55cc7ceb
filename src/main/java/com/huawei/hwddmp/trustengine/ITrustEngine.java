package com.huawei.hwddmp.trustengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder contract for the trust engine service. Stub is the service side and Proxy is the client
 * side. Both rely on the transaction codes, the descriptor and the order in which each call's
 * arguments are written.
 */
public interface ITrustEngine extends IInterface {
    /**
     * Interface token written at the start of every call and checked by the service. Changing it
     * breaks every existing caller.
     */
    String DESCRIPTOR = "com.huawei.hwddmp.trustengine.ITrustEngine";

    int addDeviceToGroup(String groupId, String deviceId) throws RemoteException;

    int createNonIdGroup(ICreateNonIdGroupCallback cb) throws RemoteException;

    int deleteGroup(String groupId) throws RemoteException;

    List<String> getAllGroupIds() throws RemoteException;

    List<String> getDeviceIds(String groupId) throws RemoteException;

    List<DeviceInfo> getGroupDeviceInfos(String groupId) throws RemoteException;

    int getGroupStatus(String groupId) throws RemoteException;

    List<String> getGroupIds() throws RemoteException;

    List<String> getGroupIdsByType(int groupType) throws RemoteException;

    List<String> getGroupMembers(String groupId) throws RemoteException;

    boolean isDeviceInGroup(String groupId, String deviceId) throws RemoteException;

    int joinGroupByAddress(String groupId, String ip, int port, String pin, IMemberJoinListener listener)
            throws RemoteException;

    int joinGroupByPin(String groupId, String ip, int port, String pin, IMemberJoinListener listener)
            throws RemoteException;

    int removeDeviceFromGroup(String groupId, String deviceId) throws RemoteException;

    String requestGroupAuth(String groupId, IMemberJoinListener listener) throws RemoteException;

    boolean registerGroupChangeListener(ITrustGroupChangeListener listener) throws RemoteException;

    boolean unregisterGroupChangeListener(ITrustGroupChangeListener listener) throws RemoteException;

    boolean registerTrustChangeListener(ITrustChangeListener trustChangeListener) throws RemoteException;

    boolean removeMemberJoinListener(IMemberJoinListener listener) throws RemoteException;

    boolean createGroup(ICreateGroupListener listener) throws RemoteException;

    /**
     * Service base class. It turns incoming transactions into calls on the abstract methods and
     * writes their results back.
     */
    public static abstract class Stub extends Binder implements ITrustEngine {
        /**
         * These numbers go over the wire, so the caller and the service must use the same values.
         * Renumbering a code sends old callers to a different method. Codes are looked up by
         * value, so they need not follow the order of the interface methods.
         */
        public static final int TRANSACTION_createNonIdGroup = 1;
        public static final int TRANSACTION_getGroupStatus = 2;
        public static final int TRANSACTION_addDeviceToGroup = 3;
        public static final int TRANSACTION_deleteGroup = 4;
        public static final int TRANSACTION_getGroupIds = 5;
        public static final int TRANSACTION_getDeviceIds = 6;
        public static final int TRANSACTION_isDeviceInGroup = 7;
        public static final int TRANSACTION_joinGroupByPin = 8;
        public static final int TRANSACTION_removeDeviceFromGroup = 9;
        public static final int TRANSACTION_requestGroupAuth = 10;
        public static final int TRANSACTION_joinGroupByAddress = 11;
        public static final int TRANSACTION_unregisterGroupChangeListener = 12;
        public static final int TRANSACTION_registerGroupChangeListener = 13;
        public static final int TRANSACTION_getGroupIdsByType = 14;
        public static final int TRANSACTION_getAllGroupIds = 15;
        public static final int TRANSACTION_getGroupMembers = 16;
        public static final int TRANSACTION_getGroupDeviceInfos = 17;
        public static final int TRANSACTION_registerTrustChangeListener = 18;
        public static final int TRANSACTION_removeMemberJoinListener = 19;
        public static final int TRANSACTION_createGroup = 20;

        /**
         * Registers this object under DESCRIPTOR, so that asInterface in the same process finds it
         * through queryLocalInterface.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. A binder living in this process yields the local object
         * itself, so calls skip parceling. Any other binder is wrapped in a Proxy that sends
         * transactions.
         */
        public static ITrustEngine asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // The type is checked as well, because a local interface registered under the same
            // descriptor might not implement ITrustEngine.
            IInterface IInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (IInterface != null && (IInterface instanceof ITrustEngine)) {
                return (ITrustEngine) IInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            // The local object is its own binder. Passing it across processes hands out this Stub.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the descriptor query. It is answered with DESCRIPTOR and
            // carries no status header.
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_createNonIdGroup:
                        // Rejects a parcel whose interface token is not DESCRIPTOR by throwing
                        // SecurityException, so a call meant for another interface never reaches a
                        // method here. Every case does this before reading any argument.
                        data.enforceInterface(DESCRIPTOR);
                        // A null binder from the client comes through as a null callback, because
                        // the client writes null for a null listener.
                        int createResult = createNonIdGroup(ICreateNonIdGroupCallback.Stub.asInterface(data.readStrongBinder()));
                        // The status header comes first so that readException on the client can
                        // rethrow a remote failure before the result is read.
                        reply.writeNoException();
                        reply.writeInt(createResult);
                        return true;
                    case TRANSACTION_getGroupStatus:
                        data.enforceInterface(DESCRIPTOR);
                        int statusResult = getGroupStatus(data.readString());
                        reply.writeNoException();
                        reply.writeInt(statusResult);
                        return true;
                    case TRANSACTION_addDeviceToGroup:
                        data.enforceInterface(DESCRIPTOR);
                        int addResult = addDeviceToGroup(data.readString(), data.readString());
                        reply.writeNoException();
                        reply.writeInt(addResult);
                        return true;
                    case TRANSACTION_deleteGroup:
                        data.enforceInterface(DESCRIPTOR);
                        int deleteResult = deleteGroup(data.readString());
                        reply.writeNoException();
                        reply.writeInt(deleteResult);
                        return true;
                    case TRANSACTION_getGroupIds:
                        data.enforceInterface(DESCRIPTOR);
                        List<String> groupIdsResult = getGroupIds();
                        reply.writeNoException();
                        reply.writeStringList(groupIdsResult);
                        return true;
                    case TRANSACTION_getDeviceIds:
                        data.enforceInterface(DESCRIPTOR);
                        List<String> deviceIdsResult = getDeviceIds(data.readString());
                        reply.writeNoException();
                        reply.writeStringList(deviceIdsResult);
                        return true;
                    case TRANSACTION_isDeviceInGroup:
                        data.enforceInterface(DESCRIPTOR);
                        boolean isInGroup = isDeviceInGroup(data.readString(), data.readString());
                        reply.writeNoException();
                        // Booleans travel as an int, 1 for true and 0 for false. Proxy treats any
                        // nonzero value as true.
                        reply.writeInt(isInGroup ? 1 : 0);
                        return true;
                    case TRANSACTION_joinGroupByPin:
                        data.enforceInterface(DESCRIPTOR);
                        // Arguments are read in the exact order Proxy.joinGroupByPin writes them:
                        // groupId, ip, port, pin, listener. Reading them in any other order would
                        // shift every later field.
                        int joinPinResult = joinGroupByPin(data.readString(), data.readString(), data.readInt(), data.readString(), IMemberJoinListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(joinPinResult);
                        return true;
                    case TRANSACTION_removeDeviceFromGroup:
                        data.enforceInterface(DESCRIPTOR);
                        int removeResult = removeDeviceFromGroup(data.readString(), data.readString());
                        reply.writeNoException();
                        reply.writeInt(removeResult);
                        return true;
                    case TRANSACTION_requestGroupAuth:
                        data.enforceInterface(DESCRIPTOR);
                        // The listener is optional. A null binder arrives here as null.
                        String requestGroupAuth = requestGroupAuth(data.readString(), IMemberJoinListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeString(requestGroupAuth);
                        return true;
                    case TRANSACTION_joinGroupByAddress:
                        data.enforceInterface(DESCRIPTOR);
                        int joinAddrResult = joinGroupByAddress(data.readString(), data.readString(), data.readInt(), data.readString(), IMemberJoinListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(joinAddrResult);
                        return true;
                    case TRANSACTION_unregisterGroupChangeListener:
                        data.enforceInterface(DESCRIPTOR);
                        boolean unRegListener = unregisterGroupChangeListener(ITrustGroupChangeListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(unRegListener ? 1 : 0);
                        return true;
                    case TRANSACTION_registerGroupChangeListener:
                        data.enforceInterface(DESCRIPTOR);
                        boolean regListener = registerGroupChangeListener(ITrustGroupChangeListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(regListener ? 1 : 0);
                        return true;
                    case TRANSACTION_getGroupIdsByType:
                        data.enforceInterface(DESCRIPTOR);
                        List<String> groupIdsByType = getGroupIdsByType(data.readInt());
                        reply.writeNoException();
                        reply.writeStringList(groupIdsByType);
                        return true;
                    case TRANSACTION_getAllGroupIds:
                        data.enforceInterface(DESCRIPTOR);
                        List<String> allGroupIds = getAllGroupIds();
                        reply.writeNoException();
                        reply.writeStringList(allGroupIds);
                        return true;
                    case TRANSACTION_getGroupMembers:
                        data.enforceInterface(DESCRIPTOR);
                        List<String> groupMembers = getGroupMembers(data.readString());
                        reply.writeNoException();
                        reply.writeStringList(groupMembers);
                        return true;
                    case TRANSACTION_getGroupDeviceInfos:
                        data.enforceInterface(DESCRIPTOR);
                        List<DeviceInfo> groupDevInfos = getGroupDeviceInfos(data.readString());
                        reply.writeNoException();
                        // Written as a typed list of DeviceInfo. The client must read it with
                        // DeviceInfo.CREATOR, or the element layout will not line up.
                        reply.writeTypedList(groupDevInfos);
                        return true;
                    case TRANSACTION_registerTrustChangeListener:
                        data.enforceInterface(DESCRIPTOR);
                        boolean regTrustChange = registerTrustChangeListener(ITrustChangeListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(regTrustChange ? 1 : 0);
                        return true;
                    case TRANSACTION_removeMemberJoinListener:
                        data.enforceInterface(DESCRIPTOR);
                        // Removing a listener relies on receiving the same binder the client
                        // registered. Stub.asInterface gives back the local object only when that
                        // binder lives in this process.
                        boolean removeResult1 = removeMemberJoinListener(IMemberJoinListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(removeResult1 ? 1 : 0);
                        return true;
                    case TRANSACTION_createGroup:
                        data.enforceInterface(DESCRIPTOR);
                        boolean createResult1 = createGroup(ICreateGroupListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(createResult1 ? 1 : 0);
                        return true;
                    default:
                        // Binder handles its own reserved codes here. Any other unknown code is
                        // reported as not handled, which makes the client's transact return false.
                        return super.onTransact(code, data, reply, flags);
                }
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }

        /**
         * The default can be set only once per process. A null impl returns false and leaves it
         * unset. Any later call throws, even one passing null.
         */
        public static boolean setDefaultImpl(ITrustEngine impl) {
            // Setting happens only while no default exists yet.
            if (Proxy.sDefaultImpl == null) {
                if (impl != null) {
                    Proxy.sDefaultImpl = impl;
                    return true;
                }
                return false;
            }
            throw new IllegalStateException("setDefaultImpl() called twice");
        }

        public static ITrustEngine getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Client side of a remote ITrustEngine. Each method writes the token and then the
         * arguments in a fixed order, makes a blocking call, and reads the status header before
         * the result.
         */
        public static class Proxy implements ITrustEngine {
            /**
             * Shared by every Proxy in the process, and read on each call whose code the remote
             * side did not handle.
             */
            public static ITrustEngine sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder mRemote2) {
                mRemote = mRemote2;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so passing this proxy on forwards the original
                // service rather than a new one.
                return mRemote;
            }

            @Override
            public int createNonIdGroup(ICreateNonIdGroupCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder rather than being rejected.
                    _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    // transact returning false means the remote side did not handle this code. The
                    // registered default implementation then answers instead. With no default set,
                    // the reply is read anyway.
                    if (mRemote.transact(TRANSACTION_createNonIdGroup, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        // Rethrows any exception the service wrote in place of the no-exception
                        // header. The result is read only after that check passes.
                        _reply.readException();
                        return _reply.readInt();
                    }
                    // The default receives the same arguments the remote call would have received.
                    return Stub.getDefaultImpl().createNonIdGroup(cb);
                } finally {
                    // Both parcels go back to the pool on every path, including thrown exceptions.
                    // The result is already copied out by the time this runs, so nothing read from
                    // _reply is used afterwards.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getGroupStatus(String groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupId);
                    if (mRemote.transact(TRANSACTION_getGroupStatus, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().getGroupStatus(groupId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int addDeviceToGroup(String groupId, String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupId);
                    _data.writeString(deviceId);
                    if (mRemote.transact(TRANSACTION_addDeviceToGroup, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().addDeviceToGroup(groupId, deviceId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int deleteGroup(String groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupId);
                    if (mRemote.transact(TRANSACTION_deleteGroup, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().deleteGroup(groupId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> getGroupIds() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (mRemote.transact(TRANSACTION_getGroupIds, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.createStringArrayList();
                    }
                    return Stub.getDefaultImpl().getGroupIds();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> getDeviceIds(String groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupId);
                    if (mRemote.transact(TRANSACTION_getDeviceIds, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.createStringArrayList();
                    }
                    return Stub.getDefaultImpl().getDeviceIds(groupId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isDeviceInGroup(String groupId, String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupId);
                    _data.writeString(deviceId);
                    if (mRemote.transact(TRANSACTION_isDeviceInGroup, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // Any nonzero int reads as true, matching the 1 or 0 the service writes.
                        return _reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().isDeviceInGroup(groupId, deviceId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int joinGroupByPin(String groupId, String ip, int port, String pin,
                    IMemberJoinListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupId);
                    _data.writeString(ip);
                    // Port is sent as a plain int with no range check here. Any value reaches the
                    // service unchanged.
                    _data.writeInt(port);
                    _data.writeString(pin);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (mRemote.transact(TRANSACTION_joinGroupByPin, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().joinGroupByPin(groupId, ip, port,
                        pin, listener);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int removeDeviceFromGroup(String groupId, String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupId);
                    _data.writeString(deviceId);
                    if (mRemote.transact(TRANSACTION_removeDeviceFromGroup, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().removeDeviceFromGroup(groupId, deviceId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String requestGroupAuth(String groupId, IMemberJoinListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupId);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (mRemote.transact(TRANSACTION_requestGroupAuth, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // The returned string may be null, because writeString and readString
                        // carry null through.
                        return _reply.readString();
                    }
                    return Stub.getDefaultImpl().requestGroupAuth(groupId, listener);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int joinGroupByAddress(String groupId, String ip, int port, String pin,
                    IMemberJoinListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupId);
                    _data.writeString(ip);
                    _data.writeInt(port);
                    _data.writeString(pin);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (mRemote.transact(TRANSACTION_joinGroupByAddress, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        // As with joinGroupByPin, status comes before the int result.
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().joinGroupByAddress(groupId, ip, port,
                        pin, listener);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean registerGroupChangeListener(ITrustGroupChangeListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (mRemote.transact(TRANSACTION_registerGroupChangeListener, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().registerGroupChangeListener(listener);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean unregisterGroupChangeListener(ITrustGroupChangeListener listener)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (mRemote.transact(TRANSACTION_unregisterGroupChangeListener, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().unregisterGroupChangeListener(listener);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> getGroupIdsByType(int groupType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(groupType);
                    if (mRemote.transact(TRANSACTION_getGroupIdsByType, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.createStringArrayList();
                    }
                    return Stub.getDefaultImpl().getGroupIdsByType(groupType);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> getAllGroupIds() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (mRemote.transact(TRANSACTION_getAllGroupIds, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.createStringArrayList();
                    }
                    return Stub.getDefaultImpl().getAllGroupIds();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> getGroupMembers(String groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupId);
                    if (mRemote.transact(TRANSACTION_getGroupMembers, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.createStringArrayList();
                    }
                    return Stub.getDefaultImpl().getGroupMembers(groupId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<DeviceInfo> getGroupDeviceInfos(String groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupId);
                    if (mRemote.transact(TRANSACTION_getGroupDeviceInfos, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // Must read with the same Parcelable layout that the service used with
                        // writeTypedList.
                        return _reply.createTypedArrayList(DeviceInfo.CREATOR);
                    }
                    return Stub.getDefaultImpl().getGroupDeviceInfos(groupId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean registerTrustChangeListener(ITrustChangeListener trustChangeListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(trustChangeListener != null ? trustChangeListener.asBinder() : null);
                    if (mRemote.transact(TRANSACTION_registerTrustChangeListener, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().registerTrustChangeListener(trustChangeListener);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean removeMemberJoinListener(IMemberJoinListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (mRemote.transact(TRANSACTION_removeMemberJoinListener, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().removeMemberJoinListener(listener);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean createGroup(ICreateGroupListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (mRemote.transact(TRANSACTION_createGroup, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().createGroup(listener);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Implementation that does nothing. Every method returns 0, false or null and never touches a
     * binder. It is suitable for setDefaultImpl when a remote side lacks newer codes.
     */
    class Default implements ITrustEngine {
        @Override
        public int joinGroupByAddress(String groupId, String ip, int port, String pin, IMemberJoinListener listener)
                throws RemoteException {
            return 0;
        }

        @Override
        public boolean registerGroupChangeListener(ITrustGroupChangeListener listener) throws RemoteException {
            return false;
        }

        @Override
        public List<String> getGroupMembers(String groupId) throws RemoteException {
            return null;
        }

        @Override
        public List<String> getDeviceIds(String groupId) throws RemoteException {
            return null;
        }

        @Override
        public List<String> getAllGroupIds() throws RemoteException {
            return null;
        }

        @Override
        public List<String> getGroupIdsByType(int groupType) throws RemoteException {
            return null;
        }

        @Override
        public List<DeviceInfo> getGroupDeviceInfos(String groupId) throws RemoteException {
            return null;
        }

        @Override
        public boolean createGroup(ICreateGroupListener listener) throws RemoteException {
            return false;
        }

        @Override
        public int getGroupStatus(String groupId) throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            // There is no binder behind this object, so asInterface and transactions cannot be
            // used with it.
            return null;
        }

        @Override
        public boolean unregisterGroupChangeListener(ITrustGroupChangeListener listener) throws RemoteException {
            return false;
        }

        @Override
        public boolean removeMemberJoinListener(IMemberJoinListener listener) throws RemoteException {
            return false;
        }

        @Override
        public int createNonIdGroup(ICreateNonIdGroupCallback cb) throws RemoteException {
            return 0;
        }

        @Override
        public int deleteGroup(String groupId) throws RemoteException {
            return 0;
        }

        @Override
        public boolean registerTrustChangeListener(ITrustChangeListener trustChangeListener) throws RemoteException {
            return false;
        }

        @Override
        public boolean isDeviceInGroup(String groupId, String deviceId) throws RemoteException {
            return false;
        }

        @Override
        public List<String> getGroupIds() throws RemoteException {
            return null;
        }

        @Override
        public String requestGroupAuth(String groupId, IMemberJoinListener listener) throws RemoteException {
            return null;
        }

        @Override
        public int addDeviceToGroup(String groupId, String deviceId) throws RemoteException {
            return 0;
        }

        @Override
        public int removeDeviceFromGroup(String groupId, String deviceId) throws RemoteException {
            return 0;
        }

        @Override
        public int joinGroupByPin(String groupId, String ip, int port, String pin, IMemberJoinListener listener)
                throws RemoteException {
            return 0;
        }
    }
}
