/*
 * Restores or transfers a traffic card onto the device from a cloud transfer order, and reports
 * the outcome through a CardDownLoadHandle. execute registers the task and guards against
 * overlapping runs with the static inProgress flag. With no order, it refreshes a card already
 * kept in the TA with status 23. With a valid order, it checks NFC and the card account, installs
 * the applet and asks the TrafficCardOperator to build the transfer request. TA entries are
 * created or updated through addCardToTa and updateTACardInfo, which turn TA failures into
 * TrafficCardOperateException after an analytics report; every path past onStart releases the
 * schedule lock and calls onFinish.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.CardDownLoadHandle;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.InitDmsdAndDownloadAppletOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.ServerAccessOperatorUtils;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.lostmanager.report.ReportCardStatusTask;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.ParseDataUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceSecurityOperator;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.transportationcard.function.operator.checkcard.CheckCardAcctOperator;
import com.huawei.wallet.utils.StringUtil;

public class CardDownLoadTask extends TrafficCardBaseTask {
    public static final String TAG = "CardDownLoadTask";
    /**
     * Shared by every instance: set when a download begins and cleared on the success,
     * invalid-order and caught-error paths, so a second execute that finds it set returns at once
     * with no result reported.
     */
    public static boolean inProgress = false;
    public CardDownLoadHandle handle;
    /**
     * Process-wide time record; its scene start time is stamped just before the transfer request
     * is built.
     */
    public TimeRecord timeRecord = TimeRecord.getInstance();
    /**
     * TA entry for the issuer's aid, filled by initTaCardInfo; it can stay null when the TA has no
     * entry and no order is given.
     */
    public TACardInfo taCardInfo;
    public TransferOrder transferOrder;
    /**
     * Chooses the operate type passed to the applet download: 10 when true, 9 otherwise.
     */
    public boolean isRestore;

    public CardDownLoadTask(Context context, TransferOrder transferOrder, SPIOperatorManager spiOperatorManager, String issuerId, CardDownLoadHandle cardDownLoadHandle, boolean isRestore) {
        super(context, spiOperatorManager, issuerId);
        this.handle = cardDownLoadHandle;
        this.transferOrder = transferOrder;
        this.isRestore = isRestore;
    }

    public static boolean isInProgress() {
        return inProgress;
    }

    public static void setInProgress(boolean inProgress) {
        CardDownLoadTask.inProgress = inProgress;
    }

    @Override
    public void execute(TrafficCardOperator trafficCardOperator, IssuerInfoItem issuerInfoItem) {
        // Registered before the input check, so the task is recorded as running even on the early
        // failure return.
        CardOperateLogic.getInstance(this.context).putRunningTask(this);
        // Missing input is reported as 10 before onStart; the flag is not touched, and the
        // schedule lock taken for this download is released.
        if (issuerInfoItem == null || trafficCardOperator == null) {
            this.handle.reportResult(10, null);
            ScheduleUtil.releaseLock();
            return;
        }
        onStart();
        // Empty when there is no order; used only for the log uploads below.
        String transferNo = this.transferOrder != null ? this.transferOrder.getTransferNo() : "";
        try {
            if (isInProgress()) {
                // Returning here still runs the finally block but skips the reset at the end of
                // the method, so the flag stays with the run that set it.
                return;
            }
            setInProgress(true);
            // Two scene records share the Wallet_Restore scene: the install one goes to
            // initTaCardInfo for TA creation failures, the update one to the activated-card update
            // path.
            HianalyticsSceneInfo createSceneInfo = HianalyticsUtil.createSceneInfo("Wallet_Restore_Install", issuerId, 0);
            createSceneInfo.setSceneId("Wallet_Restore");
            HianalyticsSceneInfo createSceneInfo2 = HianalyticsUtil.createSceneInfo("Wallet_Restore_Update", issuerId, 0);
            createSceneInfo2.setSceneId("Wallet_Restore");
            if (this.transferOrder != null) {
                createSceneInfo.setSource(this.transferOrder.getRemark());
                createSceneInfo2.setSource(this.transferOrder.getRemark());
            }
            setOrderNum(createSceneInfo);
            setOrderNum(createSceneInfo2);
            initTaCardInfo(issuerInfoItem, createSceneInfo);
            // Without a transfer order only the card already kept in the TA is updated
            if (this.transferOrder == null && this.taCardInfo != null && this.taCardInfo.getCardStatus() == 23) {
                // getCardNum throws 1105 when no card number is found, so updateActivatedTaInfo
                // gets a non-empty number here and a nonzero result can only be 99, from the TA no
                // longer holding an entry for the aid.
                int result = updateActivatedTaInfo(issuerInfoItem, getCardNum(issuerInfoItem, null, createSceneInfo2), createSceneInfo2);
                if (result != 0) {
                    LogC.error(TAG, "CardDownLoadTask activated updateTaInfo error");
                    hianalyticsReport(createSceneInfo2, "CardDownLoadTask activated updateTaInfo error", result, String.valueOf(result), "-1", "Wallet_Restore_Update001");
                    // Thrown into the catch below, which uploads the log and posts the code; the
                    // flag is then reset after the finally block.
                    throw new TrafficCardOperateException(result, result, "2203", "CardDownLoadTask activated updateTaInfo error", null);
                }
                hianalyticsReport(createSceneInfo2, "CardDownLoadTask cloudTransferIn update card status success", result, String.valueOf(result), null, "0");
                this.handle.reportResult(result, null);
                // Reset explicitly because this return skips the reset at the end of the method.
                setInProgress(false);
                return;
            } else if (isInvalidOrder()) {
                return;
            } else {
                // The steps below run in sequence, and a TrafficCardOperateException from any of
                // them stops the rest and lands in the catch; NFC is checked first, with detail
                // 1199.
                checkEnvironment("1199");
                checkCardAccount();
                // transferOrder is known to be non-null here because isInvalidOrder returned
                // false.
                InitDmsdAndDownloadAppletOperator downloadAppletOperator = new InitDmsdAndDownloadAppletOperator(this.context, issuerInfoItem, null, false, null, getOperateType(this.isRestore), this.transferOrder.getTransferNo(), true);
                downloadAppletOperator.setTransferOrder(this.transferOrder);
                downloadAppletOperator.initAndDownloadApplet();
                LogC.info(TAG, "CardDownLoadTask initDmsdAndDownloadAppletOperator is finish");
                this.timeRecord.setSceneStartTime(System.currentTimeMillis());
                trafficCardOperator.buildTransferRequest(issuerInfoItem, this.transferOrder);
                // Logged as a success under detail 2200 only after the transfer request was built
                // without throwing.
                LogUploadOperator.getInstance(this.context).uploadLog(transferNo, issuerId, "2200", "transfer_in_success", 11);
                this.handle.reportResult(0, null);
            }
        } catch (TrafficCardOperateException e) {
            // The error's detail and message go to the log upload; postResult, not reportResult,
            // carries the code, original sub code and info to the handle.
            LogUploadOperator.getInstance(this.context).uploadLog(transferNo, issuerId, e.getErrorDetail(), e.getMessage(), 11);
            this.handle.postResult(e.getErrorCode(), e.getOriErrorSubCode(), e.getErrorInfo());
        } finally {
            // Runs on every path after onStart, including the in-progress return.
            ScheduleUtil.releaseLock();
            onFinish();
        }
        // Reached only after the order path finishes without throwing or after a caught
        // TrafficCardOperateException; the early returns either reset the flag themselves or leave
        // it untouched.
        setInProgress(false);
    }

    @Override
    public String getTaskName() {
        return TAG;
    }

    /**
     * The card can be downloaded only with NFC on; otherwise the download fails with 12 under the
     * given detail code, as the open-card pages report a disabled NFC.
     */
    public final void checkEnvironment(String errorDetail) throws TrafficCardOperateException {
        if (!NfcUtil.isEnabledNFC(this.context, false)) {
            throw new TrafficCardOperateException(12, 12, errorDetail, "CardDownLoadTask NFC is disabled.", null);
        }
    }

    /**
     * Needs a non-null transferOrder; checks the account with the order's transfer number and the
     * string ON-FILE.
     */
    public final void checkCardAccount() throws TrafficCardOperateException {
        new CheckCardAcctOperator(this.context, issuerId, this.transferOrder.getTransferNo(), "ON-FILE").checkCardAccount();
    }

    /**
     * An order is valid only when it is non-null and both its order id and transfer number are
     * non-empty; otherwise this reports 10 and clears the in-progress flag before returning true,
     * so the caller just returns.
     */
    public final boolean isInvalidOrder() {
        if (this.transferOrder != null && !StringUtil.isEmpty(this.transferOrder.getOrderId(), true) && !StringUtil.isEmpty(this.transferOrder.getTransferNo(), true)) {
            return false;
        }
        this.handle.reportResult(10, null);
        setInProgress(false);
        return true;
    }

    /**
     * Tags the scene with the order's transfer number when both exist; otherwise it only logs and
     * leaves the scene without an order number.
     */
    public final void setOrderNum(HianalyticsSceneInfo sceneInfo) {
        if (this.transferOrder != null && !StringUtil.isEmpty(this.transferOrder.getTransferNo(), true) && sceneInfo != null) {
            sceneInfo.setOrderNumber(this.transferOrder.getTransferNo());
        } else if (sceneInfo == null) {
            LogC.info(TAG, "CardDownLoadTask setOrderNum, cloudTransferInRestoreUpdateInfo is null");
        } else {
            LogC.info(TAG, "CardDownLoadTask setOrderNum, orderNumber is null");
        }
    }

    /**
     * Returns 99 when the issuer is null or the TA has no entry for its aid. With a card number,
     * the entry gets that number and status 2; with an empty one, it gets status 23. A non-null
     * number from ServerAccessOperatorUtils.queryCardNum overrides either. The result becomes 0
     * only when the update succeeds and cardNum was non-empty. For example, an empty cardNum with
     * a successful update still returns 99.
     */
    public final int updateActivatedTaInfo(IssuerInfoItem issuerInfoItem, String cardNum, HianalyticsSceneInfo hianalyticsSceneInfo) throws TrafficCardOperateException {
        int result = 99;
        if (issuerInfoItem == null) {
            return 99;
        }
        TACardInfo queryCardByWalletId = WalletTaManager.getOrInitInstance(this.context).queryCardByWalletId(issuerInfoItem.getAid());
        if (queryCardByWalletId == null) {
            return 99;
        }
        if (TextUtils.isEmpty(cardNum)) {
            queryCardByWalletId.setCardStatus(23);
        } else {
            queryCardByWalletId.setCardNumber(cardNum);
            queryCardByWalletId.setCardStatus(2);
        }
        String queriedCardNum = ServerAccessOperatorUtils.queryCardNum(queryCardByWalletId.getAid(), issuerInfoItem, this.context);
        if (queriedCardNum != null) {
            queryCardByWalletId.setCardNumber(queriedCardNum);
        }
        boolean isNoPrePayCard = IssuerInfoUtils.isNoPrePayCardItem(issuerInfoItem);
        if (isNoPrePayCard) {
            // For no-prepay issuers the balance is written as 0 before the update, and the traffic
            // card list is refreshed after it.
            queryCardByWalletId.setBalance("0");
        }
        queryCardByWalletId.setStatusUpdateTime(System.currentTimeMillis());
        // Either returns 0 or throws, so a failed update leaves this method by exception rather
        // than by a nonzero result.
        int updateResult = updateTACardInfo(queryCardByWalletId, hianalyticsSceneInfo);
        if (isNoPrePayCard) {
            NoPrePayCardUtil.refreshTrafficCardList();
        }
        if (updateResult == 0 && !TextUtils.isEmpty(cardNum)) {
            // The status report runs asynchronously on pool type 10010. Its card number is re-read
            // by aid rather than taken from cardNum.
            // Reported as a traffic card (type 11) of the TA entry's product and issuer.
            ReportCardStatusTask reportCardStatusTask = new ReportCardStatusTask(this.context, issuerInfoItem.getAid(), "0", null, queryCardByWalletId.getProductId(), null, BusCardNumUtil.getCardNumForAid(this.context, issuerInfoItem.getAid(), issuerInfoItem.getIssuerId(), 2), queryCardByWalletId.getIssuerId(), 11, null);
            ThreadPoolFactory.executeByType(10010, TAG, "updateTACardInfoStatus", reportCardStatusTask);
            result = updateResult;
        }
        return result;
    }

    /**
     * When the TA has no card list or the issuer or its aid is null, this only logs and reports,
     * and taCardInfo keeps its prior value. A new entry is built only when transferOrder is
     * non-null; without an order and an existing entry, taCardInfo stays null.
     */
    public final void initTaCardInfo(IssuerInfoItem issuerInfoItem, HianalyticsSceneInfo hianalyticsSceneInfo) throws TrafficCardOperateException {
        if (WalletTaManager.getOrInitInstance(this.context).getAllCards() == null) {
            LogC.errorDefault(TAG, "CardOperateLogic preIssueTrafficCard taInit Error can not open card");
            HianalyticsUtil.reportSegmented("taInit Analysis", "CardOperateLogic preIssueTrafficCard taInit Error can not open card");
        } else if (issuerInfoItem == null) {
            LogC.errorDefault(TAG, "CardOperateLogic preIssueTrafficCard, issuer info dose not exist");
            HianalyticsUtil.reportSegmented("getIssuerInfoItem", "CardOperateLogic preIssueTrafficCard, issuer info dose not exist");
        } else if (issuerInfoItem.getAid() == null) {
            LogC.errorDefault(TAG, "CardOperateLogic preIssueTrafficCard. item.getAid() is null.");
            HianalyticsUtil.reportSegmented("rePreIssueTrafficCard", "CardOperateLogic preIssueTrafficCard, aid is null");
        } else {
            this.taCardInfo = WalletTaManager.getOrInitInstance(this.context).queryCardByWalletId(issuerInfoItem.getAid());
            if (this.taCardInfo == null) {
                if (this.transferOrder == null) {
                    return;
                }
                // New entry built with status 19 from the issuer fields and the order's transfer
                // number and payer card number, then written to the TA; addCardToTa throws on any
                // TA failure.
                this.taCardInfo = TransportCommonUtil.buildTaCardInfoWithOrder(issuerInfoItem.getAid(), issuerInfoItem.getProductId(), 19, issuerInfoItem.getIssuerId(), issuerInfoItem.getAppletAid(), this.transferOrder.getTransferNo(), this.transferOrder.getPayerCardNo());
                addCardToTa(this.taCardInfo, hianalyticsSceneInfo);
                return;
            }
            LogC.info(TAG, "CardDownLoadTask taCardInfo is not null, status is " + this.taCardInfo.getCardStatus());
            // An existing entry is replaced in the field only when its status falls in the KA
            // group; it is rebuilt with status 19 from the order, without the addCardToTa write
            // used for a new entry.
            if (CardControlUtil.isTypeGroupKa(this.taCardInfo.getCardStatus())) {
                this.taCardInfo = TransportCommonUtil.buildTaCardInfoWithOrder(issuerInfoItem.getAid(), issuerInfoItem.getProductId(), 19, issuerInfoItem.getIssuerId(), issuerInfoItem.getAppletAid(), this.transferOrder.getTransferNo(), this.transferOrder.getPayerCardNo());
                WalletTaManager.getOrInitInstance(this.context).containsCard(this.taCardInfo);
                // For no-prepay issuers in the default context, the issuer's promo item is removed
                // as well.
                if (IssuerInfoUtils.isNoPrePayCardInDefaultContext(this.taCardInfo.getIssuerId())) {
                    PromoCardOperate.deletePromoItem(this.taCardInfo.getIssuerId());
                }
            }
        }
    }

    /**
     * Writes the entry via updateCard and, on success, clears the cloudTaNoCard preference and
     * returns 0. Each TA exception is reported under the scene's event id plus 001 (empty when the
     * scene is null) and rethrown with detail 2203. Reaching the card limit becomes 1101 with sub
     * code 25113805; the other three become 99.
     */
    public final int addCardToTa(TACardInfo cardInfo, HianalyticsSceneInfo hianalyticsSceneInfo) throws TrafficCardOperateException {
        String eventId = "";
        if (hianalyticsSceneInfo != null) {
            eventId = hianalyticsSceneInfo.getEventId() + "001";
        }
        try {
            WalletTaManager.getOrInitInstance(this.context).updateCard(cardInfo);
            NFCPreferences.getInstance(this.context).putString(ParseDataUtil.getPrefKey("cloudTaNoCard"), "");
            return 0;
        } catch (WalletTaException.WalletTaCardAlreadyExistException e) {
            LogC.error(TAG, "CardDownLoadTask addCardToTa failed WalletTaCardAlreadyExistException. ");
            hianalyticsReport(hianalyticsSceneInfo, "CardDownLoadTask addCardToTa failed WalletTaCardAlreadyExistException. ", 99, String.valueOf(99), "-1", eventId);
            throw new TrafficCardOperateException(99, 99, "2203", "CardDownLoadTask addCardToTa failed WalletTaCardAlreadyExistException. ", null);
        } catch (WalletTaException.WalletTaCardNumReachMaxException e) {
            LogC.error(TAG, "CardDownLoadTask addCardToTa failed WalletTaCardNumReachMaxException.");
            hianalyticsReport(hianalyticsSceneInfo, "CardDownLoadTask addCardToTa failed WalletTaCardNumReachMaxException.", 1101, String.valueOf(1101), "-1", eventId);
            throw new TrafficCardOperateException(1101, 1101, 25113805, "2203", "CardDownLoadTask addCardToTa failed WalletTaCardNumReachMaxException.", null);
        } catch (WalletTaException.WalletTaBadParammeterException e) {
            LogC.error(TAG, "CardDownLoadTask addCardToTa failed WalletTaBadParammeterException. ");
            hianalyticsReport(hianalyticsSceneInfo, "CardDownLoadTask addCardToTa failed WalletTaBadParammeterException. ", 99, String.valueOf(99), "-1", eventId);
            throw new TrafficCardOperateException(99, 99, "2203", "CardDownLoadTask addCardToTa failed WalletTaBadParammeterException. ", null);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.error(TAG, "CardDownLoadTask addCardToTa failed WalletTaSystemErrorException. ");
            hianalyticsReport(hianalyticsSceneInfo, "CardDownLoadTask addCardToTa failed WalletTaSystemErrorException. ", 99, String.valueOf(99), "-1", eventId);
            throw new TrafficCardOperateException(99, 99, "2203", "CardDownLoadTask addCardToTa failed WalletTaSystemErrorException. ", null);
        }
    }

    /**
     * Reads the card number for the issuer's aid with argument 2. An empty number is reported as
     * 1105 on the restore-update event and thrown with detail 1199, carrying extraInfo and the
     * scene.
     */
    public final String getCardNum(IssuerInfoItem issuerInfoItem, String extraInfo, HianalyticsSceneInfo hianalyticsSceneInfo) throws TrafficCardOperateException {
        String cardNumForAid = BusCardNumUtil.getCardNumForAid(this.context, issuerInfoItem.getAid(), issuerInfoItem.getIssuerId(), 2);
        if (!TextUtils.isEmpty(cardNumForAid)) {
            return cardNumForAid;
        }
        hianalyticsReport(hianalyticsSceneInfo, "CardDownLoadTask getCardNum failed. ", 1105, String.valueOf(1105), "-1", "Wallet_Restore_Update001");
        throw new TrafficCardOperateException(1105, 1105, "1199", "CardDownLoadTask getCardNum failed. ", extraInfo, hianalyticsSceneInfo);
    }

    /**
     * Marks the entry available through ServiceSecurityOperator. Success clears the cloudTaNoCard
     * preference and returns 0. Failure reports 99 under the scene's event id plus 001 and throws
     * 99 with detail 2203, so the method never returns a nonzero value.
     */
    public final int updateTACardInfo(TACardInfo cardInfo, HianalyticsSceneInfo hianalyticsSceneInfo) throws TrafficCardOperateException {
        String eventId = "";
        if (hianalyticsSceneInfo != null) {
            eventId = hianalyticsSceneInfo.getEventId() + "001";
        }
        boolean updateTaToAvailableWithTaInfo = new ServiceSecurityOperator(this.context, cardInfo).updateTaToAvailableWithTaInfo();
        LogC.info(TAG, "updateTACardInfo, isUpdateSuccess is " + updateTaToAvailableWithTaInfo);
        if (updateTaToAvailableWithTaInfo) {
            NFCPreferences.getInstance(this.context).putString(ParseDataUtil.getPrefKey("cloudTaNoCard"), "");
            return 0;
        }
        hianalyticsReport(hianalyticsSceneInfo, "", 99, String.valueOf(99), "-1", eventId);
        throw new TrafficCardOperateException(99, 99, "2203", "CardDownLoadTask updateTACardInfo failed.", null);
    }

    /**
     * Stamps the scene's end time, then reports the event with both the numeric and string codes;
     * a null scene is passed on to HianalyticsUtil as is and only changes the log line.
     */
    public final void hianalyticsReport(HianalyticsSceneInfo sceneInfo, String desc, int internalCode, String internalCodeStr, String errorCode, String eventId) {
        HianalyticsUtil.setEndTime(sceneInfo);
        HianalyticsUtil.reportScene(sceneInfo, eventId, internalCode, internalCodeStr, desc, errorCode);
        if (sceneInfo != null) {
            LogC.info(TAG, "CardDownLoadTask hianalyticsReport, reportEventInfo has been used, internalCode: " + internalCode + ", eventId:" + sceneInfo.getEventId() + ", eventResultDes: " + desc);
            return;
        }
        LogC.info(TAG, "CardDownLoadTask hianalyticsReport, sceneInfo is null");
    }

    public final int getOperateType(boolean isRestore) {
        return isRestore ? 10 : 9;
    }
}
