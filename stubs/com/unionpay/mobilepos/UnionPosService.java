// Stand-in for com.unionpay.mobilepos.UnionPosService (the binder interface of the UnionPay mobile
// POS app, a payment service that is not rebuilt): asInterface answers only for a binder of this
// process that implements it, else null.
package com.unionpay.mobilepos;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface UnionPosService extends IInterface {
    String DESCRIPTOR = "com.unionpay.mobilepos.UnionPosService";

    void registerCallback(UnionPosServiceCallback callback) throws RemoteException;

    void unregisterCallback(UnionPosServiceCallback callback) throws RemoteException;

    int acqInsBankQuery(String params) throws RemoteException;

    int acqIns_QRConsume(String params) throws RemoteException;

    int acqIns_QRGen(String params) throws RemoteException;

    int acqIns_QRLoad(String params) throws RemoteException;

    int acqIns_QRRefund(String params) throws RemoteException;

    int acqIns_bankCardConsumeCancel(String params) throws RemoteException;

    int acqIns_bankCardReturn(String params) throws RemoteException;

    int acqIns_init(String params) throws RemoteException;

    int acqIns_qpbocComsume(String params) throws RemoteException;

    int acqIns_sign(String params) throws RemoteException;

    int consumeQuery(String params) throws RemoteException;

    int consumeQueryDaily(String params) throws RemoteException;

    int consumeSettleQuery(String params) throws RemoteException;

    int consume_carddetect(String params) throws RemoteException;

    int consume_safe(String params) throws RemoteException;

    int consume_trace(String params) throws RemoteException;

    int deleteMer(String params) throws RemoteException;

    int getBlueKeyStatus() throws RemoteException;

    int getDeviceID(String params) throws RemoteException;

    int getInfo(String params) throws RemoteException;

    int getTermID(String params) throws RemoteException;

    int getTermPositon(String params) throws RemoteException;

    int imageUpload(String params) throws RemoteException;

    int imgUpload2(String params) throws RemoteException;

    int imgUpload3(String params) throws RemoteException;

    int init(String params) throws RemoteException;

    int initBlueKey(String blueKey) throws RemoteException;

    int initBlueKey(boolean isInit) throws RemoteException;

    int initH5(String params) throws RemoteException;

    int initialize() throws RemoteException;

    int merchanInfoUpdate(String params) throws RemoteException;

    int merchantAmtLimit(String params) throws RemoteException;

    int merchantBindingSmsReq(String params) throws RemoteException;

    int merchantInfoAdd(String params) throws RemoteException;

    int merchantInfoQuery(String params) throws RemoteException;

    int merchantInfoReset(String params) throws RemoteException;

    int merchantInfoVerify(String params) throws RemoteException;

    int merchantLevelUpdate(String params) throws RemoteException;

    int merchantRegister(String params) throws RemoteException;

    int merchantRegisterH5(String params) throws RemoteException;

    int merchantRegisterSmsReq(String params) throws RemoteException;

    int openLocation() throws RemoteException;

    int operatorAdd(String params) throws RemoteException;

    int operatorBinding(String params) throws RemoteException;

    int operatorDelete(String params) throws RemoteException;

    int operatorQuery(String params) throws RemoteException;

    int ownerBinding(String params) throws RemoteException;

    int ownerUnbind(String params) throws RemoteException;

    int polymeric_consume(String data, String receipt, String save) throws RemoteException;

    int qPbocConsume(String params) throws RemoteException;

    int qPbocConsumeCancel(String params) throws RemoteException;

    int qPbocConsumeQuery(String params) throws RemoteException;

    int qPbocConsumeReturn(String params) throws RemoteException;

    int qPbocConsumeStyle(String params) throws RemoteException;

    int qrCodeBuilder(String params) throws RemoteException;

    int qrCodeConsumeCancel(String params) throws RemoteException;

    int qrCodeConsumeQuery(String params) throws RemoteException;

    int qrCodeConsumeReturn(String params) throws RemoteException;

    int qrCodeScan(String params) throws RemoteException;

    int sendData(String data, String apiName) throws RemoteException;

    int sendLog() throws RemoteException;

    int sendMail() throws RemoteException;

    int signNameUpload(String params) throws RemoteException;

    int startOnlineCardPay(String params) throws RemoteException;

    int stockMerReg(String params) throws RemoteException;

    int termPositonActivate(String params) throws RemoteException;

    int uatMerBind(String params) throws RemoteException;

    int uatQRConsume(String params) throws RemoteException;

    int uatQRGen(String params) throws RemoteException;

    int uatQRLoad(String params) throws RemoteException;

    int uatQueryDetail(String params) throws RemoteException;

    int uatRefund(String params) throws RemoteException;

    int uatRegistry(String params) throws RemoteException;

    abstract class Stub extends android.os.Binder implements UnionPosService {
        public static UnionPosService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof UnionPosService ? (UnionPosService) local : null;
        }
    }
}
