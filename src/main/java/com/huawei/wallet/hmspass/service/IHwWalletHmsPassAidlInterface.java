package com.huawei.wallet.hmspass.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface through which other apps reach the wallet pass service (HMSPassService).
 * The service side only: the Stub reads each call's arguments and writes the result back.
 */
public interface IHwWalletHmsPassAidlInterface extends IInterface {
    String DESCRIPTOR = "com.huawei.wallet.hmspass.service.IHwWalletHmsPassAidlInterface";

    WalletPassApiResponse canAddPass(String appId, String passId) throws RemoteException;

    WalletPassApiResponse requireAccessCardSec(String passTypeId, String cardId, String deviceId) throws RemoteException;

    WalletPassApiResponse queryPass(String requestBody) throws RemoteException;

    WalletPassApiResponse queryPassStatus(String passId, String passType) throws RemoteException;

    WalletPassApiResponse requireAccessToken(String requestData) throws RemoteException;

    WalletPassApiResponse requestRegister(String requestData) throws RemoteException;

    WalletPassApiResponse queryWearDeviceName(String requestData) throws RemoteException;

    WalletPassApiResponse requirePassDeviceId(String passTypeId) throws RemoteException;

    WalletPassApiResponse requestPersonalize(String requestData) throws RemoteException;

    WalletPassApiResponse confirmPersonalize(String requestData) throws RemoteException;

    WalletPassApiResponse requestTransaction(String requestData) throws RemoteException;

    WalletPassApiResponse confirmTransaction(String requestData) throws RemoteException;

    WalletPassApiResponse addPass(String passData) throws RemoteException;

    WalletPassApiResponse readNFCCard(String passTypeId, String cardId, String deviceId, String aid, String signType) throws RemoteException;

    WalletPassApiResponse deletePassWithMessageOption(String passId, String passTypeId, String cardId, boolean messageOption) throws RemoteException;

    WalletPassApiResponse confirmRegister(String requestData) throws RemoteException;

    WalletPassApiResponse deletePass(String passId, String passTypeId, String cardId) throws RemoteException;

    void modifyNFCCard(String passId, String cardId, String token, String deviceId, String keyData, IpassModifyNFCCardImpl callback) throws RemoteException;

    abstract class Stub extends Binder implements IHwWalletHmsPassAidlInterface {
        static final int TRANSACTION_canAddPass = IBinder.FIRST_CALL_TRANSACTION + 0;

        static final int TRANSACTION_requireAccessCardSec = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_queryPass = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_queryPassStatus = IBinder.FIRST_CALL_TRANSACTION + 3;

        static final int TRANSACTION_requireAccessToken = IBinder.FIRST_CALL_TRANSACTION + 4;

        static final int TRANSACTION_requestRegister = IBinder.FIRST_CALL_TRANSACTION + 5;

        static final int TRANSACTION_queryWearDeviceName = IBinder.FIRST_CALL_TRANSACTION + 6;

        static final int TRANSACTION_requirePassDeviceId = IBinder.FIRST_CALL_TRANSACTION + 7;

        static final int TRANSACTION_requestPersonalize = IBinder.FIRST_CALL_TRANSACTION + 8;

        static final int TRANSACTION_confirmPersonalize = IBinder.FIRST_CALL_TRANSACTION + 9;

        static final int TRANSACTION_requestTransaction = IBinder.FIRST_CALL_TRANSACTION + 10;

        static final int TRANSACTION_confirmTransaction = IBinder.FIRST_CALL_TRANSACTION + 11;

        static final int TRANSACTION_addPass = IBinder.FIRST_CALL_TRANSACTION + 12;

        static final int TRANSACTION_readNFCCard = IBinder.FIRST_CALL_TRANSACTION + 13;

        static final int TRANSACTION_deletePassWithMessageOption = IBinder.FIRST_CALL_TRANSACTION + 14;

        static final int TRANSACTION_confirmRegister = IBinder.FIRST_CALL_TRANSACTION + 15;

        static final int TRANSACTION_deletePass = IBinder.FIRST_CALL_TRANSACTION + 16;

        static final int TRANSACTION_modifyNFCCard = IBinder.FIRST_CALL_TRANSACTION + 17;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The object of this process when the binder is local, else null (no client proxy is kept).
         */
        public static IHwWalletHmsPassAidlInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IHwWalletHmsPassAidlInterface ? (IHwWalletHmsPassAidlInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            WalletPassApiResponse result;
            switch (code) {
                case TRANSACTION_canAddPass:
                    data.enforceInterface(DESCRIPTOR);
                    result = canAddPass(data.readString(), data.readString());
                    break;
                case TRANSACTION_requireAccessCardSec:
                    data.enforceInterface(DESCRIPTOR);
                    result = requireAccessCardSec(data.readString(), data.readString(), data.readString());
                    break;
                case TRANSACTION_queryPass:
                    data.enforceInterface(DESCRIPTOR);
                    result = queryPass(data.readString());
                    break;
                case TRANSACTION_queryPassStatus:
                    data.enforceInterface(DESCRIPTOR);
                    result = queryPassStatus(data.readString(), data.readString());
                    break;
                case TRANSACTION_requireAccessToken:
                    data.enforceInterface(DESCRIPTOR);
                    result = requireAccessToken(data.readString());
                    break;
                case TRANSACTION_requestRegister:
                    data.enforceInterface(DESCRIPTOR);
                    result = requestRegister(data.readString());
                    break;
                case TRANSACTION_queryWearDeviceName:
                    data.enforceInterface(DESCRIPTOR);
                    result = queryWearDeviceName(data.readString());
                    break;
                case TRANSACTION_requirePassDeviceId:
                    data.enforceInterface(DESCRIPTOR);
                    result = requirePassDeviceId(data.readString());
                    break;
                case TRANSACTION_requestPersonalize:
                    data.enforceInterface(DESCRIPTOR);
                    result = requestPersonalize(data.readString());
                    break;
                case TRANSACTION_confirmPersonalize:
                    data.enforceInterface(DESCRIPTOR);
                    result = confirmPersonalize(data.readString());
                    break;
                case TRANSACTION_requestTransaction:
                    data.enforceInterface(DESCRIPTOR);
                    result = requestTransaction(data.readString());
                    break;
                case TRANSACTION_confirmTransaction:
                    data.enforceInterface(DESCRIPTOR);
                    result = confirmTransaction(data.readString());
                    break;
                case TRANSACTION_addPass:
                    data.enforceInterface(DESCRIPTOR);
                    result = addPass(data.readString());
                    break;
                case TRANSACTION_readNFCCard:
                    data.enforceInterface(DESCRIPTOR);
                    result = readNFCCard(data.readString(), data.readString(), data.readString(), data.readString(), data.readString());
                    break;
                case TRANSACTION_deletePassWithMessageOption:
                    data.enforceInterface(DESCRIPTOR);
                    result = deletePassWithMessageOption(data.readString(), data.readString(), data.readString(), data.readInt() != 0);
                    break;
                case TRANSACTION_confirmRegister:
                    data.enforceInterface(DESCRIPTOR);
                    result = confirmRegister(data.readString());
                    break;
                case TRANSACTION_deletePass:
                    data.enforceInterface(DESCRIPTOR);
                    result = deletePass(data.readString(), data.readString(), data.readString());
                    break;
                case TRANSACTION_modifyNFCCard:
                    data.enforceInterface(DESCRIPTOR);
                    modifyNFCCard(data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), IpassModifyNFCCardImpl.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            if (result != null) {
                reply.writeInt(1);
                result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
            return true;
        }
    }
}
