package cn.com.melrevik.nfcos.client.service.huawei;

import android.nfc.Tag;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The card application service that NfcosService4Huawei binds out: orders, issue, recharge and
 * card information. Each call returns 0 on success, else an error code; results are written into
 * the holder passed in. Clients bind it inside the app's process (Stub.asInterface).
 */
public interface CardAppManager extends IInterface {
    int appletDownload(int cardAppTypeId, byte[] cardAppNo, String seId) throws RemoteException;

    int apply4Order(int cardAppType, int amount, int payChannel, byte[] options, NfcosMainOrder orderInfo) throws RemoteException;

    int apply4OrderEx(int cardAppType, int fillingMethod, int channelId, byte[] appParams, byte[] appFunId, NfcosMainOrder orderInfo) throws RemoteException;

    int applyIssue(int cardAppType, int amount, int payChannel, byte[] options, String seid, byte[] appFunId, NfcosMainOrder orderInfo) throws RemoteException;

    int applyIssueByProduct(int cardAppType, String productCode, int fillingAmount, byte[] activityInfo, byte[] cin, String seid, byte[] appFunId, NfcosMainOrder orderInfo) throws RemoteException;

    int applyPromotion(byte[] params, NfcosMainOrder orderInfo) throws RemoteException;

    int cancelIssue(int cardAppType) throws RemoteException;

    int closeApp(byte[] cardAppNo, int cardAppType, byte[] sign, String seid) throws RemoteException;

    int deleteApp(byte[] cardAppNo, int cardAppType, byte[] sign, String seid, CardAppInfo cardAppInfo) throws RemoteException;

    int doIssue(byte[] signData, byte cardAppType, byte[] seid, byte[] cardOrderNo) throws RemoteException;

    int doRefund(byte[] cardOrderNo) throws RemoteException;

    int doUnsolvedOrder(byte[] cardOrderNo) throws RemoteException;

    int getAppIssueStatus(int cardAppType, CardAppStatus cardAppStatus) throws RemoteException;

    int getAppIssueStatusByPlatform(int cardAppType, byte[] seid, String terminalType, CardAppStatus cardAppStatus) throws RemoteException;

    int getBufferLog(BufferLogInfo bufferLog) throws RemoteException;

    int getInfo(int paramGroup, int cardAppType, CardAppInfo cardAppInfo) throws RemoteException;

    int getInvoiceToken(byte[] orderNo, InvoiceToken invoiceEntity) throws RemoteException;

    int getIssueProcess(IssueProcess issueProcess) throws RemoteException;

    int login(String username, String password, LoginInfo loginInfo) throws RemoteException;

    int logout() throws RemoteException;

    int modifyPassword(String oldPassword, String newPassword) throws RemoteException;

    int moveApp(byte[] cardAppNo, int cardAppType, byte[] signData, String terminalType, VoucherInfo voucherInfo) throws RemoteException;

    int openApp(byte[] cardAppNo, int cardAppType, byte[] signData, String terminalType) throws RemoteException;

    int queryActivities(int cardAppType, List<NfcosActivity> activityInfoList) throws RemoteException;

    int queryBusinessOrder(byte[] orderNo, NfcosBusinessOrder orderInfo) throws RemoteException;

    int queryBusinessOrders(int pageNo, int pageSize, int cardAppType, int[] orderStatus, int businessType, byte[] options, List<NfcosBusinessOrder> orderInfoList) throws RemoteException;

    int queryMainOrder(byte[] orderNo, NfcosMainOrder orderInfo) throws RemoteException;

    int queryMainOrders(int pageNo, int pageSize, int cardAppType, int[] orderStatus, List<NfcosMainOrder> orderInfoList) throws RemoteException;

    int queryPayOrder(byte[] orderNo, NfcosPayOrder payOrder) throws RemoteException;

    int queryPreDeposit(int cardAppType, PreDepositInfo predepositInfo) throws RemoteException;

    int queryPromotionMessage(List<NfcosPromotionMessage> promotionInfoList) throws RemoteException;

    int queryVersion(VersionInfo versionInfo) throws RemoteException;

    int recharge(byte[] orderNo, byte[] mac) throws RemoteException;

    int register(UserInfo info) throws RemoteException;

    int switchMode2NFC(Tag nfcTag) throws RemoteException;

    int switchMode2OMA(int channleId, int cardAppType) throws RemoteException;

    abstract class Stub extends Binder implements CardAppManager {
        private static final String DESCRIPTOR = "cn.com.melrevik.nfcos.client.service.huawei.CardAppManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CardAppManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof CardAppManager ? (CardAppManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
