/*
 * Classifies a bank card by its reserved data and runs the matching migration or copy flow for it.
 * The static predicates sort a card into one of three kinds: token1 QR, token2, or a plain card.
 * The kind is decided by the quick-bind flag, hwMPanId, bind type and card reference id.
 * applyCopyBankCard and applyMigrateOrCopyBankCard use these predicates to hand the card to one of
 * three places: a backup implementation, dealCopyCard, or a migrate-apply server request that then
 * continues into dealCopyCard when the target is the current device. The blocking methods are
 * meant for worker threads, and the Async wrappers submit them to a thread pool. Outcomes produced
 * here are posted to the UI thread through notifySuccess or notifyFailure. Enrollment builds a
 * request, encrypts card fields one by one through the CUPService, and stops at the first failed
 * field.
 */
package com.huawei.wallet.bankcard.devicemanager.model;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.cup.install.model.EncryptedCardInfoResult;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.unionpay.CUPService;
import com.huawei.nfc.carrera.logic.spi.unionpay.response.CUPEncryptResponse;
import com.huawei.nfc.carrera.server.card.model.RiskInfo;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.common.RiskControlUtil;
import com.huawei.wallet.bankcard.backup.Token1QrBankcardBackupImp;
import com.huawei.wallet.bankcard.backup.Token2BankcardBackupImp;
import com.huawei.wallet.bankcard.backup.http.model.BackupBindCardInfo;
import com.huawei.wallet.bankcard.common.model.BankCardRiskInfo;
import com.huawei.wallet.bankcard.devicemanager.model.http.CrossDeviceMigrateBankCardServerFactory;
import com.huawei.wallet.bankcard.devicemanager.model.http.request.GetIssuerElementRequest;
import com.huawei.wallet.bankcard.devicemanager.model.http.request.MigrateCardApplyRequest;
import com.huawei.wallet.bankcard.devicemanager.model.http.request.MigrateCardCancelRequest;
import com.huawei.wallet.bankcard.devicemanager.model.http.request.MigrateCardEnrollRequest;
import com.huawei.wallet.bankcard.devicemanager.model.http.request.MigrateGetCardHolerInfoRequest;
import com.huawei.wallet.bankcard.devicemanager.model.http.response.GetIssuerElementResponse;
import com.huawei.wallet.bankcard.devicemanager.model.http.response.MigrateCardApplyResponse;
import com.huawei.wallet.bankcard.devicemanager.model.http.response.MigrateCardEnrolResponse;
import com.huawei.wallet.bankcard.devicemanager.model.http.response.MigrateGetCardHolderInfoResponse;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardMigrateUtil;
import com.huawei.wallet.bankcard.devicemanager.util.MigrateBindCardLogReportUtil;
import com.huawei.wallet.bankcard.devicemanager.view.impl.OldDeviceCardDetailInfoActivity;
import com.huawei.wallet.bankcard.token2onecard.http.model.MigrateInfo;
import com.huawei.wallet.base.crossdevice.entity.BankCardInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.bean.MigrateBankCardIntentData;
import com.huawei.wallet.business.financialcommon.api.bean.MigrateBindCardElement;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.business.financialcommon.api.callback.CardTypeIdentifyCallback;
import com.huawei.wallet.business.financialcommon.api.http.BankCardHttpConnTask;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.cupaidl.AidlErrorDeal;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static helpers. Every method takes its inputs as arguments, and the only
 * shared objects are the ones passed in, such as the card entity whose migrate id, type and state
 * are updated in place.
 */
public class BankCardMigrateDataModel {
    public static final String TAG = "BankCardMigrateDataModel";

    /**
     * A card qualifies at once when supportQuickBind is "1". Otherwise it needs a non-empty
     * hwMPanId, and it is then rejected only when it has a non-empty cardRefId that CardUtil does
     * not class as a pay-QR token card. Example: flag "0", hwMPanId set and cardRefId empty gives
     * true; the same card with a non-QR cardRefId gives false.
     */
    public static boolean isSupportQuickBindCard(BackupBindCardInfo bindCardInfo) {
        if ("1".equals(bindCardInfo.getSupportQuickBind())) {
            return true;
        }
        if (TextUtils.isEmpty(bindCardInfo.getHwMPanId())) {
            return false;
        }
        if (!TextUtils.isEmpty(bindCardInfo.getCardRefId()) && !CardUtil.isPayQrTokenCard(bindCardInfo.getCardRefId())) {
            return false;
        }
        return true;
    }

    /**
     * Same rule as isSupportQuickBindCard, but read from the entity's reserved data. Null reserved
     * data gives false, and the literal string "null" as cardRefId counts as an empty id. A card
     * with supportQuickBind "1", empty hwMPanId and bind type "2" passes both this test and
     * isToken2Card, so callers decide by which test they run first.
     */
    public static boolean isToken1QrCard(@NonNull NFCCardsInfoEntity bankCardInfo) {
        BankCardInfoEntity.BankCardReservedData reservedData = bankCardInfo.getBankCardReservedData();
        if (reservedData == null) {
            return false;
        }
        if ("1".equals(reservedData.getSupportQuickBind())) {
            return true;
        }
        if (TextUtils.isEmpty(reservedData.getHwMPanId())) {
            return false;
        }
        String cardRefId = bankCardInfo.getCardRefId();
        if (TextUtils.isEmpty(cardRefId) || "null".equals(cardRefId) ||
                CardUtil.isPayQrTokenCard(cardRefId)) {
            return true;
        }
        return false;
    }

