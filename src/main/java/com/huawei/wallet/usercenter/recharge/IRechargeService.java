/*
 * Declares a binder IPC contract of three calls that take no arguments and each return one string.
 * On the service side, Stub receives a transaction, checks the interface token, runs the matching
 * abstract method and writes a no-exception header followed by the string. On the client side,
 * Proxy writes the token, sends the transaction code, rethrows any remote exception and reads the
 * string. asInterface hands back the local object when caller and service share a process and a
 * Proxy otherwise. The Default class, registered once through setDefaultImpl, is what Proxy falls
 * back on when a transaction is not handled.
 */
package com.huawei.wallet.usercenter.recharge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRechargeService extends IInterface
{
    /**
     * Both sides write and enforce this token, but Stub and Proxy repeat the literal instead of
     * referring to this constant, so renaming the interface means changing every copy.
     */
    String DESCRIPTOR = "com.huawei.wallet.usercenter.recharge.IRechargeService";
    
    String createOrder() throws RemoteException;
    
    String queryInputPhoneNo() throws RemoteException;
    
    String queryWalletUserInfo() throws RemoteException;
    
    /**
     * Every method returns null, including asBinder, so it can be passed to setDefaultImpl as a
     * fallback that answers each call with null.
     */
    public static class Default implements IRechargeService
    {
        public IBinder asBinder() {
            return null;
        }
        
        @Override
        public String createOrder() throws RemoteException {
            return null;
        }
        
        @Override
        public String queryInputPhoneNo() throws RemoteException {
            return null;
        }
        
        @Override
        public String queryWalletUserInfo() throws RemoteException {
            return null;
        }
    }
    
    public abstract static class Stub extends Binder implements IRechargeService
    {
        /**
         * The codes do not follow declaration order: createOrder is 1, queryWalletUserInfo is 2
         * and queryInputPhoneNo is 3. Stub and Proxy must agree on them, so renumbering breaks
         * peers built against the old values.
         */
        public static final int TRANSACTION_createOrder = 1;
        public static final int TRANSACTION_queryInputPhoneNo = 3;
        public static final int TRANSACTION_queryWalletUserInfo = 2;
        
        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface in the same
            // process return it directly, which lets asInterface skip the Proxy.
            this.attachInterface(this, "com.huawei.wallet.usercenter.recharge.IRechargeService");
        }
        
        /**
         * The fallback is stored in a static field on Proxy and shared by the whole process. Once
         * any fallback is set, a second call throws whatever its argument. A null argument leaves
         * the field unset and returns false.
         */
        public static boolean setDefaultImpl(final IRechargeService rechargeService) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (rechargeService != null) {
                Proxy.sDefaultImpl = rechargeService;
                return true;
            }
            return false;
        }
        
        /**
         * A null binder gives null. If the binder holds a local object of this interface, that
         * object is used without marshalling; otherwise calls are wrapped in a Proxy that parcels
         * them.
         */
        public static IRechargeService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface localInterface = binder.queryLocalInterface("com.huawei.wallet.usercenter.recharge.IRechargeService");
            if (localInterface != null && localInterface instanceof IRechargeService) {
                return (IRechargeService)localInterface;
            }
            return new Proxy(binder);
        }
        
        public static IRechargeService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
        
        public IBinder asBinder() {
            return this;
        }
        
        /**
         * Codes not listed here go to the Binder default. Each handled branch calls
         * enforceInterface first, which rejects a parcel whose token does not match. It writes the
         * no-exception header before the string because Proxy calls readException before
         * readString.
         */
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            // 1598968902 is the interface descriptor query transaction
            if (code != 1598968902) {
                if (code != Stub.TRANSACTION_createOrder) {
                    if (code != Stub.TRANSACTION_queryWalletUserInfo) {
                        if (code != Stub.TRANSACTION_queryInputPhoneNo) {
                            return super.onTransact(code, data, reply, flags);
                        }
                        data.enforceInterface("com.huawei.wallet.usercenter.recharge.IRechargeService");
                        final String queryInputPhoneNo = this.queryInputPhoneNo();
                        reply.writeNoException();
                        reply.writeString(queryInputPhoneNo);
                        return true;
                    }
                    else {
                        data.enforceInterface("com.huawei.wallet.usercenter.recharge.IRechargeService");
                        final String queryWalletUserInfo = this.queryWalletUserInfo();
                        reply.writeNoException();
                        reply.writeString(queryWalletUserInfo);
                        return true;
                    }
                }
                else {
                    data.enforceInterface("com.huawei.wallet.usercenter.recharge.IRechargeService");
                    final String order = this.createOrder();
                    reply.writeNoException();
                    reply.writeString(order);
                    return true;
                }
            }
            else {
                // The descriptor query gets the bare descriptor string, with no token check and no
                // exception header.
                reply.writeString("com.huawei.wallet.usercenter.recharge.IRechargeService");
                return true;
            }
        }
        
        public static class Proxy implements IRechargeService
        {
            public static IRechargeService sDefaultImpl;
            /**
             * The remote binder that every call is sent through; asBinder returns it.
             */
            public IBinder mRemote;
            
            public Proxy(final IBinder mRemote) {
                this.mRemote = mRemote;
            }
            
            public IBinder asBinder() {
                return this.mRemote;
            }
            
            @Override
            public String createOrder() throws RemoteException {
                // Both parcels come from the shared pool and are recycled in the finally block, so
                // they are returned even when transact or readException throws.
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.wallet.usercenter.recharge.IRechargeService");
                    // The registered fallback is used only when transact returns false and a
                    // fallback exists; otherwise readException rethrows any exception the service
                    // reported, and the string is read after it.
                    if (!this.mRemote.transact(Stub.TRANSACTION_createOrder, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().createOrder();
                    }
                    reply.readException();
                    return reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            public String getInterfaceDescriptor() {
                return "com.huawei.wallet.usercenter.recharge.IRechargeService";
            }
            
            @Override
            public String queryInputPhoneNo() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.wallet.usercenter.recharge.IRechargeService");
                    // Same order as createOrder: token, transact with code 3, fallback only on an
                    // unhandled transaction, then readException and readString.
                    if (!this.mRemote.transact(Stub.TRANSACTION_queryInputPhoneNo, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().queryInputPhoneNo();
                    }
                    reply.readException();
                    return reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public String queryWalletUserInfo() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.wallet.usercenter.recharge.IRechargeService");
                    // Uses code 2; the order of reads must match the writes in Stub.onTransact.
                    if (!this.mRemote.transact(Stub.TRANSACTION_queryWalletUserInfo, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().queryWalletUserInfo();
                    }
                    reply.readException();
                    return reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
