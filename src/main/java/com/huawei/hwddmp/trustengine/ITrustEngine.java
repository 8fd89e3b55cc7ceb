/*
 * Carries calls named for trust groups across a Binder boundary between a client process and a
 * service process. On the client, Proxy writes each call's arguments into a Parcel after a
 * DESCRIPTOR token and sends it under a numbered transaction code. On the service, Stub.onTransact
 * checks the token, reads the arguments back in the same order, calls the abstract method and
 * replies with an exception status and then the result. Stub.asInterface returns a same-process
 * object directly and wraps any other binder in a Proxy. When the remote side does not handle a
 * code, Proxy hands the call to a process-wide fallback installed once through setDefaultImpl, and
 * Default can serve as that fallback.
 */
package com.huawei.hwddmp.trustengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ITrustEngine extends IInterface {
    /**
     * Used in four places: Proxy writes it as the token at the head of every request, each
     * onTransact case checks it with enforceInterface, asInterface uses it as the key for
     * queryLocalInterface, and onTransact returns it for INTERFACE_TRANSACTION. Both processes
     * must hold the same string or every call fails the token check.
     */
    String DESCRIPTOR = "com.huawei.hwddmp.trustengine.ITrustEngine";

    /**
     * Two strings go over the wire, groupId first and deviceId second, and the int comes back
     * after the exception status; Default answers 0.
     */
    int verifyNonIdGroupDevice(String groupId, String deviceId) throws RemoteException;

    int createNonIdGroup(ICreateNonIdGroupCallback cb) throws RemoteException;

    int disbandNonIdGroup(String groupId) throws RemoteException;

    /**
     * Takes no arguments, so the request carries only the token; the list may arrive as null, and
     * Default returns null.
     */
    List<String> getTrustGroupList() throws RemoteException;

    List<String> getNonIdGroupMemberList(String groupId) throws RemoteException;

    /**
     * The only call whose result is a list of Parcelable objects; the elements are written with
     * writeTypedList and rebuilt with DeviceInfo.CREATOR, so DeviceInfo's write and create code
     * must stay in step.
     */
    List<DeviceInfo> getGroupMemberInfoList(String groupId) throws RemoteException;

    int quitNonIdGroup(String groupId) throws RemoteException;

    List<String> getNonIdGroupList() throws RemoteException;

    /**
     * groupType is sent as a plain int with no range check on either side shown here.
     */
    List<String> getTrustGroupListByType(int groupType) throws RemoteException;

    List<String> getMemberList(String groupId) throws RemoteException;

    boolean isMemberInNonIdGroup(String groupId, String deviceId) throws RemoteException;

    /**
     * The argument order here is the wire order; Proxy writes and Stub reads groupId, ip, port,
     * pin and then the listener's binder in exactly this sequence.
     */
    int joinNonIdGroupByScanInfo(String groupId, String ip, int port, String pin, IMemberJoinListener listener)
            throws RemoteException;

    int inviteNonIdGroupMemberByScanInfo(String groupId, String ip, int port, String pin, IMemberJoinListener listener)
            throws RemoteException;

    int deleteMemberFromNonIdGroup(String groupId, String deviceId) throws RemoteException;

    /**
     * Unlike the scan-info invite, this call returns a String rather than an int status, and the
     * result may be null.
     */
    String inviteNonIdGroupMemberByShowInfo(String groupId, IMemberJoinListener listener) throws RemoteException;

    /**
     * Paired with removeOnTrustGroupChangeListener; both send the listener's binder, and the
     * service side compares whatever objects it receives from Stub.asInterface on that binder.
     */
    boolean addOnTrustGroupChangeListener(ITrustGroupChangeListener listener) throws RemoteException;

    boolean removeOnTrustGroupChangeListener(ITrustGroupChangeListener listener) throws RemoteException;

    boolean addOnTrustChangeListener(ITrustChangeListener trustChangeListener) throws RemoteException;

    boolean addOnMemberJoinListener(IMemberJoinListener listener) throws RemoteException;

    boolean addCreateGroupListener(ICreateGroupListener listener) throws RemoteException;

    /**
     * Service-side base: a concrete subclass supplies the twenty interface methods and onTransact
     * dispatches incoming codes to them. The static asInterface, setDefaultImpl and getDefaultImpl
     * are the client-side entry points.
     */
    public static abstract class Stub extends Binder implements ITrustEngine {
        /**
         * Wire codes for each call. Proxy and onTransact both switch on these values, so both
         * processes must agree on every number; renumbering one side sends requests to the wrong
         * method and misreads their arguments.
         */
        public static final int TRANSACTION_createNonIdGroup = 1;
        public static final int TRANSACTION_quitNonIdGroup = 2;
        public static final int TRANSACTION_verifyNonIdGroupDevice = 3;
        public static final int TRANSACTION_disbandNonIdGroup = 4;
        public static final int TRANSACTION_getNonIdGroupList = 5;
        public static final int TRANSACTION_getNonIdGroupMemberList = 6;
        public static final int TRANSACTION_isMemberInNonIdGroup = 7;
        public static final int TRANSACTION_inviteNonIdGroupMemberByScanInfo = 8;
        public static final int TRANSACTION_deleteMemberFromNonIdGroup = 9;
        public static final int TRANSACTION_inviteNonIdGroupMemberByShowInfo = 10;
        public static final int TRANSACTION_joinNonIdGroupByScanInfo = 11;
        public static final int TRANSACTION_removeOnTrustGroupChangeListener = 12;
        public static final int TRANSACTION_addOnTrustGroupChangeListener = 13;
        public static final int TRANSACTION_getTrustGroupListByType = 14;
        public static final int TRANSACTION_getTrustGroupList = 15;
        public static final int TRANSACTION_getMemberList = 16;
        public static final int TRANSACTION_getGroupMemberInfoList = 17;
        public static final int TRANSACTION_addOnTrustChangeListener = 18;
        public static final int TRANSACTION_addOnMemberJoinListener = 19;
        public static final int TRANSACTION_addCreateGroupListener = 20;

        public Stub() {
            // Registers this object under DESCRIPTOR so that a same-process asInterface call finds
            // it through queryLocalInterface and calls its methods directly, with no Parcel
            // involved.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object itself when the binder lives in this
         * process and implements ITrustEngine, and otherwise a new Proxy. Each call on a remote
         * binder creates a fresh Proxy, and all of them share the same static fallback.
         */
        public static ITrustEngine asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface IInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // The instanceof check guards against a local object registered under the same
            // descriptor that is not an ITrustEngine; such a binder falls through to a Proxy.
            if (IInterface != null && (IInterface instanceof ITrustEngine)) {
                return (ITrustEngine) IInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION, the descriptor query, is handled after the switch; every
            // other code first goes through the switch.
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_createNonIdGroup:
                        // enforceInterface reads the token Proxy wrote with writeInterfaceToken
                        // and throws a SecurityException on a mismatch, so this must run before
                        // any argument is read. Every case below starts the same way.
                        data.enforceInterface(DESCRIPTOR);
                        // The callback arrives as a raw binder and is turned into a callable
                        // object by that interface's own asInterface, which decides between a
                        // local object and a proxy back to the caller.
                        int createResult = createNonIdGroup(ICreateNonIdGroupCallback.Stub.asInterface(data.readStrongBinder()));
                        // writeNoException puts the "no error" status ahead of the result; Proxy's
                        // readException consumes it before reading the int, so the two must stay
                        // in this order.
                        reply.writeNoException();
                        reply.writeInt(createResult);
                        return true;
                    case TRANSACTION_quitNonIdGroup:
                        data.enforceInterface(DESCRIPTOR);
                        int statusResult = quitNonIdGroup(data.readString());
                        reply.writeNoException();
                        reply.writeInt(statusResult);
                        return true;
                    case TRANSACTION_verifyNonIdGroupDevice:
                        data.enforceInterface(DESCRIPTOR);
                        // The first readString is groupId and the second is deviceId, matching
                        // Proxy.verifyNonIdGroupDevice, which writes them in that order.
                        int addResult = verifyNonIdGroupDevice(data.readString(), data.readString());
                        reply.writeNoException();
                        reply.writeInt(addResult);
                        return true;
                    case TRANSACTION_disbandNonIdGroup:
                        data.enforceInterface(DESCRIPTOR);
                        int deleteResult = disbandNonIdGroup(data.readString());
                        reply.writeNoException();
                        reply.writeInt(deleteResult);
                        return true;
                    case TRANSACTION_getNonIdGroupList:
                        data.enforceInterface(DESCRIPTOR);
                        List<String> groupIdsResult = getNonIdGroupList();
                        reply.writeNoException();
                        // writeStringList accepts a null list and marks it so that
                        // createStringArrayList on the client rebuilds it as null rather than as
                        // an empty list.
                        reply.writeStringList(groupIdsResult);
                        return true;
                    case TRANSACTION_getNonIdGroupMemberList:
                        data.enforceInterface(DESCRIPTOR);
                        List<String> deviceIdsResult = getNonIdGroupMemberList(data.readString());
                        reply.writeNoException();
                        reply.writeStringList(deviceIdsResult);
                        return true;
                    case TRANSACTION_isMemberInNonIdGroup:
                        data.enforceInterface(DESCRIPTOR);
                        boolean isInGroup = isMemberInNonIdGroup(data.readString(), data.readString());
                        reply.writeNoException();
                        // Booleans travel as ints: true becomes 1 and false becomes 0, and Proxy
                        // turns any non-zero value back into true.
                        reply.writeInt(isInGroup ? 1 : 0);
                        return true;
                    case TRANSACTION_inviteNonIdGroupMemberByScanInfo:
                        data.enforceInterface(DESCRIPTOR);
                        // Arguments are read in the exact order Proxy.inviteNonIdGroupMemberByScanInfo writes them:
                        // groupId, ip, port, pin, listener. Reading them in any other order would
                        // shift every later field.
                        int joinPinResult = inviteNonIdGroupMemberByScanInfo(data.readString(), data.readString(), data.readInt(), data.readString(), IMemberJoinListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(joinPinResult);
                        return true;
                    case TRANSACTION_deleteMemberFromNonIdGroup:
                        data.enforceInterface(DESCRIPTOR);
                        int removeResult = deleteMemberFromNonIdGroup(data.readString(), data.readString());
                        reply.writeNoException();
                        reply.writeInt(removeResult);
                        return true;
                    case TRANSACTION_inviteNonIdGroupMemberByShowInfo:
                        data.enforceInterface(DESCRIPTOR);
                        // The returned String may be null; writeString encodes null distinctly,
                        // and Proxy's readString gives null back.
                        String inviteNonIdGroupMemberByShowInfo = inviteNonIdGroupMemberByShowInfo(data.readString(), IMemberJoinListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeString(inviteNonIdGroupMemberByShowInfo);
                        return true;
                    case TRANSACTION_joinNonIdGroupByScanInfo:
                        data.enforceInterface(DESCRIPTOR);
                        // Same five-field layout as the scan-info invite case above, matching the
                        // order Proxy.joinNonIdGroupByScanInfo uses: groupId, ip, port as an int,
                        // pin, then the listener binder.
                        int joinAddrResult = joinNonIdGroupByScanInfo(data.readString(), data.readString(), data.readInt(), data.readString(), IMemberJoinListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(joinAddrResult);
                        return true;
                    case TRANSACTION_removeOnTrustGroupChangeListener:
                        data.enforceInterface(DESCRIPTOR);
                        // The listener handed to removeOnTrustGroupChangeListener comes from the
                        // same asInterface conversion as in the add case, so whether removal finds
                        // a match depends on how the implementation compares these objects.
                        boolean unRegListener = removeOnTrustGroupChangeListener(ITrustGroupChangeListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(unRegListener ? 1 : 0);
                        return true;
                    case TRANSACTION_addOnTrustGroupChangeListener:
                        data.enforceInterface(DESCRIPTOR);
                        boolean regListener = addOnTrustGroupChangeListener(ITrustGroupChangeListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(regListener ? 1 : 0);
                        return true;
                    case TRANSACTION_getTrustGroupListByType:
                        data.enforceInterface(DESCRIPTOR);
                        // The single argument is an int, so readInt rather than readString.
                        List<String> groupIdsByType = getTrustGroupListByType(data.readInt());
                        reply.writeNoException();
                        reply.writeStringList(groupIdsByType);
                        return true;
                    case TRANSACTION_getTrustGroupList:
                        data.enforceInterface(DESCRIPTOR);
                        List<String> allGroupIds = getTrustGroupList();
                        reply.writeNoException();
                        reply.writeStringList(allGroupIds);
                        return true;
                    case TRANSACTION_getMemberList:
                        data.enforceInterface(DESCRIPTOR);
                        List<String> groupMembers = getMemberList(data.readString());
                        reply.writeNoException();
                        reply.writeStringList(groupMembers);
                        return true;
                    case TRANSACTION_getGroupMemberInfoList:
                        data.enforceInterface(DESCRIPTOR);
                        List<DeviceInfo> groupDevInfos = getGroupMemberInfoList(data.readString());
                        reply.writeNoException();
                        // writeTypedList writes a count and then each DeviceInfo through its own
                        // writeToParcel; the client reads it back at the matching
                        // createTypedArrayList call with DeviceInfo.CREATOR.
                        reply.writeTypedList(groupDevInfos);
                        return true;
                    case TRANSACTION_addOnTrustChangeListener:
                        data.enforceInterface(DESCRIPTOR);
                        boolean regTrustChange = addOnTrustChangeListener(ITrustChangeListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(regTrustChange ? 1 : 0);
                        return true;
                    case TRANSACTION_addOnMemberJoinListener:
                        data.enforceInterface(DESCRIPTOR);
                        // The boolean result of adding a member-join listener goes back as 1 or 0
                        // like the other listener calls.
                        boolean removeResult1 = addOnMemberJoinListener(IMemberJoinListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(removeResult1 ? 1 : 0);
                        return true;
                    case TRANSACTION_addCreateGroupListener:
                        data.enforceInterface(DESCRIPTOR);
                        boolean createResult1 = addCreateGroupListener(ICreateGroupListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(createResult1 ? 1 : 0);
                        return true;
                    default:
                        // Codes not listed above go to Binder.onTransact, which handles the
                        // framework's own codes and returns false for unknown ones; that false
                        // comes back to the caller's transact and sends the Proxy to its
                        // default-implementation fallback.
                        return super.onTransact(code, data, reply, flags);
                }
            }
            // For the descriptor query, the reply holds only the descriptor string with no
            // exception status before it.
            reply.writeString(DESCRIPTOR);
            return true;
        }

        /**
         * Stores impl only while no default is set. For a null impl it returns false and changes
         * nothing, so a later non-null call can still succeed. Once a default is stored, any
         * further call throws IllegalStateException, whether or not impl is null.
         */
        public static boolean setDefaultImpl(ITrustEngine impl) {
            if (Proxy.sDefaultImpl == null) {
                if (impl != null) {
                    Proxy.sDefaultImpl = impl;
                    return true;
                }
                return false;
            }
            throw new IllegalStateException("setDefaultImpl() called twice");
        }

        /**
         * Returns null until setDefaultImpl has stored a non-null implementation.
         */
        public static ITrustEngine getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Client side of the channel: each method packs its arguments, calls transact on mRemote
         * with flags 0, so the calling thread blocks until the reply arrives, and unpacks the
         * status and result.
         */
        public static class Proxy implements ITrustEngine {
            /**
             * Shared by every Proxy in the process, since it is static; set through
             * Stub.setDefaultImpl and read through Stub.getDefaultImpl.
             */
            public static ITrustEngine sDefaultImpl;
            /**
             * The binder of the remote service; every request goes through its transact, and
             * asBinder hands it back so this proxy can itself be sent through another Parcel.
             */
            public IBinder mRemote;

            public Proxy(IBinder mRemote2) {
                mRemote = mRemote2;
            }

            /**
             * Returns the same DESCRIPTOR string that onTransact sends back for
             * INTERFACE_TRANSACTION.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int createNonIdGroup(ICreateNonIdGroupCallback cb) throws RemoteException {
                // Both Parcels come from the platform's pool and go back to it in the finally
                // block, so they are recycled on the normal path, on the fallback path and when an
                // exception is thrown.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must be the first thing written, since the service's
                    // enforceInterface reads it before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder instead of failing on asBinder.
                    _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    // Decides between the reply and the fallback. If transact returns true, the
                    // reply is read. If it returns false and no default is set, the reply is still
                    // read. Only when transact returns false and a default exists does the call go
                    // to that default with the original arguments.
                    if (mRemote.transact(TRANSACTION_createNonIdGroup, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        // readException throws again on this side any exception the service
                        // reported in place of writeNoException; it has to come before readInt
                        // because the status sits in front of the result.
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().createNonIdGroup(cb);
                } finally {
                    // The reply is recycled before the request; both are pool objects and must not
                    // be used after this point.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int quitNonIdGroup(String groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // groupId is the only argument after the token, matching the single readString
                    // in the quitNonIdGroup case.
                    _data.writeString(groupId);
                    if (mRemote.transact(TRANSACTION_quitNonIdGroup, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().quitNonIdGroup(groupId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int verifyNonIdGroupDevice(String groupId, String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupId);
                    _data.writeString(deviceId);
                    // The same transact-or-fallback test as in createNonIdGroup; the fallback gets
                    // groupId and deviceId unchanged.
                    if (mRemote.transact(TRANSACTION_verifyNonIdGroupDevice, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().verifyNonIdGroupDevice(groupId, deviceId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int disbandNonIdGroup(String groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupId);
                    // The int read back is whatever disbandNonIdGroup returned on the service
                    // side.
                    if (mRemote.transact(TRANSACTION_disbandNonIdGroup, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().disbandNonIdGroup(groupId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> getNonIdGroupList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments follow the token, so the service side reads nothing beyond
                    // enforceInterface.
                    if (mRemote.transact(TRANSACTION_getNonIdGroupList, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // createStringArrayList returns null when the service wrote a null list,
                        // so callers must handle both null and an empty list.
                        return _reply.createStringArrayList();
                    }
                    return Stub.getDefaultImpl().getNonIdGroupList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> getNonIdGroupMemberList(String groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupId);
                    if (mRemote.transact(TRANSACTION_getNonIdGroupMemberList, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // Same null-or-list contract as getNonIdGroupList.
                        return _reply.createStringArrayList();
                    }
                    return Stub.getDefaultImpl().getNonIdGroupMemberList(groupId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isMemberInNonIdGroup(String groupId, String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupId);
                    _data.writeString(deviceId);
                    if (mRemote.transact(TRANSACTION_isMemberInNonIdGroup, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // Maps the service's 1 or 0 back to a boolean; any non-zero value counts
                        // as true.
                        return _reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().isMemberInNonIdGroup(groupId, deviceId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int inviteNonIdGroupMemberByScanInfo(String groupId, String ip, int port, String pin,
                    IMemberJoinListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupId);
                    _data.writeString(ip);
                    // The port goes over as a raw int; nothing here checks that it lies in a valid
                    // port range.
                    _data.writeInt(port);
                    _data.writeString(pin);
                    // A null listener becomes a null binder; the service's asInterface call then
                    // receives null.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (mRemote.transact(TRANSACTION_inviteNonIdGroupMemberByScanInfo, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    // The fallback receives the caller's original listener object, not a binder.
                    return Stub.getDefaultImpl().inviteNonIdGroupMemberByScanInfo(groupId, ip, port,
                        pin, listener);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int deleteMemberFromNonIdGroup(String groupId, String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupId);
                    _data.writeString(deviceId);
                    if (mRemote.transact(TRANSACTION_deleteMemberFromNonIdGroup, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().deleteMemberFromNonIdGroup(groupId, deviceId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String inviteNonIdGroupMemberByShowInfo(String groupId, IMemberJoinListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupId);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (mRemote.transact(TRANSACTION_inviteNonIdGroupMemberByShowInfo, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // May return null when the service returned a null String.
                        return _reply.readString();
                    }
                    return Stub.getDefaultImpl().inviteNonIdGroupMemberByShowInfo(groupId, listener);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int joinNonIdGroupByScanInfo(String groupId, String ip, int port, String pin,
                    IMemberJoinListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupId);
                    _data.writeString(ip);
                    _data.writeInt(port);
                    _data.writeString(pin);
                    // The listener is written last, after pin, matching the last readStrongBinder
                    // in the service's joinNonIdGroupByScanInfo case.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (mRemote.transact(TRANSACTION_joinNonIdGroupByScanInfo, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        // As with inviteNonIdGroupMemberByScanInfo, status comes before the int result.
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().joinNonIdGroupByScanInfo(groupId, ip, port,
                        pin, listener);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean addOnTrustGroupChangeListener(ITrustGroupChangeListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the listener's own binder; when the service calls back through it,
                    // those calls run in this process.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (mRemote.transact(TRANSACTION_addOnTrustGroupChangeListener, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().addOnTrustGroupChangeListener(listener);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean removeOnTrustGroupChangeListener(ITrustGroupChangeListener listener)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the same kind of binder as addOnTrustGroupChangeListener, so removal
                    // depends on the service matching the binder it registered earlier.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (mRemote.transact(TRANSACTION_removeOnTrustGroupChangeListener, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().removeOnTrustGroupChangeListener(listener);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> getTrustGroupListByType(int groupType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // groupType is written with writeInt to match the readInt on the service side.
                    _data.writeInt(groupType);
                    if (mRemote.transact(TRANSACTION_getTrustGroupListByType, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.createStringArrayList();
                    }
                    return Stub.getDefaultImpl().getTrustGroupListByType(groupType);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> getTrustGroupList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Like getNonIdGroupList, only the token is sent.
                    if (mRemote.transact(TRANSACTION_getTrustGroupList, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.createStringArrayList();
                    }
                    return Stub.getDefaultImpl().getTrustGroupList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> getMemberList(String groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupId);
                    if (mRemote.transact(TRANSACTION_getMemberList, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // The list may be null; see getNonIdGroupList.
                        return _reply.createStringArrayList();
                    }
                    return Stub.getDefaultImpl().getMemberList(groupId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<DeviceInfo> getGroupMemberInfoList(String groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupId);
                    if (mRemote.transact(TRANSACTION_getGroupMemberInfoList, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // Rebuilds each element with DeviceInfo.CREATOR; the list count and the
                        // element format come from the service's writeTypedList.
                        return _reply.createTypedArrayList(DeviceInfo.CREATOR);
                    }
                    return Stub.getDefaultImpl().getGroupMemberInfoList(groupId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean addOnTrustChangeListener(ITrustChangeListener trustChangeListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder, as in the other listener calls.
                    _data.writeStrongBinder(trustChangeListener != null ? trustChangeListener.asBinder() : null);
                    if (mRemote.transact(TRANSACTION_addOnTrustChangeListener, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().addOnTrustChangeListener(trustChangeListener);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean addOnMemberJoinListener(IMemberJoinListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (mRemote.transact(TRANSACTION_addOnMemberJoinListener, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // The result comes back as 1 or 0 and is turned back into a boolean here.
                        return _reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().addOnMemberJoinListener(listener);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean addCreateGroupListener(ICreateGroupListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (mRemote.transact(TRANSACTION_addCreateGroupListener, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // As in the other listener calls, the fallback path passes the listener
                        // object itself to the default implementation.
                        return _reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().addCreateGroupListener(listener);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Fallback implementation that does nothing: the int methods return 0, the boolean methods
     * return false, and the list and String methods return null. Installed with
     * Stub.setDefaultImpl, it answers calls the remote side does not handle, so callers must
     * accept these values.
     */
    class Default implements ITrustEngine {
        @Override
        public int joinNonIdGroupByScanInfo(String groupId, String ip, int port, String pin, IMemberJoinListener listener)
                throws RemoteException {
            // 0 here is returned without any work being done, so it cannot be told apart from a
            // service that returned 0.
            return 0;
        }

        @Override
        public boolean addOnTrustGroupChangeListener(ITrustGroupChangeListener listener) throws RemoteException {
            return false;
        }

        @Override
        public List<String> getMemberList(String groupId) throws RemoteException {
            // Returns null, not an empty list; callers iterating the result must check for null.
            return null;
        }

        @Override
        public List<String> getNonIdGroupMemberList(String groupId) throws RemoteException {
            return null;
        }

        @Override
        public List<String> getTrustGroupList() throws RemoteException {
            return null;
        }

        @Override
        public List<String> getTrustGroupListByType(int groupType) throws RemoteException {
            return null;
        }

        @Override
        public List<DeviceInfo> getGroupMemberInfoList(String groupId) throws RemoteException {
            return null;
        }

        @Override
        public boolean addCreateGroupListener(ICreateGroupListener listener) throws RemoteException {
            return false;
        }

        @Override
        public int quitNonIdGroup(String groupId) throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            // Has no binder behind it because Default is a plain local object; it cannot be sent
            // across a Parcel the way a Stub can.
            return null;
        }

        @Override
        public boolean removeOnTrustGroupChangeListener(ITrustGroupChangeListener listener) throws RemoteException {
            return false;
        }

        @Override
        public boolean addOnMemberJoinListener(IMemberJoinListener listener) throws RemoteException {
            return false;
        }

        @Override
        public int createNonIdGroup(ICreateNonIdGroupCallback cb) throws RemoteException {
            return 0;
        }

        @Override
        public int disbandNonIdGroup(String groupId) throws RemoteException {
            return 0;
        }

        @Override
        public boolean addOnTrustChangeListener(ITrustChangeListener trustChangeListener) throws RemoteException {
            return false;
        }

        @Override
        public boolean isMemberInNonIdGroup(String groupId, String deviceId) throws RemoteException {
            return false;
        }

        @Override
        public List<String> getNonIdGroupList() throws RemoteException {
            return null;
        }

        @Override
        public String inviteNonIdGroupMemberByShowInfo(String groupId, IMemberJoinListener listener) throws RemoteException {
            // Returns null, which a caller sees the same way as a null String sent back by a real
            // service.
            return null;
        }

        @Override
        public int verifyNonIdGroupDevice(String groupId, String deviceId) throws RemoteException {
            return 0;
        }

        @Override
        public int deleteMemberFromNonIdGroup(String groupId, String deviceId) throws RemoteException {
            return 0;
        }

        @Override
        public int inviteNonIdGroupMemberByScanInfo(String groupId, String ip, int port, String pin, IMemberJoinListener listener)
                throws RemoteException {
            // Takes the same five arguments as the Proxy version but ignores them all and returns
            // 0.
            return 0;
        }
    }
}