    /**
     * Null-safe. Only views whose original data is a BackupBindCardInfo can qualify; any other
     * origin type gives false.
     */
    public static boolean isQuickBindCardView(CardViewBean cardViewBean) {
        return cardViewBean != null && cardViewBean.getOrgData() instanceof BackupBindCardInfo &&
                isSupportQuickBindCard((BackupBindCardInfo) cardViewBean.getOrgData());
    }

    public static boolean isBindableBackupCard(@NonNull BackupBindCardInfo backupBindCardInfo) {
        return isNoPanBindType(backupBindCardInfo) || isSupportQuickBindCard(backupBindCardInfo);
    }

    public static boolean isBindableNfcCard(@NonNull NFCCardsInfoEntity entity) {
        return isToken2Card(entity) || isToken1QrCard(entity);
    }

    /**
     * Requires an empty hwMPanId plus either bind type "2" or supportQuickBind "2". The value "2"
     * here differs from the "1" used by the quick-bind rule, so with an empty hwMPanId, "1" means
     * quick bind and "2" means no-PAN.
     */
    public static boolean isNoPanBindType(@NonNull BackupBindCardInfo backupBindCardInfo) {
        return TextUtils.isEmpty(backupBindCardInfo.getHwMPanId())
                && (TextUtils.equals(backupBindCardInfo.getBindType(), "2") ||
                "2".equals(backupBindCardInfo.getSupportQuickBind()));
    }

    /**
     * Entity form of isNoPanBindType. A card with no reserved data is never token2.
     */
    public static boolean isToken2Card(@NonNull NFCCardsInfoEntity bankCardInfo) {
        BankCardInfoEntity.BankCardReservedData reservedData = bankCardInfo.getBankCardReservedData();
        return reservedData != null && TextUtils.isEmpty(reservedData.getHwMPanId())
                && (TextUtils.equals(reservedData.getBindType(), "2") ||
                "2".equals(reservedData.getSupportQuickBind()));
    }

    /**
     * Generic result callback. Several callers pass it as a raw type, so the success payload
     * varies by path: a MigrateCardApplyResponse, a MigrateBindCardElement or a BaseResponse.
     */
    public interface CallBack<Response> {
        void onSuccess(Response response);

        void onFailure(ErrorInfo errorInfo);
    }

    /**
     * Mutable parameter bag carried through one migrate or copy flow. needConfirm starts true; the
     * other fields start at zero, false or null. applyMigrateOrCopyBankCard overwrites scene for
     * token1 QR and token2 cards before passing this object on.
     */
    public static class MigrateRequestInfo {

        public int scene;
        public boolean forceMigrate;
        public boolean needConfirm = true;
        public boolean isCopy;
        public int channelType;
        public String cardHolderInfo;
        public int migrateType;

        public int getScene() {
            return scene;
        }

        public int getChannelType() {
            return channelType;
        }

        public String getCardHolderInfo() {
            return cardHolderInfo;
        }

        public int getMigrateType() {
            return migrateType;
        }

        public boolean getForceMigrate() {
            return forceMigrate;
        }

        public boolean getNeedConfirm() {
            return needConfirm;
        }

        public boolean getIsCopy() {
            return isCopy;
        }

        public void setScene(int scene) {
            this.scene = scene;
        }

        public void setForceMigrate(boolean forceMigrate) {
            this.forceMigrate = forceMigrate;
        }

        public void setNeedConfirm(boolean needConfirm) {
            this.needConfirm = needConfirm;
        }

        public void setIsCopy(boolean isCopy) {
            this.isCopy = isCopy;
        }

        public void setChannelType(int channelType) {
            this.channelType = channelType;
        }

        public void setCardHolderInfo(String cardHolderInfo) {
            this.cardHolderInfo = cardHolderInfo;
        }

        public void setMigrateType(int migrateType) {
            this.migrateType = migrateType;
        }

        /**
         * Unlike the public fields above, these are reachable only through their accessors.
         */
        private int operateType;
        private int caBid;
        private boolean quickBindEnabled;
        private String migrateToken;
        private int sourcePassType;
        private String sourcePassWd;
        private int entranceType;

        public int getOperateType() {
            return operateType;
        }

        public void setOperateType(int operateType) {
            this.operateType = operateType;
        }

        public int getCaBid() {
            return caBid;
        }

        public void setCaBid(int caBid) {
            this.caBid = caBid;
        }

        public boolean getQuickBindEnabled() {
            return quickBindEnabled;
        }

        public void setQuickBindEnabled(boolean quickBindEnabled) {
            this.quickBindEnabled = quickBindEnabled;
        }

        public String getMigrateToken() {
            return migrateToken;
        }

        public void setMigrateToken(String migrateToken) {
            this.migrateToken = migrateToken;
        }

        public int getSourcePassType() {
            return sourcePassType;
        }

        public void setSourcePassType(int sourcePassType) {
            this.sourcePassType = sourcePassType;
        }

        public String getSourcePassWd() {
            return sourcePassWd;
        }

        public void setSourcePassWd(String sourcePassWd) {
            this.sourcePassWd = sourcePassWd;
        }

        public int getEntranceType() {
            return entranceType;
        }

        public void setEntranceType(int entranceType) {
            this.entranceType = entranceType;
        }
    }

