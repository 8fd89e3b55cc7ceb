/*
 * Defines the Binder contract of a discovery service: publish, subscribe and advertise start/stop
 * calls, module status queries and device reports. A client calls Proxy, which writes the
 * interface token and the arguments into a Parcel, sends them under a fixed transaction code, then
 * reads an exception header and, for most calls, an int result. On the service side
 * Stub.onTransact checks the token, reads the arguments in the same order, calls the abstract
 * method and writes the reply. Nullable parcelables travel behind an int presence flag. Callbacks
 * travel as binders. A process-wide fallback in Proxy.sDefaultImpl takes over when transact
 * returns false.
 */
package com.huawei.hwddmp.discover;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * 设备发现服务接口
 */
@SuppressWarnings("unused")
public interface IDiscoverService extends IInterface {
    /**
     * Binder interface descriptor.
     */
    String DESCRIPTOR = "com.huawei.hwddmp.discover.IDiscoverService";

    /**
     * Local-side IPC implementation stub class.
     */
    public abstract class Stub extends Binder implements IDiscoverService {
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // return the stub itself inside the same process, so local calls skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.huawei.hwddmp.discover.IDiscoverService interface,
         * generating a proxy if needed.
         *
         * @param obj object
         * @return IDiscoverService
         */
        public static IDiscoverService asInterface(IBinder obj) {
            // A null binder gives a null service rather than a proxy around nothing, so callers
            // must check the result.
            if (obj == null) {
                return null;
            }
            // If the binder belongs to this process and was attached with the same descriptor, it
            // is returned as is. Otherwise a Proxy wraps it and each call is marshalled across the
            // Binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof IDiscoverService)) {
                return ((IDiscoverService) iin);
            }
            return new Stub.Proxy(obj);
        }

