package com.huawei.nfc.sdk.service;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder stub to be extended by the ICUPOnlinePayService implementation
 *
 */
public abstract class ICUPOnlinePayService$Stub extends Binder implements ICUPOnlinePayService {

    /**
     * The static interface descriptor associating the local stub to this class
     */
    public static final String DESCRIPTOR = "com.huawei.nfc.sdk.service.ICUPOnlinePayService";

    /**
     * Static constant which match the derived onTransact method implementation code (do not change!)
     */
    public static final int TRANSACTION_isAvailable = IBinder.FIRST_CALL_TRANSACTION;
    /**
     * These codes must match the ones the proxy sends: isAvailable is FIRST_CALL_TRANSACTION and
     * registerCallback is the next one.
     */
    public static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 1;

    /**
     * Instantiate a new ICUPOnlinePayService stub
     */
    public ICUPOnlinePayService$Stub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Instantiate a new client proxy object from the current received object
     *
     */
    public static ICUPOnlinePayService asInterface(android.os.IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        // A caller in the same process gets the implementation directly. A remote binder is
        // wrapped in a Proxy instead.
        android.os.IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
        if (((iface != null) && (iface instanceof ICUPOnlinePayService))) {
            return ((ICUPOnlinePayService) iface);
        }
        return new com.huawei.nfc.sdk.service.ICUPOnlinePayService$Stub$Proxy(
            obj);
    }

    /**
     * Get associated local interface
     *
     * @return Returns the local object itself
     */
    public IBinder asBinder() {
        return this;
    }

    /**
     * onTransact method implementation, it receives the parcel of a client call and dispatches it to the
     * corresponding method
     *
     * @param code the mapping int code for caller's method
     * @param data the parcel holding the call's arguments
     * @param reply the parcel of reply info, which used to response client
     * @param flags the transaction flags
     * @return true if the call was handled
     * @throws android.os.RemoteException
     */
    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
        throws android.os.RemoteException {

        switch (code) {
        // INTERFACE_TRANSACTION
        case INTERFACE_TRANSACTION: {
            // Answers a descriptor query without checking an interface token.
            reply.writeString(DESCRIPTOR);
            return true;
        }

        // TRANSACTION_isAvailable
        case TRANSACTION_isAvailable: {
            // Enforcing interface for security
            data.enforceInterface(DESCRIPTOR);

            // get the params and call the corresponding method
            String packageName = data.readString();

            boolean isAvailable = isAvailable(packageName);

            // Information to send back to the client
            reply.writeNoException();
            // The boolean travels as int 1 or 0, and the proxy treats any nonzero value as true.
            reply.writeInt(isAvailable ? 1 : 0);
            return true;
        }

        // TRANSACTION_registerCallback
        case TRANSACTION_registerCallback: {
            // Enforcing interface for security
            data.enforceInterface(DESCRIPTOR);

            // get the params and call the corresponding method
            ICUPOnlinePayCallBackService callback = ICUPOnlinePayCallBackService$Stub.asInterface(data.readStrongBinder());

            // callback is null when the client sent null. Otherwise it is a proxy to the client's
            // binder, or the client's own stub when both sides share a process.
            registerCallback(callback);

            // Information to send back to the client
            reply.writeNoException();
            return true;
        }

        default:
            // Unrecognised codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

}