    /**
     * The CPLC is queried from the eSE only when CommonUtil.isDeviceUnsupported() is true;
     * otherwise it stays unset. The device id and the "UDID"/"IMEI" type are always filled.
     */
    public static Device makeDevice(Context context) {
        LogC.infoWithFlag(TAG, "makeDevice", false);
        Device deviceInfo = new Device();
        if (CommonUtil.isDeviceUnsupported()) {
            deviceInfo.setCplc1(ESEApiFactory.createESEApi(context).queryCplc());
        }
        deviceInfo.setDeviceId(PhoneDeviceUtil.getUdidValue(context));
        deviceInfo.setDeviceType(getDeviceType(context));
        LogC.infoWithFlag(TAG, "makeDevice end", false);
        return deviceInfo;
    }

    /**
     * Builds one apply request from the source card and target device and returns the server
     * factory's response unchanged. The source device id is the card's CPLC when present,
     * otherwise the host device's id, so a card without a CPLC must have a host device. The client
     * pass is built from the holder info and channel type.
     */
    public static MigrateCardApplyResponse requestMigrateApply(NFCCardsInfoEntity bankCardInfo,
                                                               Device device,
                                                               int migrateType,
                                                               String holderInfo,
                                                               int channelType) {
        MigrateCardApplyRequest applyRequest = new MigrateCardApplyRequest();
        applyRequest.setClientPass(holderInfo, channelType);
        applyRequest.setSourceAid(bankCardInfo.getAid());
        if (TextUtils.isEmpty(bankCardInfo.getCplc())) {
            applyRequest.setSourceDeviceId(bankCardInfo.getHostDevice().getDeviceId());
        } else {
            applyRequest.setSourceDeviceId(bankCardInfo.getCplc());
        }
        applyRequest.setSourceCplc(bankCardInfo.getCplc());
        applyRequest.setCardRefId(bankCardInfo.getCardRefId());
        applyRequest.setTargetDeviceId(device.getCplc());
        applyRequest.setTargetCplc(device.getCplc());
        applyRequest.setMigrateType(migrateType);
        return CrossDeviceMigrateBankCardServerFactory.getInstance().applyMigrateCard(applyRequest);
    }

    /**
     * Fixed migrate type 4. A default response with code -99 is returned when called on the main
     * thread or when the server gives null. A non-zero code or an empty migrate id is only logged
     * and then returned as it came, so callers must check both the code and the id.
     */
    public static MigrateCardApplyResponse getMigrateId(final NFCCardsInfoEntity info,
                                                        String cardHolderInfo,
                                                        int channelType,
                                                        Context content) {
        MigrateCardApplyResponse applyResponse = new MigrateCardApplyResponse();
        applyResponse.setReturnCode(-99);
        // Equal loopers mean the caller is on the main thread, where the blocking eSE and network
        // calls below would stall the UI.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            LogC.error(TAG, "getMigrateId can not be invoke in main Thread, it can cause anr");
            return applyResponse;
        }

        Device device = makeDevice(content);
        MigrateCardApplyResponse migrateApplyResponse = requestMigrateApply(info, device, 4,
                cardHolderInfo, channelType);
        if (migrateApplyResponse == null) {
            LogC.error(TAG, "MigrateCardApplyResponse is null");
            return applyResponse;
        } else if (migrateApplyResponse.getReturnCode() != 0
                || TextUtils.isEmpty(migrateApplyResponse.getMigrateCardId())) {
            LogC.info(TAG, "MigrateCardId is empty or return is " + migrateApplyResponse.getReturnCode());
        }

