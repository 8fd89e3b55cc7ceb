/*
 * Defines the binder callback for scan events: an endpoint found together with its info, and an
 * endpoint lost. ScanEndpointCallbackStub is the receiving side. A subclass implements both
 * callbacks, and onTransact decodes transaction codes 1 and 2 into calls on them. asInterface
 * returns the stub itself when the binder lives in this process; otherwise it wraps the binder in
 * a proxy whose callbacks throw UnsupportedOperationException, so only asBinder works on a remote
 * binder. ParcelHelper reads the optional ScanEndpointInfo.
 */
package com.huawei.hms.nearby.discovery;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * This is used for discover callback pointer.
 */
public interface IScanEndpointCallback extends IInterface {

    /**
     * On endpoint found.
     *
     * @param endpointId  unique strings that identify endpoints.
     * @param endpointInfo  endpoint info.
     * @throws RemoteException on a binder failure.
     */
    void onEndpointFound(String endpointId,
                         ScanEndpointInfo endpointInfo) throws RemoteException;

    /**
     * On endpoint lost.
     *
     * @param endpointId   unique strings that identify endpoints.
     * @throws RemoteException on a binder failure.
     */
    void onEndpointLost(String endpointId) throws RemoteException;

    class ParcelHelper {

        /**
         * Expects an int presence flag before the object: 0 means null, and any other value lets
         * the creator read the object from the bytes that follow.
         */
        private static <T> T readFromParcel(Parcel paramParcel, Parcelable.Creator<T> paramCreator) {
            if (paramParcel.readInt() != 0) {
                return paramCreator.createFromParcel(paramParcel);
            }
            return null;
        }

        /**
         * The raw Creator type accepts any CREATOR, so the caller must cast the result to the
         * expected type.
         */
        public static Object readNullableParcelable(Parcel paramParcel, Parcelable.Creator paramCreator) {
            return readFromParcel(paramParcel, paramCreator);
        }
    }

    abstract class ScanEndpointCallbackStub extends Binder implements IScanEndpointCallback {

        /**
         * The sender must write this same token; enforceInterface checks it, and it is returned
         * for INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "com.huawei.hms.nearby.discovery.IScanEndpointCallback";

        public static IScanEndpointCallback asInterface(IBinder paramIBinder) {
            if (paramIBinder == null) {
                return null;
            }
            // This finds the stub when the binder was created in this process, since the
            // constructor attached it under DESCRIPTOR.
            android.os.IInterface iInterface = paramIBinder.queryLocalInterface(DESCRIPTOR);
            if ((iInterface != null) && (iInterface instanceof IScanEndpointCallback)) {
                return (IScanEndpointCallback) iInterface;
            }
            // Any other binder is wrapped so the IScanEndpointCallback type can still be returned.
            return new ScanEndpointCallbackProxy(paramIBinder);
        }

        /**
         * Wraps a remote binder; only asBinder() is backed, the callback methods are not supported.
         */
        public static class ScanEndpointCallbackProxy implements IScanEndpointCallback {
            private IBinder binder;

            public ScanEndpointCallbackProxy(IBinder paramIBinder) {
                this.binder = paramIBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }

            @Override
            public void onEndpointFound(String endpointId, ScanEndpointInfo endpointInfo) throws RemoteException {
                // This is an unchecked exception, not a RemoteException, so callers that catch
                // only RemoteException will not catch it.
                throw new UnsupportedOperationException();
            }

            @Override
            public void onEndpointLost(String endpointId) throws RemoteException {
                throw new UnsupportedOperationException();
            }

        }

        public ScanEndpointCallbackStub() {
            // The registration makes asInterface on this same binder return the object directly,
            // skipping the proxy.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user call codes carry the interface token; system codes such as
            // INTERFACE_TRANSACTION do not, so they skip the check.
            if ((code >= IBinder.FIRST_CALL_TRANSACTION) && (code <= IBinder.LAST_CALL_TRANSACTION)) {
                data.enforceInterface(DESCRIPTOR);
            }
            // This answers a descriptor query before the switch runs.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case 1:
                    // Arguments are read in order: the endpoint id string, then the presence flag
                    // and the ScanEndpointInfo. For example, a flag of 0 delivers null info.
                    onEndpointFound(data.readString(),
                            (ScanEndpointInfo) ParcelHelper.readNullableParcelable(data, ScanEndpointInfo.CREATOR));
                    reply.writeNoException();
                    return true;
                // Code 2 carries only the endpoint id.
                case 2:
                    onEndpointLost(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes fall back to the default Binder handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