        /**
         * get default impl.
         *
         * @return impl
         */
        public static IDiscoverService getDefaultImpl() {
            // Reads the fallback shared by every Proxy in the process; it is null until
            // setDefaultImpl succeeds.
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * set default impl.
         *
         * @param impl impl
         * @return boolean
         */
        public static boolean setDefaultImpl(IDiscoverService impl) {
            // The fallback can be set only once per process: any second call throws, even with the
            // same object. Passing null leaves it unset and returns false, so a later call with a
            // real object can still succeed.
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Returns the native binder object from which the interface implementation
         *
         * @return IBinder.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Codes are fixed offsets from FIRST_CALL_TRANSACTION and must match on both ends.
         * Inserting or reordering an entry shifts every later code, so a peer built with the old
         * numbering would run the wrong method.
         */
        public static final int TRANSACTION_reportDevices = (FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_startPublish = (FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_stopPublish = (FIRST_CALL_TRANSACTION + 2);
        public static final int TRANSACTION_startSubscribe = (FIRST_CALL_TRANSACTION + 3);
        public static final int TRANSACTION_stopSubscribe = (FIRST_CALL_TRANSACTION + 4);
        public static final int TRANSACTION_startAdvertise = (FIRST_CALL_TRANSACTION + 5);
        public static final int TRANSACTION_getModuleStatus = (FIRST_CALL_TRANSACTION + 6);
        public static final int TRANSACTION_stopAdvertise = (FIRST_CALL_TRANSACTION + 7);

        /**
         * on transact.
         *
         * @param code   code
         * @param data   data
         * @param reply  reply
         * @param flags  flags
         * @return
         * @throws RemoteException 远程调用异常.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case reads exactly what the matching Proxy method wrote, in the same order.
            // Changing the order on only one side misreads every field after the change.
            switch (code) {
                // This code is answered with the descriptor alone, without a token check, so a
                // peer can ask which interface this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_reportDevices: {
                    // enforceInterface checks the token written by writeInterfaceToken in Proxy;
                    // on a mismatch the call fails before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    List<CommonDeviceInfo> _arg0;
                    // Reads the list written by writeTypedList in Proxy, using each element's
                    // CREATOR to rebuild it.
                    _arg0 = data.createTypedArrayList(CommonDeviceInfo.CREATOR);
                    this.reportDevices(_arg0);
                    // The no-exception header must come before any result, because Proxy calls
                    // readException first and only then reads the int.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startPublish: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    PublishInfo _arg1;
                    // An int of 0 means the caller passed null and nothing else follows; any other
                    // value means the parcelable's fields come next. This mirrors the 1/0 flag
                    // written in Proxy.startPublish.
                    if (0 != data.readInt()) {
                        _arg1 = PublishInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    IPublishCallback _arg2;
                    // A null strong binder yields a null callback; a callback living in this
                    // process comes back as its local object, any other as a proxy.
                    _arg2 = IPublishCallback.Stub.asInterface(data.readStrongBinder());
                    int _result = this.startPublish(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_stopPublish: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    // The module name and id are read in the order Proxy.stopPublish wrote them:
                    // string first, then int.
                    int _result = this.stopPublish(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_startSubscribe: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    SubscribeInfo _arg1;
                    // Same presence flag as for PublishInfo: 0 gives a null SubscribeInfo,
                    // anything else parses one from the following data.
                    if (0 != data.readInt()) {
                        _arg1 = SubscribeInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    IDiscoveryCallback _arg2;
                    _arg2 = IDiscoveryCallback.Stub.asInterface(data.readStrongBinder());
                    int _result = this.startSubscribe(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_stopSubscribe: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _result = this.stopSubscribe(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_startAdvertise: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    AdvertiseInfo _arg1;
                    // Same presence-flag scheme as the other start calls, here for AdvertiseInfo,
                    // followed by the advertise callback binder.
                    if (0 != data.readInt()) {
                        _arg1 = AdvertiseInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    IAdvertiseCallback _arg2;
                    _arg2 = IAdvertiseCallback.Stub.asInterface(data.readStrongBinder());
                    int _result = this.startAdvertise(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getModuleStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _result = this.getModuleStatus(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_stopAdvertise: {
                    data.enforceInterface(DESCRIPTOR);
                    // The single string argument is read inline; the wire layout matches
                    // Proxy.stopAdvertise, which writes only that string after the token.
                    int _result = this.stopAdvertise(data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                default: {
                    // Codes not listed here go to Binder's base handling, so unknown transactions
                    // are not dispatched to any method of this interface.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client side of the interface. Every method obtains a data and a reply Parcel, writes the
         * token and its arguments, makes a blocking transact (flags 0) so the reply is filled, and
         * recycles both parcels in finally.
         */
        public static class Proxy implements IDiscoverService {
            public IBinder mRemote;

            /**
             * Proxy.
             *
             * @param remote remote.
             */
            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * as Binder
             *
             * @return mRemote.
             */
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * get Interface Descriptor.
             *
             * @return desc.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void reportDevices(List<CommonDeviceInfo> infos) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(infos);
                    // A false return from transact, with a fallback set, sends the same call to
                    // sDefaultImpl and skips reading the reply. With no fallback the code goes on
                    // to readException.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reportDevices, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reportDevices(infos);
                        return;
                    }
                    // readException rethrows an exception written into the reply by the service
                    // side, or consumes the no-exception header written by writeNoException.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int startPublish(String moduleName, PublishInfo publishInfo, IPublishCallback cb)
                throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(moduleName);
                    // Encodes a nullable parcelable: 0 for null, or 1 followed by its fields
                    // written with flags 0. The service reads the same flag before calling
                    // CREATOR.
                    if (publishInfo != null) {
                        _data.writeInt(1);
                        publishInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A null callback is sent as a null binder, which the service turns back into
                    // a null IPublishCallback.
                    _data.writeStrongBinder((cb != null) ? cb.asBinder() : null);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startPublish, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().startPublish(moduleName, publishInfo, cb);
                    }
                    _reply.readException();
                    // The int result is read only after the exception header. It is returned after
                    // finally has recycled both parcels.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int stopPublish(String moduleName, int publishId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(moduleName);
                    _data.writeInt(publishId);
                    // The string and the int are written in the order the stopPublish case reads
                    // them.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_stopPublish, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().stopPublish(moduleName, publishId);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int startSubscribe(String moduleName, SubscribeInfo subscribeInfo, IDiscoveryCallback cb)
                throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(moduleName);
                    // Same 1/0 presence flag as in startPublish, so a null SubscribeInfo reaches
                    // the service as null.
                    if (subscribeInfo != null) {
                        _data.writeInt(1);
                        subscribeInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((cb != null) ? cb.asBinder() : null);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startSubscribe, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().startSubscribe(moduleName, subscribeInfo, cb);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int stopSubscribe(String moduleName, int subscribeId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(moduleName);
                    _data.writeInt(subscribeId);
                    // Same layout as stopPublish: token, module name, then the subscribe id.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_stopSubscribe, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().stopSubscribe(moduleName, subscribeId);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int startAdvertise(String moduleName, AdvertiseInfo advertiseInfo, IAdvertiseCallback cb)
                throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(moduleName);
                    // Same presence-flag encoding for AdvertiseInfo, followed by the advertise
                    // callback binder, matching the startAdvertise case.
                    if (advertiseInfo != null) {
                        _data.writeInt(1);
                        advertiseInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((cb != null) ? cb.asBinder() : null);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startAdvertise, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().startAdvertise(moduleName, advertiseInfo, cb);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getModuleStatus(String moduleName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(moduleName);
                    // Sends only the module name; the status int comes back after the exception
                    // header.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getModuleStatus, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getModuleStatus(moduleName);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int stopAdvertise(String serviceInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(serviceInfo);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_stopAdvertise, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().stopAdvertise(serviceInfo);
                    }
                    _reply.readException();
                    // Returning inside try still runs finally, so both parcels are recycled before
                    // the value reaches the caller.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One public static slot shared by all proxies in the process. setDefaultImpl guards
             * only that method's own assignment; the field itself is public.
             */
            public static IDiscoverService sDefaultImpl;
        }
    }

    /**
     * 上报监控信息.
     *
     * @param infos 设备信息列表.
     * @throws RemoteException 远程调用异常.
     */
    void reportDevices(List<CommonDeviceInfo> infos) throws RemoteException;

    /**
     * 发布服务.
     *
     * @param moduleName  moduleName
     * @param publishInfo publishInfo
     * @param cb          cb
     * @return int
     * @throws RemoteException 远程调用异常.
     */
    int startPublish(String moduleName, PublishInfo publishInfo, IPublishCallback cb) throws RemoteException;

    /**
     * 停止发布.
     *
     * @param moduleName moduleName
     * @param publishId  publishID
     * @return int
     * @throws RemoteException 远程调用异常.
     */
    int stopPublish(String moduleName, int publishId) throws RemoteException;

    /**
     * 发现服务.
     *
     * @param moduleName    moduleName
     * @param subscribeInfo subscribeInfo
     * @param cb            cb
     * @return int
     * @throws RemoteException 远程调用异常.
     */
    int startSubscribe(String moduleName, SubscribeInfo subscribeInfo, IDiscoveryCallback cb) throws RemoteException;

    /**
     * 停止发现服务.
     *
     * @param moduleName     moduleName
     * @param subscribeId subscribeID
     * @return int
     * @throws RemoteException 远程调用异常.
     */
    int stopSubscribe(String moduleName, int subscribeId) throws RemoteException;

    /**
     * 发布能力
     *
     * @param moduleName    moduleName
     * @param advertiseInfo advertiseInfo
     * @param cb            cb
     * @return int
     * @throws RemoteException 远程调用异常.
     */
    int startAdvertise(String moduleName, AdvertiseInfo advertiseInfo, IAdvertiseCallback cb) throws RemoteException;

    /**
     * 获取模块状态
     *
     * @param moduleName 模块名
     * @return int
     * @throws RemoteException 远程调用异常.
     */
    int getModuleStatus(String moduleName) throws RemoteException;

    /**
     * Sends one string and returns the int that the service writes after the exception header, in
     * the same way as the other int-returning calls.
     */
    int stopAdvertise(String serviceInfo) throws RemoteException;

    /**
     * Default implementation for IDiscoverService.
     */
    public static class Default implements IDiscoverService {
        /**
         * 上报监控信息.
         *
         * @param infos 设备信息列表.
         * @throws RemoteException 远程调用异常.
         */
        @Override
        public void reportDevices(List<CommonDeviceInfo> infos) throws RemoteException {}

        /**
         * Every method of Default does nothing and returns 0, and asBinder returns null, so it has
         * no remote object behind it. It fits setDefaultImpl as a do-nothing fallback.
         */
        @Override
        public int startPublish(String moduleName, PublishInfo publishInfo, IPublishCallback cb)
            throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int stopPublish(String moduleName, int publishId) throws RemoteException {
            return 0;
        }

        @Override
        public int startSubscribe(String moduleName, SubscribeInfo subscribeInfo, IDiscoveryCallback cb)
            throws RemoteException {
            return 0;
        }

        @Override
        public int stopSubscribe(String moduleName, int subscribeId) throws RemoteException {
            return 0;
        }

        @Override
        public int startAdvertise(String moduleName, AdvertiseInfo advertiseInfo, IAdvertiseCallback cb)
            throws RemoteException {
            return 0;
        }

        @Override
        public int getModuleStatus(String moduleName) throws RemoteException {
            return 0;
        }

        @Override
        public int stopAdvertise(String serviceInfo) throws RemoteException {
            return 0;
        }
    }
}