        return migrateApplyResponse;
    }

    public static Context getBaseContext() {
        return BaseCommonContext.getInstance();
    }

    /**
     * Alias of getBaseContext, so both return the same application-wide BaseCommonContext
     * instance.
     */
    public static Context getContext() {
        return getBaseContext();
    }

    /**
     * Runs the copy flow on the calling thread and picks the first branch that matches. The order
     * is: token1 QR to the current device, then token2 on a non-pay phone, then a virtual or
     * migrating card to the current device, then a server apply. Because the apply call blocks,
     * this is normally reached through applyCopyBankCardAsync.
     */
    public static void applyCopyBankCard(NFCCardsInfoEntity sourceCard,
                                         Device targetDevice,
                                         Activity context,
                                         MigrateRequestInfo migrateRequestInfo,
                                         CallBack callBack) {
        if (isToken1QrCard(sourceCard) && targetDevice.isCurrentDevice()) {
            LogC.info(TAG, "applyCopyBankCard ：is isToken1QrCard");
            applyToken1QrBackup(context, sourceCard, migrateRequestInfo, callBack);
            return;
        }

        // This branch ignores the target device, so a token2 card on a non-pay phone always goes
        // to the token2 backup, whichever device is the target.
        if (!PhoneDeviceUtil.isHuaweiPayPhone()
                && isToken2Card(sourceCard)) {
            LogC.infoWithFlag(TAG, "Backup card ：its a nonpay 2.0 card ", false);
            applyToken2Backup(context, sourceCard, migrateRequestInfo, callBack);
            return;
        }

        // Virtual or already-migrating cards copied to this device skip the server apply and go
        // straight to dealCopyCard.
        if (targetDevice.isCurrentDevice() && (sourceCard.isVirtaulCard() || sourceCard.isBankCardMigrating())) {
            LogC.info(TAG, "Backup card ：is isVirtaulCard");
            dealCopyCard(context, sourceCard, migrateRequestInfo, callBack);
            return;
        }

        MigrateCardApplyResponse applyResponse = requestMigrateApply(sourceCard, targetDevice,
                migrateRequestInfo.getMigrateType(),
                migrateRequestInfo.getCardHolderInfo(),
                migrateRequestInfo.getChannelType());
        if (applyResponse.getReturnCode() != 0) {
            notifyFailure(callBack, applyResponse.getErrorInfo());
            return;
        }

        // For the current device, the new migrate id is stored on the card before dealCopyCard so
        // that the later steps can read it. A remote target only receives the apply response.
        if (targetDevice.isCurrentDevice()) {
            sourceCard.setBankCardMigrateId(applyResponse.getMigrateCardId());
            LogC.info(TAG, "Backup card ：targetDevice is current device");
            dealCopyCard(context, sourceCard, migrateRequestInfo, callBack);
        } else {
            notifySuccess(callBack, applyResponse);
        }
    }

    /**
     * A null request info is logged and dropped without calling the callback. The migrate type is
     * written onto the card on the calling thread before the task is queued on pool type 10010.
     */
    public static void applyCopyBankCardAsync(Activity context,
                                              NFCCardsInfoEntity sourceCard,
                                              Device targetDevice,
                                              MigrateRequestInfo migrateRequestInfo,
                                              CallBack callBack) {
        if (migrateRequestInfo == null) {
            LogC.errorWithFlagRaw(TAG, "error migrateRequestInfo is null", false);
            return;
        }

        sourceCard.setBankCardMigrateType(migrateRequestInfo.getMigrateType());
        ThreadPoolFactory.executeByType(10010, TAG, "applyCopyBankCard",
                () -> applyCopyBankCard(sourceCard, targetDevice, context, migrateRequestInfo, callBack));
    }

    /**
     * A null callback is accepted and ignored. Posting to the UI thread lets the callback touch
     * views even though the work ran on a pool thread.
     */
    public static void notifyFailure(CallBack callBack, ErrorInfo errorInfo) {
        if (callBack == null) {
            return;
        }
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(errorInfo);
            }
        });
    }

    /**
     * Success counterpart of notifyFailure, with the same null handling and the same UI-thread
     * posting.
     */
    public static <Response> void notifySuccess(CallBack<Response> callBack, Response response) {
        if (callBack == null) {
            return;
        }
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Blocking decision flow for a migrate or a copy. A card already present on the target device
     * fails fast with code -99 and error text "I07". Token1 QR cards never reach the server apply
     * here: for the current device the scene becomes 500009 and the QR backup runs, and a remote
     * target gets an empty success response. Token2 cards only get scene 61 and then continue down
     * the common path.
     */
    public static void applyMigrateOrCopyBankCard(MigrateRequestInfo migrateRequestInfo,
                                                  NFCCardsInfoEntity sourceCard,
                                                  Device targetDevice,
                                                  CallBack callBack,
                                                  Activity activity) {
        if (migrateRequestInfo == null) {
            LogC.errorWithFlagRaw(TAG, "error migrateRequestInfo is null", false);
            return;
        }

        if (BankCardMigrateUtil.isCardDuplicateOnDevice(sourceCard, targetDevice)) {
            LogC.error(TAG, "applyMigrateOrCopyBankCard hasSameCardInDevice");
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorCodeText("I07");
            errorInfo.setCode(-99);
            notifyFailure(callBack, errorInfo);
            return;
        }

        if (isToken1QrCard(sourceCard)) {
            if (targetDevice.isCurrentDevice()) {
                LogC.info(TAG, "applyMigrateOrCopyBankCard ：is isToken1QrCard");
                migrateRequestInfo.setScene(500009);
                applyToken1QrBackup(activity, sourceCard, migrateRequestInfo, callBack);
            } else {
                notifySuccess(callBack, new MigrateCardApplyResponse());
            }
            return;
        }

        if (isToken2Card(sourceCard)) {
            migrateRequestInfo.setScene(61);
        }

        // For the current device, a virtual or migrating card is copied without an apply request.
        // A token2 card reaching this point still carries scene 61.
        if (targetDevice.isCurrentDevice() && (sourceCard.isVirtaulCard() || sourceCard.isBankCardMigrating())) {
            LogC.info(TAG, "applyMigrateOrCopyBankCard ：is isVirtaulCard");
            dealCopyCard(activity, sourceCard, migrateRequestInfo, callBack);
            return;
        }

        MigrateCardApplyResponse applyResponse = requestMigrateApply(sourceCard, targetDevice,
                migrateRequestInfo.getMigrateType(),
                migrateRequestInfo.getCardHolderInfo(),
                migrateRequestInfo.getChannelType());
        if (applyResponse.getReturnCode() != 0) {
            notifyFailure(callBack, applyResponse.getErrorInfo());
            return;
        }
        // The migrate type is recorded only after a successful apply, so a failed apply leaves the
        // card's type untouched.
        sourceCard.setBankCardMigrateType(migrateRequestInfo.getMigrateType());
        if (targetDevice.isCurrentDevice()) {
            sourceCard.setBankCardMigrateId(applyResponse.getMigrateCardId());
            // The card state is updated, and the detail screen may be refreshed, before the copy
            // starts, so the source side shows the pending outgoing operation during the copy.
            prepareDeviceForMoveIn(activity, migrateRequestInfo.getMigrateType(), sourceCard, targetDevice);
            LogC.info(TAG, "applyMigrateOrCopyBankCard ：is isCurrentDevice");
            dealCopyCard(activity, sourceCard, migrateRequestInfo, callBack);
        } else {
            notifySuccess(callBack, applyResponse);
        }
    }

    /**
     * No null check on migrateRequestInfo here. The synchronous method performs it on the worker
     * thread.
     */
    public static void applyMigrateOrCopyBankCardAsync(Activity context,
                                                       NFCCardsInfoEntity sourceCard,
                                                       Device targetDevice,
                                                       MigrateRequestInfo migrateRequestInfo,
                                                       CallBack callBack) {
        ThreadPoolFactory.executeByType(10010, TAG, "applyMigrateOrCopyBankCard",
                () -> applyMigrateOrCopyBankCard(migrateRequestInfo, sourceCard, targetDevice, callBack, context));
    }

    /**
     * Marks the source card as waiting to leave the device. This happens only for a card that is
     * not migrating, whose host is a wearable, and whose CPLC equals the current device's CPLC.
     * Migrate type 2 selects WAIT_FOR_COPY_OUT; any other value selects WAIT_FOR_MOVE_OUT. A null
     * argument or a null host device returns before the UI refresh. Otherwise the detail activity
     * is refreshed even when the state was left unchanged.
     */
    public static void prepareDeviceForMoveIn(Context context,
                                              int migrateType,
                                              NFCCardsInfoEntity bankCardInfo,
                                              Device targetDevice) {
        if (bankCardInfo == null || targetDevice == null || bankCardInfo.getHostDevice() == null) {
            return;
        }

        if (!bankCardInfo.isBankCardMigrating() && bankCardInfo.getHostDevice().isWearDevice()) {
            MigrateBindCardLogReportUtil.printLog("isWearDevice =  true");
            String currentCplc = Router.getDeviceManager(context).getCurrentDevice().getCplc();
            if (TextUtils.equals(currentCplc, bankCardInfo.getCplc())) {
                bankCardInfo.setDeviceForMoveIn(targetDevice);
                bankCardInfo.setBankCardOperateState(migrateType == 2 ?
                        BankCardInfoEntity.BankCardOperateState.WAIT_FOR_COPY_OUT :
                        BankCardInfoEntity.BankCardOperateState.WAIT_FOR_MOVE_OUT);
                bankCardInfo.setBankCardMigrateTargetCplc(currentCplc, targetDevice.getCplc());
            }
        }

        if (context instanceof OldDeviceCardDetailInfoActivity) {
            UIUtil.runOnUiThread(((OldDeviceCardDetailInfoActivity) context)::refreshUi);
        }
    }

    /**
     * Creates a backup worker for the card, starts its authentication, and leaves all further
     * reporting to that worker through the given callback.
     */
    public static void applyToken1QrBackup(Activity context,
                                           NFCCardsInfoEntity sourceCard,
                                           MigrateRequestInfo migrateRequestInfo,
                                           CallBack<Object> callBack) {
        new Token1QrBankcardBackupImp(context, sourceCard, migrateRequestInfo, callBack).startAuth();
    }

    public static void applyToken2Backup(Activity context,
                                         NFCCardsInfoEntity sourceCard,
                                         MigrateRequestInfo migrateRequestInfo,
                                         CallBack<Object> callBack) {
        new Token2BankcardBackupImp(context, sourceCard, migrateRequestInfo, callBack).startAuth();
    }

    /**
     * Routes the copy by card kind, and token2 is tested first, so a card matching both rules
     * takes the token2 backup. Plain cards fall through to an asynchronous fetch of bind elements
     * using the holder info and channel type.
     */
    public static void dealCopyCard(Activity context,
                                    NFCCardsInfoEntity bankCardInfo,
                                    MigrateRequestInfo migrateRequestInfo,
                                    CallBack<Object> callBack) {
        if (isToken2Card(bankCardInfo)) {
            LogC.info(TAG, "dealCopyCard it is a token2.0 card");
            applyToken2Backup(context, bankCardInfo, migrateRequestInfo, callBack);
        } else if (isToken1QrCard(bankCardInfo)) {
            LogC.info(TAG, "dealCopyCard it is a token1.0 Qr card");
            applyToken1QrBackup(context, bankCardInfo, migrateRequestInfo, callBack);
        } else {
            LogC.info(TAG, "dealCopyCard it is a token1.0 card");
            getBindCardElementsAsync(bankCardInfo, migrateRequestInfo.getCardHolderInfo(),
                    migrateRequestInfo.getChannelType(), callBack);
        }
    }

    /**
     * Thin alias that delegates to enrollMigrateCard.
     */
    public static MigrateCardEnrolResponse migrateCardEnroll(OpenCardInfo openCardInfo, CUPService cupService) {
        return enrollMigrateCard(openCardInfo, cupService);
    }

    /**
     * Assembles the enroll request together with its risk info, built from the phone number, card
     * BIN and a risk reason code. The empty ciphered-info object is attached before encryption,
     * and encryptCardInfos fills that same object, so the request carries the ciphertexts without
     * being set again. When encryption fails, a local response with that code and generic error
     * info is returned and no server call is made. The guide-binding flag is true only for migrate
     * source 4.
     */
    public static MigrateCardEnrolResponse enrollMigrateCard(OpenCardInfo openCardInfo,
                                                             CUPService cupService) {
        MigrateBankCardIntentData migrateBankCardIntentData = openCardInfo.getMigrateData();
        MigrateCardEnrollRequest migrateCardEnrollRequest = new MigrateCardEnrollRequest();
        migrateCardEnrollRequest.setMigrateCardId(migrateBankCardIntentData.getPhone());
        migrateCardEnrollRequest.setCardRefId(migrateBankCardIntentData.getBindCardElement().getIdNo());
        migrateCardEnrollRequest.setClientPass(migrateBankCardIntentData.getCardHolderInfo(),
                migrateBankCardIntentData.getChannelType());

        RiskInfo riskInfo = new BankCardRiskInfo(BaseCommonContext.getInstance(), openCardInfo.getPhoneNumber(),
                openCardInfo.getCardBin());
        riskInfo.setRiskReasonCode(
                RiskControlUtil.getRiskReasonCode(BaseCommonContext.getInstance(), openCardInfo.getCardFaceUrl()));
        migrateCardEnrollRequest.setRiskInfo(riskInfo);

        MigrateCardEnrollRequest.CipheredCardInfo cipheredCardInfo =
                new MigrateCardEnrollRequest.CipheredCardInfo();
        migrateCardEnrollRequest.setCipheredCardInfo(cipheredCardInfo);

        String cardInfoParam = buildCardInfoParam(migrateBankCardIntentData, openCardInfo);

        MigrateCardEnrolResponse migrateEnrolResponse = new MigrateCardEnrolResponse();
        int encryptResult =
                encryptCardInfos(openCardInfo, cardInfoParam, cipheredCardInfo, cupService);
        if (encryptResult != 0) {
            migrateEnrolResponse.setReturnCode(encryptResult);
            ErrorInfo errorInfo = BankCardHttpConnTask.getOtherErrorInfo();
            errorInfo.setCode(encryptResult);
            migrateEnrolResponse.setErrorInfo(errorInfo);
            return migrateEnrolResponse;
        }

        migrateCardEnrollRequest.setGuideBindingFlag(
                migrateBankCardIntentData.getMigrateSource() == 4);
        return CrossDeviceMigrateBankCardServerFactory.getInstance().enrollMigrateCard(migrateCardEnrollRequest);
    }

    /**
     * Produces three pipe-terminated slots, and a slot left empty keeps its "|", so positions stay
     * fixed. Example: idNo "A", card face "B" different from idType, empty auth code gives "A|"
     * then "A|B|" then "A|B||". The second slot is also left empty when the card face value equals
     * the bind element's idType.
     */
    public static String buildCardInfoParam(MigrateBankCardIntentData migrateBankCardIntentData,
                                            OpenCardInfo openCardInfo) {
        StringBuilder cardInfoParam = new StringBuilder()
                .append(migrateBankCardIntentData.getBindCardElement().getIdNo());
        cardInfoParam.append("|");
        if (!TextUtils.isEmpty(openCardInfo.getCardFaceUrl())
                && !TextUtils.equals(openCardInfo.getCardFaceUrl(),
                migrateBankCardIntentData.getBindCardElement().getIdType())) {
            cardInfoParam.append(openCardInfo.getCardFaceUrl());
            cardInfoParam.append("|");
        } else {
            cardInfoParam.append("|");
        }
        if (!TextUtils.isEmpty(openCardInfo.getAuthCode())) {
            cardInfoParam.append(openCardInfo.getAuthCode());
            cardInfoParam.append("|");
        } else {
            cardInfoParam.append("|");
        }
        return cardInfoParam.toString();
    }

    /**
     * "IMEI" when getUdid812 gives an empty value, otherwise "UDID". makeDevice sends this
     * alongside the UDID-based device id.
     */
    public static String getDeviceType(Context context) {
        String udid = PhoneDeviceUtil.getUdid812(context, true);
        if (StringUtil.isEmpty(udid, true)) {
            return "IMEI";
        }
        return "UDID";
    }

    /**
     * Blocking cancel that uses the card's current migrate card id. Return code 0 passes the whole
     * BaseResponse to onSuccess; any other code passes its error info to onFailure.
     */
    public static void cancelMigrateCardSync(NFCCardsInfoEntity bankCardInfo,
                                             CallBack callBack) {
        MigrateCardCancelRequest migrateCardCancelRequest = new MigrateCardCancelRequest();
        migrateCardCancelRequest.setMigrateCardId(bankCardInfo.getMigrateCardId());
        BaseResponse baseResponse =
                CrossDeviceMigrateBankCardServerFactory.getInstance().cancelMigrateCard(migrateCardCancelRequest);
        if (baseResponse.getReturnCode() == 0) {
            notifySuccess(callBack, baseResponse);
        } else {
            notifyFailure(callBack, baseResponse.getErrorInfo());
        }
    }

    /**
     * Runs the cancel on pool type 10010 so the network call stays off the caller's thread.
     */
    public static void cancelMigrateCard(NFCCardsInfoEntity bankCardInfo,
                                         CallBack<BaseResponse> callBack) {
        ThreadPoolFactory.executeByType(10010, TAG, "cancelMigrateCard",
                () -> cancelMigrateCardSync(bankCardInfo, callBack));
    }

    /**
     * Identifies the source in one of two ways. With a CPLC, it uses the CPLC plus the reserved
     * hwMPanId. Without one, it uses the host device id plus the card reference id. If neither is
     * available, the source fields stay unset and the problem is only logged. The target gets
     * either an eSE CPLC or a vudid/device id, never both, depending on
     * CommonUtil.isDeviceUnsupported().
     */
    public static MigrateInfo makeMigrateInfo(Context context,
                                              NFCCardsInfoEntity bankCardInfo,
                                              int migrationType) {
        MigrateInfo migrateInfo = new MigrateInfo();

        if (!TextUtils.isEmpty(bankCardInfo.getCplc())) {
            migrateInfo.setSourceCplc(bankCardInfo.getCplc());
            BankCardInfoEntity.BankCardReservedData reservedData = bankCardInfo.getBankCardReservedData();
            if (reservedData != null) {
                migrateInfo.setSourceHwMpanId(reservedData.getHwMPanId());
            } else {
                LogC.error(TAG, "makeMigrateInfo BankCardReservedData is null");
            }
        } else {
            Device device = bankCardInfo.getHostDevice();
            if (device == null || TextUtils.isEmpty(device.getDeviceId())) {
                LogC.error(TAG, "makeMigrateInfo device is null: " + (device == null) + " or deviceId is empty");
            } else {
                migrateInfo.setSourceDeviceId(device.getDeviceId());
                migrateInfo.setSourceCardReferenceId(bankCardInfo.getCardRefId());
            }
        }

        if (CommonUtil.isDeviceUnsupported()) {
            migrateInfo.setTargetCplc(ESEApiFactory.createESEApi(context).queryCplc());
        } else {
            migrateInfo.setTargetDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
        }
        migrateInfo.setMigrateType(migrationType);
        return migrateInfo;
    }

    /**
     * Builds the bind element reported through the callback. It starts with bind status 500009,
     * which special products receive as-is. Cards without a CPLC may first have their issuer
     * identified and then finish with the bare element. Cards with a CPLC need two more server
     * calls: holder info, then issuer elements. Any non-zero code stops the flow with that call's
     * error info.
     */
    public static void fetchAllBinCardElements(NFCCardsInfoEntity sourceCard,
                                               CallBack callBack,
                                               String cardHolderInfo,
                                               int channelType) {
        MigrateBindCardElement bindCardElement = new MigrateBindCardElement();
        bindCardElement.setBindStatus(500009);

        if (Router.getCardProductManager(BaseCommonContext.getInstance()).isSpecialProduct(sourceCard.getProductId())) {
            notifySuccess(callBack, bindCardElement);
            return;
        }

        if (TextUtils.isEmpty(sourceCard.getCplc())) {
            // Issuer identification runs only for card numbers longer than four characters.
            // Shorter or null numbers skip it and still succeed below.
            if (sourceCard.getCardNumber() != null && sourceCard.getCardNumber().length() > 4) {
                BaseResponse identifyResponse = identifyCardIssuer(sourceCard);
                if (identifyResponse.getReturnCode() != 0) {
                    notifyFailure(callBack, identifyResponse.getErrorInfo());
                    return;
                }
            }
        }

        // Identification changes only issuerId, never the CPLC, so every card without a CPLC ends
        // here with the bare element and makes no holder-info or issuer-element request.
        if (TextUtils.isEmpty(sourceCard.getCplc())) {
            notifySuccess(callBack, bindCardElement);
            return;
        }

        MigrateGetCardHolerInfoRequest getCardHolerInfoRequest = new MigrateGetCardHolerInfoRequest();
        getCardHolerInfoRequest.setMigrateCardId(sourceCard.getMigrateCardId());
        getCardHolerInfoRequest.setClientPass(cardHolderInfo, channelType);
        MigrateGetCardHolderInfoResponse getCardHolerInfoResponse =
                CrossDeviceMigrateBankCardServerFactory.getInstance().getMigrateCardHolderInfo(getCardHolerInfoRequest);
        if (getCardHolerInfoResponse.getReturnCode() != 0) {
            notifyFailure(callBack, getCardHolerInfoResponse.getErrorInfo());
            return;
        }

        // Uses the issuerId and card type the card already carries. For cards with a CPLC, no
        // identification has run in this method.
        GetIssuerElementRequest getIssuerElementRequest = new GetIssuerElementRequest(sourceCard.getIssuerId(),
                sourceCard.getCardType());
        GetIssuerElementResponse getIssuerElementResponse =
                CrossDeviceMigrateBankCardServerFactory.getInstance().getIssuerElement(getIssuerElementRequest);
        if (getIssuerElementResponse.getReturnCode() != 0) {
            notifyFailure(callBack, getIssuerElementResponse.getErrorInfo());
            return;
        }

        bindCardElement.setBindElements(getIssuerElementResponse.getElements());
        bindCardElement.setMobileNo(getCardHolerInfoResponse.getPhoneNumber());
        bindCardElement.setFpan(getCardHolerInfoResponse.getFakePan());
        bindCardElement.setReferenceId(getCardHolerInfoResponse.getCardRefId());
        bindCardElement.setMigrateId(sourceCard.getMigrateCardId());
        notifySuccess(callBack, bindCardElement);
    }

    /**
     * Queues fetchAllBinCardElements on pool type 10010. Note that it reorders the arguments into
     * that method's signature.
     */
    public static void getBindCardElementsAsync(NFCCardsInfoEntity bankCardInfo,
                                                String cardHolderInfo,
                                                int channelType,
                                                CallBack<Object> callBack) {
        ThreadPoolFactory.executeByType(10010, TAG, "getAllBinCardElements",
                () -> fetchAllBinCardElements(bankCardInfo, callBack, cardHolderInfo, channelType));
    }

    /**
     * Turns the callback-based identification into a blocking call. The latch holds the current
     * thread until onIdentifyResult runs. Flag 10000 copies the issuerId onto the card and sets
     * code 0. Any other flag sets -99 with an error message derived from that flag. Mode 13 and
     * true are passed through unchanged.
     */
    public static BaseResponse identifyCardIssuer(NFCCardsInfoEntity sourceCard) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final BaseResponse response = new BaseResponse();
        BankCardOperateLogic.getOrCreateInstance(BaseCommonContext.getInstance()).identifyCardTypeByMode(
                sourceCard.getCardNumber(), 13, true,
                new CardTypeIdentifyCallback() {
                    @Override
                    public void onIdentifyResult(int flag, IdentifyCardResult result, int code) {
                        if (10000 == flag) {
                            sourceCard.setIssuerId(result.getIssuerId());
                            response.setReturnCode(0);
                        } else {
                            response.setReturnCode(-99);
                            ErrorInfo errorInfo = ErrorInfoUtil.buildOtherErrorInfo();
                            errorInfo.setErrorMessage(
                                    AidlErrorDeal.getIdentifyErrorMessage(BankCardMigrateDataModel.getContext(), flag));
                            response.setErrorInfo(errorInfo);
                        }
                        // Counting down only after the response is filled guarantees, through the
                        // latch, that the awaiting thread sees the final code and error info.
                        countDownLatch.countDown();
                    }
                });
        try {
            countDownLatch.await();
        } catch (InterruptedException exception) {
            MigrateBindCardLogReportUtil.printLog("checkCard InterruptedException");
        }
        return response;
    }

    /**
     * The joined card-info string is always encrypted, under the label "cardInfo". The transaction
     * id and card holder values are encrypted only when non-empty, into the pin and cvn2 slots.
     * The first non-zero code is returned at once, and later slots stay unset. Zero means every
     * attempted field was stored.
     */
    public static int encryptCardInfos(OpenCardInfo openCardInfo, String cardInfoParam,
                                       MigrateCardEnrollRequest.CipheredCardInfo cipheredCardInfo,
                                       CUPService cupService) {
        EncryptedCardInfoResult encryptedCardInfoResult = encryptParam(cupService, cardInfoParam, "cardInfo");
        if (encryptedCardInfoResult.getResultCode() != 0) {
            return encryptedCardInfoResult.getResultCode();
        }
        cipheredCardInfo.setCardInfo(encryptedCardInfoResult.getEncryptedCardInfo());

        if (!TextUtils.isEmpty(openCardInfo.getTransactionId())) {
            encryptedCardInfoResult = encryptParam(cupService, openCardInfo.getTransactionId(), "pwd");
            if (encryptedCardInfoResult.getResultCode() != 0) {
                return encryptedCardInfoResult.getResultCode();
            }
            cipheredCardInfo.setPin(encryptedCardInfoResult.getEncryptedCardInfo());
        }

        if (!TextUtils.isEmpty(openCardInfo.getCardHolder())) {
            encryptedCardInfoResult = encryptParam(cupService, openCardInfo.getCardHolder(), "cvv2");
            if (encryptedCardInfoResult.getResultCode() != 0) {
                return encryptedCardInfoResult.getResultCode();
            }
            cipheredCardInfo.setCvn2(encryptedCardInfoResult.getEncryptedCardInfo());
        }
        return 0;
    }

    /**
     * The result code starts at 0 and takes any non-zero service code, which is also logged and
     * reported. An empty encrypted payload then forces -99, replacing the code set just before.
     * Example: service code 5 with empty data gives -99. The encrypted data is copied in every
     * case, so callers must check the code first.
     */
    public static EncryptedCardInfoResult encryptParam(CUPService cupService, String cardInfo, String paramName) {
        EncryptedCardInfoResult encryptedCardInfoResult = new EncryptedCardInfoResult();
        encryptedCardInfoResult.setResultCode(0);
        CUPEncryptResponse cupEncryptResponse = cupService.encryptData(cardInfo);
        int encryptResultCode = cupEncryptResponse.getResultCode();
        if (encryptResultCode != 0) {
            LogC.info(TAG, paramName + "encrypt failed. errorCode = " + encryptResultCode);
            MigrateBindCardLogReportUtil.reportApplyCardEvent(paramName + "encrypt failed. errorCode = " + encryptResultCode);
            encryptedCardInfoResult.setResultCode(encryptResultCode);
        }

        if (StringUtil.isEmpty(cupEncryptResponse.getEncryptedData(), true)) {
            LogC.info(TAG, paramName + "encrypt response illegal, this result is null");
            MigrateBindCardLogReportUtil.reportApplyCardEvent(paramName + "encrypt response illegal, this result is null");
            encryptedCardInfoResult.setResultCode(-99);
        }
        LogC.info(TAG, paramName + "encrypteParam result = " + encryptedCardInfoResult.getResultCode());
        encryptedCardInfoResult.setEncryptedCardInfo(cupEncryptResponse.getEncryptedData());
        return encryptedCardInfoResult;
    }

    /**
     * An empty input returns "" without parsing. Malformed JSON is logged, and the initial "" is
     * returned because the assignment inside the try never runs. Example: a reserved value of
     * {"spanRefId":"x"} gives "x".
     */
    public static String getSpanRefIdFromReserved(String reserved) {
        LogC.info(TAG, "get spanRefId by reserved.");
        String spanRefId = "";
        if (TextUtils.isEmpty(reserved)) {
            LogC.info(TAG, "reserved is null");
            return spanRefId;
        }

        try {
            JSONObject reservedObject = new JSONObject(reserved);
            spanRefId = JSONHelper.optString(reservedObject, "spanRefId");
        } catch (JSONException e) {
            LogC.error(TAG, "reserved JSONException");
        }

        return spanRefId;
    }
}
