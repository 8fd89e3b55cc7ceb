package com.huawei.nfc.sdk.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Binder stub to be extended by the ICUPOnlinePayCallBackService implementation
 *
 */
public abstract class ICUPOnlinePayCallBackService$Stub extends Binder implements ICUPOnlinePayCallBackService {

    /**
     * The static interface descriptor associating the local stub to this class
     */
    public static final String DESCRIPTOR = "com.huawei.nfc.sdk.service.ICUPOnlinePayCallBackService";

    /**
     * Static constant which match the derived onTransact method implementation code (do not change!)
     */
    public static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;
    /**
     * These codes must match the ones the proxy sends. Changing one side alone routes calls to the
     * wrong method.
     */
    public static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

    /**
     * Instantiate a new ICUPOnlinePayCallBackService stub
     */
    public ICUPOnlinePayCallBackService$Stub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Instantiate a new client proxy object from the current received object
     *
     */
    public static ICUPOnlinePayCallBackService asInterface(android.os.IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        // A caller in the same process gets the implementation itself, with no parcelling. Any
        // other binder is wrapped in a Proxy.
        android.os.IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
        if (((iface != null) && (iface instanceof ICUPOnlinePayCallBackService))) {
            return ((ICUPOnlinePayCallBackService) iface);
        }
        return new ICUPOnlinePayCallBackService$Stub$Proxy(obj);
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
            // Answers a descriptor query without enforceInterface, because the caller sends no
            // token for this code.
            reply.writeString(DESCRIPTOR);
            return true;
        }

        // TRANSACTION_onResult
        case TRANSACTION_onResult: {

            // Enforcing interface for security
            data.enforceInterface(DESCRIPTOR);
            // get parameter resultBundle
            Bundle resultBundle;
            // A nonzero flag means a Bundle was written after it. Zero gives onResult a null
            // bundle.
            if (0 != data.readInt()) {
                resultBundle = android.os.Bundle.CREATOR.createFromParcel(data);
            } else {
                resultBundle = null;
            }
            // onResult
            onResult(resultBundle);

            // Information to send back to the client
            reply.writeNoException();
            return true;
        }

        // TRANSACTION_onError
        case TRANSACTION_onError: {
            // Enforcing interface for security
            data.enforceInterface(DESCRIPTOR);

            // get the params and call the corresponding method
            String errCode = data.readString();
            // Read in the order the proxy wrote them: errCode first, then errInfo.
            String errInfo = data.readString();

            onError(errCode, errInfo);

            // Information to send back to the client
            reply.writeNoException();
            return true;
        }

        default:
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

}
