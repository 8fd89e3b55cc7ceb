/*
 * Defines a binder IPC contract for digital-key operations on wallet cards, together with both
 * ends of its transport. A client calls asInterface on a service IBinder. In the same process it
 * gets the local Stub implementation directly; otherwise it gets a Proxy that writes each call's
 * arguments into a Parcel after the interface token and sends them with a fixed transaction code.
 * On the service side, Stub.onTransact checks the token, reads the arguments back in the same
 * order and dispatches to the abstract method, so argument order and codes must match on both
 * sides. Every method returns void, so results can come back only through the DigitalKeyCallback
 * binder that five of the six methods take. Default is a do-nothing implementation.
 */
package com.huawei.wallet.hmspass.service.digitalkey;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHwWalletDigitalKeyAidlInterface extends IInterface {
    /**
     * Interface token written first into every request and checked by enforceInterface on arrival.
     * Stub and Proxy repeat this literal instead of reading the constant, so renaming it means
     * changing every copy.
     */
    String DESCRIPTOR = "com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface";

    /**
     * Sent as transaction 3 with cardId, keyId and keyPlain in that order, followed by the
     * callback binder, which may be null.
     */
    void createDigitalKey(String cardId, String keyId, String keyPlain, DigitalKeyCallback callback)
            throws RemoteException;

    void digitalKeySupport(String cardId, DigitalKeyCallback callback) throws RemoteException;

    /**
     * Takes the same arguments as getDigitalKeyByReaderID but travels under a different code (4
     * versus 6), so the service receives the two as separate calls.
     */
    void getDigitalKey(String cardId, String readerID, DigitalKeyCallback callback) throws RemoteException;

    void getDigitalKeyByReaderID(String cardId, String readerID, DigitalKeyCallback callback) throws RemoteException;

    void listDigitalKeyIds(String readerID, DigitalKeyCallback callback) throws RemoteException;

    /**
     * The only method without a callback, so a caller learns nothing from it beyond an exception
     * read from the reply.
     */
    void openInWallet(String cardId, String userDefined) throws RemoteException;

    /**
     * Service-side base class. A subclass implements the six methods, and the instance serves as
     * both the binder object and the interface, which is why asBinder returns this.
     */
    abstract class Stub extends Binder implements IHwWalletDigitalKeyAidlInterface {
        /**
         * onTransact and the Proxy methods do not read these constants; they use the same numbers
         * as literals. Adding or changing a code therefore means editing the switch and the
         * matching Proxy method as well.
         */
        static final int TRANSACTION_createDigitalKey = 3;

        static final int TRANSACTION_digitalKeySupport = 1;

        static final int TRANSACTION_getDigitalKey = 4;

        static final int TRANSACTION_getDigitalKeyByReaderID = 6;

        static final int TRANSACTION_listDigitalKeyIds = 5;

        static final int TRANSACTION_openInWallet = 2;

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in
            // asInterface finds it for same-process callers, who then skip parceling entirely.
            attachInterface(this, "com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface");
        }

        /**
         * A null binder gives null. A binder whose local interface is this type is returned cast.
         * Any other binder is wrapped in a new Proxy on each call.
         */
        public static IHwWalletDigitalKeyAidlInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface("com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface");
            if (localInterface != null && (localInterface instanceof IHwWalletDigitalKeyAidlInterface)) {
                return (IHwWalletDigitalKeyAidlInterface) localInterface;
            }
            return new Proxy(iBinder);
        }

        public static IHwWalletDigitalKeyAidlInterface getDefaultImpl() {
            // Returns the shared fallback stored on Proxy, or null until setDefaultImpl succeeds.
            return Proxy.sDefaultImpl;
        }

        /**
         * The fallback can be set only once: any call after a successful one throws, whatever its
         * argument. A null argument returns false and leaves the slot empty.
         */
        public static boolean setDefaultImpl(IHwWalletDigitalKeyAidlInterface iHwWalletDigitalKeyAidlInterface) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iHwWalletDigitalKeyAidlInterface == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = iHwWalletDigitalKeyAidlInterface;
                return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Example: code 3 reads three strings and then a binder, calls createDigitalKey, and
         * writes the no-exception header into the reply. Codes outside 1 to 6 are passed to
         * Binder's own handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This value is Android's IBinder.INTERFACE_TRANSACTION; it is answered by writing the
            // descriptor string into the reply, without any token check.
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        data.enforceInterface("com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface");
                        // The read order (strings first, then the strong binder) mirrors the write
                        // order in Proxy.digitalKeySupport; swapping either side would mix up the
                        // fields.
                        digitalKeySupport(data.readString(), DigitalKeyCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface("com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface");
                        // Case 2 reads two strings and no binder, matching openInWallet's lack of
                        // a callback.
                        openInWallet(data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface("com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface");
                        createDigitalKey(data.readString(), data.readString(), data.readString(), DigitalKeyCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface("com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface");
                        getDigitalKey(data.readString(), data.readString(), DigitalKeyCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface("com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface");
                        listDigitalKeyIds(data.readString(), DigitalKeyCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 6:
                        data.enforceInterface("com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface");
                        getDigitalKeyByReaderID(data.readString(), data.readString(), DigitalKeyCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    default:
                        // Unknown codes go to Binder's default handling rather than being treated
                        // as handled here.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString("com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface");
                return true;
            }
        }

        /**
         * Client-side half that holds the remote binder and turns each interface call into one
         * synchronous transact, since flags are 0.
         */
        public static class Proxy implements IHwWalletDigitalKeyAidlInterface {
            /**
             * Static, so a single fallback is shared by all Proxy instances; it is assigned
             * through Stub.setDefaultImpl.
             */
            public static IHwWalletDigitalKeyAidlInterface sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface
            public void createDigitalKey(String cardId, String keyId, String keyPlain, DigitalKeyCallback digitalKeyCallback)
                    throws RemoteException {
                // Both parcels come from Parcel.obtain and are recycled in the finally block, on
                // normal return and on exception alike.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface");
                    data.writeString(cardId);
                    data.writeString(keyId);
                    data.writeString(keyPlain);
                    // A null callback is sent as a null binder, so the service side must cope with
                    // receiving no callback.
                    data.writeStrongBinder(digitalKeyCallback != null ? digitalKeyCallback.asBinder() : null);
                    // If transact succeeds, or no fallback is set, readException rethrows any
                    // exception the service recorded. The call goes to the local fallback with the
                    // same arguments only when transact returns false and a fallback exists.
                    if (this.mRemote.transact(3, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().createDigitalKey(cardId, keyId, keyPlain, digitalKeyCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface
            public void digitalKeySupport(String cardId, DigitalKeyCallback digitalKeyCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface");
                    data.writeString(cardId);
                    data.writeStrongBinder(digitalKeyCallback != null ? digitalKeyCallback.asBinder() : null);
                    if (this.mRemote.transact(1, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().digitalKeySupport(cardId, digitalKeyCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface
            public void getDigitalKey(String cardId, String readerID, DigitalKeyCallback digitalKeyCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface");
                    data.writeString(cardId);
                    data.writeString(readerID);
                    data.writeStrongBinder(digitalKeyCallback != null ? digitalKeyCallback.asBinder() : null);
                    if (this.mRemote.transact(4, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().getDigitalKey(cardId, readerID, digitalKeyCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface
            public void getDigitalKeyByReaderID(String cardId, String readerID, DigitalKeyCallback digitalKeyCallback)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface");
                    data.writeString(cardId);
                    data.writeString(readerID);
                    data.writeStrongBinder(digitalKeyCallback != null ? digitalKeyCallback.asBinder() : null);
                    if (this.mRemote.transact(6, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().getDigitalKeyByReaderID(cardId, readerID, digitalKeyCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns the same token that every method writes first.
             */
            public String getInterfaceDescriptor() {
                return "com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface";
            }

            @Override // com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface
            public void listDigitalKeyIds(String readerID, DigitalKeyCallback digitalKeyCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface");
                    data.writeString(readerID);
                    data.writeStrongBinder(digitalKeyCallback != null ? digitalKeyCallback.asBinder() : null);
                    if (this.mRemote.transact(5, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().listDigitalKeyIds(readerID, digitalKeyCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface
            public void openInWallet(String cardId, String userDefined) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface");
                    data.writeString(cardId);
                    data.writeString(userDefined);
                    if (this.mRemote.transact(2, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().openInWallet(cardId, userDefined);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns the wrapped remote binder, so passing a Proxy on through another parcel
             * hands over the original service binder.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }
        }
    }

    /**
     * Every method does nothing and asBinder returns null. It can be passed to Stub.setDefaultImpl
     * as a fallback that silently absorbs calls.
     */
    class Default implements IHwWalletDigitalKeyAidlInterface {
        @Override // com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface
        public void createDigitalKey(String cardId, String keyId, String keyPlain, DigitalKeyCallback digitalKeyCallback)
                throws RemoteException {
        }

        @Override // com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface
        public void digitalKeySupport(String cardId, DigitalKeyCallback digitalKeyCallback) throws RemoteException {
        }

        @Override // com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface
        public void getDigitalKey(String cardId, String readerID, DigitalKeyCallback digitalKeyCallback) throws RemoteException {
        }

        @Override // com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface
        public void getDigitalKeyByReaderID(String cardId, String readerID, DigitalKeyCallback digitalKeyCallback)
                throws RemoteException {
        }

        @Override // com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface
        public void listDigitalKeyIds(String readerID, DigitalKeyCallback digitalKeyCallback) throws RemoteException {
        }

        @Override // com.huawei.wallet.hmspass.service.digitalkey.IHwWalletDigitalKeyAidlInterface
        public void openInWallet(String cardId, String userDefined) throws RemoteException {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
