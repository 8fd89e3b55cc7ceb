package com.unionpay.tsm.vendorservice;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface that the wallet offers the UnionPay TSM app (the vendor TSM service). */
public interface IVendorTsmService extends IInterface {
    String DESCRIPTOR = "com.unionpay.tsm.vendorservice.IVendorTsmService";

    void getCPLC(IVendorTsmCallback callback) throws RemoteException;

    void createSSD(IVendorTsmCallback callback) throws RemoteException;

    void getStatus(IVendorTsmCallback callback) throws RemoteException;

    void getVersion(IVendorTsmCallback callback) throws RemoteException;

    void getTrustId(IVendorTsmCallback callback) throws RemoteException;

    void onlinePaymentVerify(IVendorTsmCallback callback, Bundle bundle) throws RemoteException;

    void activateVendorPay(IVendorTsmCallback callback) throws RemoteException;

    void addCard(IVendorTsmCallback callback, IVendorTsmProgressCallback progressCallback, Bundle bundle)
        throws RemoteException;

    void activateVendorPayGuideView(IVendorTsmCallback callback, String guideParam) throws RemoteException;

    void getStatusForAddingCard(IVendorTsmCallback callback) throws RemoteException;

    void checkBin(IVendorTsmCallback callback, Bundle bundle) throws RemoteException;

    void otpChallenge(IVendorTsmCallback callback, Bundle bundle) throws RemoteException;

    void otpVerify(IVendorTsmCallback callback, Bundle bundle) throws RemoteException;

    void getCardInfoByChannel(IVendorTsmCallback callback, int channel) throws RemoteException;

    void getDefaultCard(IVendorTsmCallback callback, String cardParam) throws RemoteException;

    void setDefaultCard(IVendorTsmCallback callback, String cardParam, Bundle bundle) throws RemoteException;

    void getSupportStatus(IVendorTsmCallback callback, Bundle bundle) throws RemoteException;

    void applyCardForCommon(IVendorTsmCallback callback, Bundle bundle) throws RemoteException;

    void installCardForCommon(IVendorTsmCallback callback, IVendorTsmProgressCallback progressCallback,
        Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IVendorTsmService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int call = code - FIRST_CALL_TRANSACTION;
            if (call < 0 || call > 18) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            IVendorTsmCallback cb = IVendorTsmCallback.Stub.asInterface(data.readStrongBinder());
            switch (call) {
                case 0: getCPLC(cb); break;
                case 1: createSSD(cb); break;
                case 2: getStatus(cb); break;
                case 3: getVersion(cb); break;
                case 4: getTrustId(cb); break;
                case 5: onlinePaymentVerify(cb, readBundle(data)); break;
                case 6: activateVendorPay(cb); break;
                case 7: addCard(cb, IVendorTsmProgressCallback.Stub.asInterface(data.readStrongBinder()),
                    readBundle(data)); break;
                case 8: activateVendorPayGuideView(cb, data.readString()); break;
                case 9: getStatusForAddingCard(cb); break;
                case 10: checkBin(cb, readBundle(data)); break;
                case 11: otpChallenge(cb, readBundle(data)); break;
                case 12: otpVerify(cb, readBundle(data)); break;
                case 13: getCardInfoByChannel(cb, data.readInt()); break;
                case 14: getDefaultCard(cb, data.readString()); break;
                case 15: setDefaultCard(cb, data.readString(), readBundle(data)); break;
                case 16: getSupportStatus(cb, readBundle(data)); break;
                case 17: applyCardForCommon(cb, readBundle(data)); break;
                default: installCardForCommon(cb, IVendorTsmProgressCallback.Stub.asInterface(
                    data.readStrongBinder()), readBundle(data)); break;
            }
            reply.writeNoException();
            return true;
        }

        private static Bundle readBundle(Parcel data) {
            return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        }
    }
}
