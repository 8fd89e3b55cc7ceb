/*
 * Moves a transit card from the device to the cloud. It validates the inputs and loads the card's
 * TA record. It then creates a transfer order, or queries the existing one. After that it backs
 * the card up to the server, uninstalls it from the secure element and removes it from the TA.
 * transferOut drives the whole flow, and the other methods share instance fields: taCardInfo,
 * filled by checkParam and read by nearly every later step, and cardStatus, which moves from 2 to
 * the pending value 15/115, then to the backed-up value 22/122. Every failure is sent as an
 * analytics report and then thrown as a TrafficCardOperateException.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.appletcardinfo.AppletInfoApiFactory;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.ApduCommandList;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.cardoperate.bus.QueryDicsUtil;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.TaskResult;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.TransterOutTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.fm.uninstall.UninstallTrafficCardFMOperator;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.fm.response.QueryCardInfoResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.tsm.TSMOperator;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.model.TransferEvent;
import com.huawei.nfc.carrera.server.card.request.CardStatusQueryRequest;
import com.huawei.nfc.carrera.server.card.response.CardStatusItem;
import com.huawei.nfc.carrera.server.card.response.CardStatusQueryResponse;
import com.huawei.nfc.carrera.ui.bus.util.ErrorTranslateUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.LockCardErrorUtils;
import com.huawei.wallet.transportationcard.function.base.appletcardinfo.TrafficAppletCardInfoReaderAdapter;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.TransferOutRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryOrderResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.TransferOutResponse;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance carries one transfer. The constructor only stores its inputs, and transferOut then
 * changes the public fields step by step, so after a failure the fields show the last step reached
 * and the last codes reported.
 */
public class CloudTransferOutTrafficCardSAOperator {

    public static final int ERROR_MODULE_BACKUP = 221;
    /**
     * Module id passed to ErrorTranslateUtil, which turns server and local result codes into the
     * sub-codes attached to thrown exceptions.
     */
    public static final int ERROR_MODULE_TRANSFER_OUT = 221;
    /**
     * handleTransferOutResponse uses this sub-code in place of any other whenever the server's
     * result description contains BALANCE_EMPTY_MSG.
     */
    public static final String BALANCE_EMPTY_ERROR_CODE = "22210001";
    public static final String BALANCE_EMPTY_MSG = "cardBalance in DB is empty";
    /**
     * One of the six issuer ids for which needCardBackUpData returns true.
     */
    public static final String ISSUER_BJ_MOT = "t_bj_bj_mot";
    public static final String TAG = "CloudTransferOutTrafficCardSAOperator";
    /**
     * Null until checkParam loads it from the TA by aid; methods that read it must run after
     * checkParam.
     */
    public TACardInfo taCardInfo;
    /**
     * Copied from taCardInfo at the start of transferOut, then advanced in memory and in the TA
     * together by updateTaCardInfoStatus. The values acted on here are 0, 2, 15/115 (backup
     * pending) and 22/122 (backed up). The 1xx values are used for the isBeijingCard issuer ids.
     */
    public int cardStatus;
    /**
     * Read with isRetry false when the starting status is 2. Otherwise doTransferOut reads it
     * lazily with isRetry true. It can end up "" or null when the read fails.
     */
    public String balance;
    /**
     * errorCode, detailCode and reportCode hold the last values reported. Each step overwrites
     * them before reporting, so they are not kept per step.
     */
    public String errorCode = "0";
    public String detailCode = "0";
    /**
     * Shared TimeRecord instance. createOrder stamps the pay times, the backup request stamps the
     * backup times, and uninstallCard stamps the network times.
     */
    public TimeRecord timeRecord = TimeRecord.getInstance();
    public String reportCode = "0";
    public Context context;
    public TransferEvent transferEvent;
    public IssuerInfoItem issuerInfo;
    public TransterOutTrafficCardCallback callback;
    /**
     * Forwarded to OperateUtil.setUpgradeIssuerInfo when the transfer-out request is built.
     */
    public boolean isOnlyBackup;

    /**
     * Nothing is checked here. A null issuer info or event only surfaces as error 10 when
     * transferOut calls checkParam.
     */
    public CloudTransferOutTrafficCardSAOperator(Context context, TransferEvent transferEvent, IssuerInfoItem info, TransterOutTrafficCardCallback callback, boolean isOnlyBackup) {
        this.context = context;
        this.transferEvent = transferEvent;
        this.issuerInfo = info;
        this.callback = callback;
        this.isOnlyBackup = isOnlyBackup;
    }

    /**
     * Callback for queryOrder. It releases the latch that transferOut waits on and stores
     * the result code in the single-slot array, which transferOut checks afterwards.
     */
    public static void onQueryOrderResult(CountDownLatch countDownLatch, int[] resultHolder, int resultCode, int subCode, List list, ErrorInfo errorInfo) {
        // The slot is written before countDown. Because countDown happens-before a successful
        // await, transferOut is sure to see the value once the latch opens.
        resultHolder[0] = resultCode;
        countDownLatch.countDown();
    }

    /**
     * True only for the issuer ids "t_ls_beijing" and "90000028". For these, the status constants
     * 115 and 122 replace 15 and 22, and the backup data is built by createMocCardBackUpData.
     */
    public final boolean isBeijingCard(TACardInfo tACardInfo) {
        return "t_ls_beijing".equals(tACardInfo.getIssuerId()) || "90000028".equals(tACardInfo.getIssuerId());
    }

    // issuers whose backup request carries extra card data
    public final boolean needCardBackUpData() {
        // Includes both isBeijingCard ids plus four more. Reads taCardInfo, so it must run after
        // checkParam.
        return "t_ls_beijing".equals(taCardInfo.getIssuerId()) || "90000028".equals(taCardInfo.getIssuerId())
                || ISSUER_BJ_MOT.equals(taCardInfo.getIssuerId()) || "t_hg_bj_yjk".equals(taCardInfo.getIssuerId())
                || "t_bj_dtcxk".equals(taCardInfo.getIssuerId()) || "t_bj_szrmbk".equals(taCardInfo.getIssuerId());
    }

    /**
     * Only the plain pending status 15 qualifies, not 115. The uninstall runs with an empty order
     * number, source "CleanSpace" and flag "6". The true result tells retryDeleteIfTransferred
     * that the secure-element side has already been handled.
     */
    public final boolean cleanSpaceIfNeeded(HianalyticsSceneInfo hianalyticsSceneInfo) throws TrafficCardOperateException {
        if (IssuerInfoUtils.isCleanSpaceSupported(this.context, this.taCardInfo.getIssuerId()) && this.cardStatus == 15) {
            uninstallCard(hianalyticsSceneInfo, "", "CleanSpace", "6", "");
            return true;
        }
        return false;
    }

    public final void updateTaAndReport(String cardAid, HianalyticsSceneInfo hianalyticsSceneInfo, boolean isAbnormalScene) throws TrafficCardOperateException {
        try {
            // The RF configuration is refreshed only when removeCard succeeds, because either TA
            // exception skips it.
            WalletTaManager.getInstance(this.context).removeCard(cardAid);
            RFConfChangeManager.getInstance(this.context).refreshRfConfig();
        } catch (WalletTaException.WalletTaCardNotExistException e2) {
            String message = "CloudTransferOutTrafficCardSAOperator updateTaAndReport WalletTaCardNotExistException, ta removeCard failed";
            LogC.warn(TAG, "CloudTransferOutTrafficCardSAOperator updateTaAndReport WalletTaCardNotExistException, ta removeCard failed");
            this.detailCode = "-1";
            this.errorCode = "Wallet_Backup_Delete001";
            this.reportCode = String.valueOf(99);
            if (isAbnormalScene) {
                message = "CloudTransferOutTrafficCardSAOperator updateTaAndReport WalletTaCardNotExistException, ta removeCard failed, and scene is abnormal, trafficOrder is null";
            }
            // Both TA exceptions are reported and rethrown the same way, as code 99 with "2199".
            // isAbnormalScene changes only the message text.
            hianalyticsReport(hianalyticsSceneInfo, message, 99, this.reportCode, this.detailCode, this.errorCode);
            throw new TrafficCardOperateException(99, 99, "2199", message, null);
        } catch (WalletTaException.WalletTaSystemErrorException e3) {
            String message = " CloudTransferOutTrafficCardSAOperator updateTaAndReport WalletTaSystemErrorException, ta removeCard failed";
            LogC.warn(TAG, " CloudTransferOutTrafficCardSAOperator updateTaAndReport WalletTaSystemErrorException, ta removeCard failed");
            this.detailCode = "-1";
            this.errorCode = "Wallet_Backup_Delete001";
            this.reportCode = String.valueOf(99);
            if (isAbnormalScene) {
                message = "CloudTransferOutTrafficCardSAOperator updateTaAndReport WalletTaSystemErrorException, ta removeCard failed, and scene is abnormal, trafficOrder is null";
            }
            hianalyticsReport(hianalyticsSceneInfo, message, 99, this.reportCode, this.detailCode, this.errorCode);
            throw new TrafficCardOperateException(99, 99, "2199", message, null);
        }
    }

    /**
     * Builds a query of type "0" from the issuer, the CPLC, the aid and device data, with str as
     * the source channel. It returns the first order, or null when the list is empty or null. A
     * non-zero result code throws with "2101" instead. uninstallCard treats a null result as a
     * failed delete.
     */
    public final QueryOrder queryNormalOrder(String str, HianalyticsSceneInfo hianalyticsSceneInfo) throws TrafficCardOperateException {
        QueryOrder queryOrder;
        QueryOrderRequest queryOrderRequest = new QueryOrderRequest(this.issuerInfo.getIssuerId(), ESEInfoManager.getInstance(this.context).queryCplc(), this.issuerInfo.getAid(), PhoneDeviceUtil.getDeviceModel(), ProductConfigUtil.getProductName());
        queryOrderRequest.setTransactionId(NFCAccountManager.getAccountName2());
        queryOrderRequest.setQueryType("0");
        queryOrderRequest.setRequestToken(PhoneDeviceUtil.getRequestToken(this.context));
        queryOrderRequest.setSourceChannel(str);
        queryOrderRequest.setDeviceId3(getAppCode());
        QueryOrderResponse response = SPIServiceFactory.getServerAccessService(this.context).queryOrder(queryOrderRequest);
        // Set before the result is checked, so both the throwing branch and the empty-list branch
        // report the delete error codes.
        this.detailCode = "-1";
        this.errorCode = "Wallet_Backup_Delete001";
        if (response.getResultCode() != 0) {
            this.reportCode = String.valueOf(response.getResultCode());
            String str3 = "CloudTransferOutTrafficCardSAOperator queryNormalOrder, queryOrder fail, responseMsg: " + response.getResultDesc();
            hianalyticsReport(hianalyticsSceneInfo, str3, response.getResultCode(), this.reportCode, this.detailCode, this.errorCode);
            throw new TrafficCardOperateException(response.getResultCode(), response.getResultCode(), "2101", str3, null);
        }
        List<QueryOrder> orderList = response.getOrderList();
        // Only the first order is used, whatever its status. The caller checks for status "1003".
        if (orderList != null && !orderList.isEmpty()) {
            queryOrder = orderList.get(0);
            LogC.info(TAG, "CloudTransferOutTrafficCardSAOperator business= has normal order " + queryOrder.getStatus());
        } else {
            this.reportCode = String.valueOf(response.getResultCode());
            hianalyticsReport(hianalyticsSceneInfo, "CloudTransferOutTrafficCardSAOperator queryNormalOrder, queryOrder fail, orderList is null, responseMsg: " + response.getResultDesc(), response.getResultCode(), this.reportCode, this.detailCode, this.errorCode);
            LogC.info(TAG, "CloudTransferOutTrafficCardSAOperator business= has no normal order");
            queryOrder = null;
        }
        return queryOrder;
    }

    /**
     * Uses the same order shape as applyOrder (type 10, operate type 2, the same event id), but it
     * looks up an existing order rather than creating one. retryDeleteIfTransferred goes on only
     * when this returns null.
     */
    public final TrafficOrder queryPayOrder() throws TrafficCardOperateException {
        ApplyOrderInfo applyOrderInfo = new ApplyOrderInfo(10, 0, 0);
        applyOrderInfo.setEventId(this.transferEvent.getEventId());
        applyOrderInfo.setOperateType(2);
        return new ApplyPayOrderOperator(this.context, this.issuerInfo, applyOrderInfo, null).queryPayOrder();
    }

    /**
     * Reuses the operator from the failed first attempt, with source "CardMove" and flag "2". The
     * TSM sync result is only logged and does not decide whether the retry runs.
     */
    public final boolean retryUninstall(UninstallTrafficCardSAOperator uninstallTrafficCardSAOperator) throws TrafficCardOperateException {
        LogC.infoLog(TAG, "Start retry uninstall.", false);
        LogC.infoLog(TAG, "The sync result is " + TSMOperator.getInstance(this.context).syncCardStatus(this.issuerInfo.getAid()).getResult(), false);
        boolean isUninstalled = uninstallTrafficCardSAOperator.uninstall("CardMove", "cloud backup sucess and uninstall card", "2", null, null);
        LogC.warnLog(TAG, "CloudTransferOutTrafficCardSAOperator retry uninstall end, return " + isUninstalled, false);
        return isUninstalled;
    }

    /**
     * Builds the transfer-out request from the event, the CPLC, the logic card number and the
     * balance, then sends it. For "t_sh_01" a transferOutV2 pre-call must succeed first: result
     * 4308 throws 1725 and any other non-zero result throws 1721. On success of the main call,
     * handleTransferOutResponse moves cardStatus to 22/122.
     */
    public final void doTransferOut(HianalyticsSceneInfo hianalyticsSceneInfo, String orderNo, String eventId, String cplc, HianalyticsSceneInfo deleteSceneInfo) throws TrafficCardOperateException {
        // The balance is empty here when the starting status was not 2. Reading with isRetry true
        // turns a failed applet read into "" instead of an exception. A failed read for "t_sh_01"
        // returns null.
        if (TextUtils.isEmpty(this.balance)) {
            this.balance = readBalance(true);
        }
        TransferOutRequest transferOutRequest = new TransferOutRequest(eventId, this.issuerInfo.getIssuerId(), cplc, this.issuerInfo.getAid(), ProductConfigUtil.getProductName(), PhoneDeviceUtil.getDeviceModel(), ServerAccessOperatorUtils.getLogicCardNum(this.issuerInfo.getAid(), this.context), this.balance);
        transferOutRequest.setOrderNo(orderNo);
        transferOutRequest.setRequestToken(PhoneDeviceUtil.getRequestToken(this.context));
        transferOutRequest.setDeviceInfo(PhoneDeviceUtil.getDeviceInfo());
        // A backup-only transfer (an issuer upgrade) names the new issuer in the request.
        OperateUtil.setUpgradeIssuerInfo(this.context, transferOutRequest, this.issuerInfo, this.isOnlyBackup);
        transferOutRequest.setAppCode(getAppCode());
        if (this.issuerInfo.getIssuerId().equals("t_sh_01")) {
            BaseResponse response = SPIServiceFactory.getServerAccessService(this.context).transferOutV2(transferOutRequest);
            int resultCode = response.getResultCode();
            // Computed before the result is checked, so both failure branches carry the same
            // translated sub-code.
            int errorSubCode = ErrorTranslateUtil.translate(ERROR_MODULE_TRANSFER_OUT, response.getOriginResultCode());
            if (resultCode == 4308) {
                String message = "CloudTransferOutTrafficCardSAOperator. transOutInit failed as timeout. result : " + resultCode;
                LogC.warn(TAG, message);
                this.reportCode = String.valueOf(resultCode);
                hianalyticsReport(hianalyticsSceneInfo, message + ",msg:" + response.getResultDesc(), 1725, this.reportCode, "-1", "Wallet_Backup_Backup001");
                throw new TrafficCardOperateException(1725, resultCode, errorSubCode, "2102", message, null, response.getErrorInfo());
            }
            if (resultCode != 0) {
                String message = "CloudTransferOutTrafficCardSAOperator. transOutInit failed. result : " + resultCode;
                LogC.warn(TAG, message);
                this.reportCode = String.valueOf(resultCode);
                hianalyticsReport(hianalyticsSceneInfo, message + ",msg:" + response.getResultDesc(), 1721, this.reportCode, "-1", "Wallet_Backup_Backup001");
                throw new TrafficCardOperateException(1721, resultCode, errorSubCode, "2102", message, null, response.getErrorInfo());
            }
        }
        // May fill the request's amount field with JSON card data. This must happen before the
        // request is sent.
        createCardBackUpData(hianalyticsSceneInfo, transferOutRequest);
        this.timeRecord.setBackupStartTime(System.currentTimeMillis());
        // The backup start time is stamped just before the call. handleTransferOutResponse stamps
        // the end time only when the call succeeds.
        handleTransferOutResponse(hianalyticsSceneInfo, cplc, deleteSceneInfo, transferOutRequest, SPIServiceFactory.getServerAccessService(this.context).transferOut(transferOutRequest));
    }

    /**
     * Main entry. The order of steps is: check the parameters and load the TA record, try the
     * leftover-delete shortcut, get the order, let the order status set cardStatus, back up, then
     * uninstall. Example: status 2 with no order number creates an order. The status then moves to
     * 15, the backup runs, the status becomes 22, and the card is uninstalled, all within one
     * call.
     */
    public void transferOut() throws TrafficCardOperateException {
        LogC.info(TAG, "CloudTransferOutTrafficCardSAOperator transferOut begin.");
        // The CPLC is read once and reused for the parameter check, the cloud status query and the
        // backup request.
        String queryCplc = ESEInfoManager.getInstance(this.context).queryCplc();
        try {
            checkParam(0, queryCplc);
        } catch (TrafficCardOperateException e5) {
            // Keeps the error code and replaces the message code with "2199". checkParam has also
            // loaded taCardInfo by this point.
            throw new TrafficCardOperateException(e5.getErrorCode(), e5.getErrorCode(), "2199", e5.getMessage(), null);
        }
        HianalyticsSceneInfo deleteSceneInfo = buildSceneInfo(3, this.issuerInfo);
        this.cardStatus = this.taCardInfo.getCardStatus();
        LogC.info(TAG, "CloudTransferOutTrafficCardSAOperator transferOut begin. mCardStatus = " + this.cardStatus);
        // A card already present in the cloud is deleted locally, and the transfer ends here.
        if (retryDeleteIfTransferred(queryCplc, deleteSceneInfo)) {
            return;
        }
        // A one-slot array is used because the lambda cannot assign a local variable. If await
        // times out after 3000 ms or is interrupted, the slot still holds 0 and the flow
        // continues.
        int[] queryResult = new int[1];
        CountDownLatch countDownLatch = new CountDownLatch(1);
        TrafficOrder trafficOrder;
        String orderNo;
        // With no order number in the event, the order is created synchronously. The latch is
        // released at once, so await returns immediately, and the created order feeds the status
        // decision.
        if (TextUtils.isEmpty(this.transferEvent.getOrderNo())) {
            trafficOrder = createOrder();
            orderNo = trafficOrder.getOrderNo();
            countDownLatch.countDown();
        } else {
            orderNo = this.transferEvent.getOrderNo();
            // For an existing order, only the callback's result code is kept. The returned order
            // list is not stored.
            LogicApiFactory.getCardOperateApi(this.context).queryOrder(this.issuerInfo.getIssuerId(), 10, orderNo, (code, subCode, list, errorInfo) -> {
                onQueryOrderResult(countDownLatch, queryResult, code, subCode, list, errorInfo);
            });
            // Left null, so updateCardStatusByOrder can only act on status 2 in this branch.
            trafficOrder = null;
        }
        try {
            if (countDownLatch.await(3000L, TimeUnit.MILLISECONDS)) {
                LogC.info(TAG, "the count reached zero");
            }
        } catch (InterruptedException e3) {
            LogC.error(TAG, "the current thread is interrupted");
        }
        // A non-zero code from the order query stops the transfer before any backup or status
        // change.
        if (queryResult[0] != 0) {
            throw new TrafficCardOperateException(queryResult[0], "CloudTransferOutTrafficCardSAOperator query order failed!");
        }
        TransterOutTrafficCardCallback transterOutTrafficCardCallback = this.callback;
        // Fired once the order number is known, before any backup or delete step.
        if (transterOutTrafficCardCallback != null) {
            transterOutTrafficCardCallback.onOrderNoReady(orderNo);
        }
        HianalyticsSceneInfo backupSceneInfo = buildSceneInfo(2, this.issuerInfo);
        backupSceneInfo.setOrderNumber(orderNo);
        deleteSceneInfo.setOrderNumber(orderNo);
        // May read the balance and move cardStatus to pending or backed-up. This decides which of
        // the two steps below run.
        updateCardStatusByOrder(backupSceneInfo, deleteSceneInfo, trafficOrder);
        String eventId = this.transferEvent.getEventId();
        try {
            // A successful doTransferOut sets cardStatus to 22/122, so isBackupSuccess is then
            // true and the uninstall follows in the same call. Starting at 22/122 skips straight
            // to the uninstall.
            if (needBackup()) {
                doTransferOut(backupSceneInfo, orderNo, eventId, queryCplc, deleteSceneInfo);
            }
            if (isBackupSuccess()) {
                // The event source is used when it is present, with "CardMove" as the default.
                // Flag "2" goes to the uninstall request and "1" to the operator's constructor.
                uninstallCard(deleteSceneInfo, orderNo, StringUtil.isEmpty(this.transferEvent.getSource(), true) ? "CardMove" : this.transferEvent.getSource(), "2", "1");
            }
        } catch (TrafficCardOperateException e5) {
            // Keeps the original error code and sub-code, and replaces the message code with
            // "2199".
            throw new TrafficCardOperateException(e5.getErrorCode(), e5.getErrorCode(), e5.getOriErrorSubCode(), "2199", e5.getMessage(), null);
        } finally {
            // The card list is refreshed whether the transfer succeeded or threw.
            Router.getInstance(this.context).refreshCards("transportationCard");
        }
    }

    /**
     * str is the CPLC. Null issuer info or a null event throws 10. An empty aid, event id, product
     * id or CPLC also throws 10. A missing TA record throws 99.
     */
    public void checkParam(int flag, String str) throws TrafficCardOperateException {
        if (this.issuerInfo == null || this.transferEvent == null) {
            throw new TrafficCardOperateException(10, 10, "2199", "CloudTransferOutTrafficCardSAOperator transferOut, param is null.", null);
        }
        String aid = this.issuerInfo.getAid();
        String productId = this.issuerInfo.getProductId();
        String eventId = this.transferEvent.getEventId();
        if (StringUtil.isEmpty(aid, true) || StringUtil.isEmpty(eventId, true) || StringUtil.isEmpty(productId, true) || StringUtil.isEmpty(str, true)) {
            String str2 = "CloudTransferOutTrafficCardSAOperator transferOut failed. param is illegal. aid:" + aid + "eventId:" + eventId;
            LogC.warn(TAG, str2);
            throw new TrafficCardOperateException(10, 10, "2199", str2, null);
        } else if ((this.taCardInfo = WalletTaManager.getInstance(this.context).getCard(aid)) == null) {
            // Reached when the TA has no card for the aid. The lookup in the condition above is
            // also what fills taCardInfo for every later step.
            LogC.error(TAG, "CloudTransferOutTrafficCardSAOperator transferOut, empty taInfo");
            throw new TrafficCardOperateException(99, 99, "2199", "CloudTransferOutTrafficCardSAOperator transferOut, empty taInfo", null);
        }
    }

    public final void updateTaCardInfoStatus(TACardInfo tACardInfo, int status, HianalyticsSceneInfo hianalyticsSceneInfo) throws TrafficCardOperateException {
        // The error code comes from the scene's event id. For example, "Wallet_Backup_Delete"
        // becomes "Wallet_Backup_Delete001".
        this.errorCode = hianalyticsSceneInfo.getEventId() + "001";
        try {
            // The TA is updated first. If it throws, neither tACardInfo nor cardStatus changes.
            WalletTaManager.getInstance(this.context).updateCardStatus(tACardInfo.getCardId(), status);
            tACardInfo.setCardStatus(status);
        } catch (WalletTaException.WalletTaCardNotExistException e2) {
            LogC.error(TAG, "CloudTransferOutTrafficCardSAOperator updateTaCardInfoStatus, WalletTaCardNotExistException");
            this.reportCode = String.valueOf(99);
            hianalyticsReport(hianalyticsSceneInfo, "CloudTransferOutTrafficCardSAOperator updateTaCardInfoStatus, WalletTaCardNotExistException", 99, this.reportCode, "-1", this.errorCode);
            throw new TrafficCardOperateException(99, 99, "2199", "CloudTransferOutTrafficCardSAOperator updateTaCardInfoStatus, WalletTaCardNotExistException", null);
        } catch (WalletTaException.WalletTaSystemErrorException e3) {
            LogC.error(TAG, "CloudTransferOutTrafficCardSAOperator updateTaCardInfoStatus, WalletTaSystemErrorException");
            this.reportCode = String.valueOf(99);
            hianalyticsReport(hianalyticsSceneInfo, "CloudTransferOutTrafficCardSAOperator updateTaCardInfoStatus, WalletTaSystemErrorException", 99, this.reportCode, "-1", this.errorCode);
            throw new TrafficCardOperateException(99, 99, "2199", "CloudTransferOutTrafficCardSAOperator updateTaCardInfoStatus, WalletTaSystemErrorException", null);
        }
        LogC.info(TAG, "CloudTransferOutTrafficCardSAOperator updateTaCardInfoStatus.");
        // Runs only after a successful TA update. It clears the default flag and deactivates the
        // card if it is selected.
        checkActivatedStatus(tACardInfo);
        this.cardStatus = status;
    }

    /**
     * Same order shape as queryPayOrder, plus the event source. It creates the order rather than
     * querying it.
     */
    public final TaskResult<TrafficOrder> applyOrder() {
        ApplyOrderInfo applyOrderInfo = new ApplyOrderInfo(10, 0, 0);
        applyOrderInfo.setEventId(this.transferEvent.getEventId());
        applyOrderInfo.setOperateType(2);
        applyOrderInfo.setSource(this.transferEvent.getSource());
        return new ApplyPayOrderOperator(this.context, this.issuerInfo, applyOrderInfo, null).applyPayOrder();
    }

    /**
     * Only the needCardBackUpData issuers get extra data, and it is built from the MAC1 command
     * list. The isBeijingCard ids get the full MOC JSON. The others get a two-key JSON of the last
     * command and its response. A failed MAC1 read is only logged, and the request is sent without
     * the data.
     */
    public final void createCardBackUpData(HianalyticsSceneInfo hianalyticsSceneInfo, TransferOutRequest transferOutRequest) throws TrafficCardOperateException {
        LogC.info(TAG, "createCardBackUpData" + this.issuerInfo.getName());
        if (needCardBackUpData()) {
            AppletCardResult<ApduCommandList> result = AppletInfoApiFactory.getInstance(this.context).readMac1Commands(this.issuerInfo.getAid(), this.issuerInfo.getProductId());
            if (result.getResultCode() == 0 && result.getData() != null && result.getData().getCommands() != null && !result.getData().getCommands().isEmpty()) {
                if (!"t_ls_beijing".equals(this.taCardInfo.getIssuerId()) && !"90000028".equals(this.taCardInfo.getIssuerId())) {
                    JSONObject jsonObject = new JSONObject();
                    List<ApduCommand> commands = result.getData().getCommands();
                    // Only the last command of the list is used.
                    ApduCommand apduCommand = commands.get(commands.size() - 1);
                    String initForLoadCmd = apduCommand.getApdu();
                    // The response data and the status word are joined into one string.
                    String initForLoadResponse = apduCommand.getRapdu() + apduCommand.getSw();
                    try {
                        jsonObject.put("InitForLoadCmd", initForLoadCmd);
                        jsonObject.put("InitForLoadResponse", initForLoadResponse);
                    } catch (JSONException e2) {
                        LogC.info(TAG, "buildBeijingCardTransOutInfo cardBackUpData has some Exception");
                    }
                    // The card data travels in the request's amount field as a JSON string. A
                    // JSONException leaves the object partly filled, and it is still sent.
                    transferOutRequest.setAmount(jsonObject.toString());
                } else {
                    createMocCardBackUpData(transferOutRequest, hianalyticsSceneInfo, result);
                }
            } else {
                LogC.warnLog(TAG, "ServerAccessTransferOut Get mac1 result fail.", false);
            }
        }
    }

    public final HianalyticsSceneInfo buildSceneInfo(int type, IssuerInfoItem issuerInfoItem) {
        // Type 1 maps to the order scene, 2 to backup and 3 to delete. Any other type gives an
        // empty event id. All three share the scene id "Wallet_Backup".
        HianalyticsSceneInfo sceneInfo = HianalyticsUtil.newSceneInfo(type != 1 ? type != 2 ? type != 3 ? "" : "Wallet_Backup_Delete" : "Wallet_Backup_Backup" : "Wallet_Backup_Order", issuerInfoItem.getIssuerId(), 0);
        sceneInfo.setSceneId("Wallet_Backup");
        if (this.transferEvent != null) {
            sceneInfo.setSource(this.transferEvent.getSource());
        }
        return sceneInfo;
    }

    public final void checkActivatedStatus(TACardInfo tACardInfo) {
        // The default flag is cleared on the object passed in and written back to the TA.
        if (tACardInfo.isDefaultCard()) {
            tACardInfo.setDefaultCard(false);
            WalletTaManager.getInstance(this.context).updateCardInfo(tACardInfo);
        }
        LogC.info(TAG, "CloudTransferOutTrafficCardSAOperator checkActivatedStatus begin");
        // Deactivation checks the field taCardInfo, not the parameter. Every caller here passes
        // the field, so both are the same object.
        if (this.taCardInfo != null && this.taCardInfo.isSelected()) {
            LogC.info(TAG, "card activated status is :" + this.taCardInfo.isSelected());
            new CardActivationSwitch(this.context).deactivateCard(this.taCardInfo.getCardAid());
        }
    }

    /**
     * Returns the balance as a string, "" when the read fails but is allowed to be skipped, or
     * null when the "t_sh_01" read fails. Otherwise it throws 1723. Example: with isRetry false, a
     * failed applet read, and an issuer with no skip or local-check rule, it reports under
     * "Wallet_Backup_Check" and throws.
     */
    public final String readBalance(boolean isRetry) throws TrafficCardOperateException {
        String cardBalance;
        if (this.issuerInfo.getIssuerId().equals("t_sh_01")) {
            // For "t_sh_01", a failed read is reported through LogC and null is returned, whatever
            // isRetry is.
            QueryCardInfoResponse response = SPIServiceFactory.getFmService(this.context).queryCardInfo(2);
            if (response.getResultCode() != 0) {
                Map<String, String> map = new HashMap<>();
                String reason = "CloudTransferOutTrafficCardSAOperator transferOut, read balance failed ,is retry: " + isRetry;
                map.put("fail_reason", reason);
                map.put("fail_code", String.valueOf(response.getSubCode()));
                LogC.reportError(TAG, 907125789, map, reason, false, false);
                return null;
            }
            cardBalance = String.valueOf(response.getStatus()); // FMServiceImpl.queryCardInfo keeps the balance in status
        } else {
            // Other issuers read the balance from the applet with mode 2.
            AppletCardResult<CardInfo> result = TrafficAppletCardInfoReaderAdapter.getInstance(this.context).readCardInfo(this.issuerInfo.getAid(), this.issuerInfo.getProductId(), 2);
            if (result.getResultCode() == 0) {
                cardBalance = String.valueOf(result.getData().getBalance());
            } else if (IssuerInfoUtils.isSkipBalanceCheck(this.issuerInfo) || OperateUtil.isTransferOutIgnoreBalance(this.issuerInfo.getIssuerId()) || isRetry) {
                cardBalance = "";
            } else if (OperateUtil.isBackupLocalConditionCheck(this.issuerInfo.getIssuerId())) {
                LogC.info(TAG, "isBackupLocalConditionCheck is true, no need check");
                return "";
            } else {
                // The card is not moved when its balance cannot be read and no rule allows
                // skipping it.
                String message = "CloudTransferOutTrafficCardSAOperator transferOut, balance overdrawn. or read balance failed, is retry: " + isRetry;
                LogC.error(TAG, message);
                HianalyticsSceneInfo sceneInfo = HianalyticsUtil.newSceneInfo("Wallet_Backup_Check", this.issuerInfo.getIssuerId(), 0);
                sceneInfo.setSceneId("Wallet_Backup");
                if (this.transferEvent != null) {
                    sceneInfo.setSource(this.transferEvent.getSource());
                }
                this.reportCode = String.valueOf(result.getResultCode());
                hianalyticsReport(sceneInfo, message, result.getResultCode(), this.reportCode, "-1", "Wallet_Backup_Check001");
                throw new TrafficCardOperateException(1723, 1723, "2199", message, null);
            }
        }
        return cardBalance;
    }

    // deletes a card left over from an earlier transfer that already reached the cloud
    public boolean retryDeleteIfTransferred(String cplc, HianalyticsSceneInfo hianalyticsSceneInfo) throws TrafficCardOperateException {
        // Covers statuses 22, 122 and 0, and status 15 when the issuer supports clean space. The
        // shortcut is taken only when no pay order exists and the cloud already lists the card.
        // Otherwise it returns false, and transferOut continues normally.
        if (Arrays.asList(22, 122, 0).contains(this.cardStatus)
                || IssuerInfoUtils.isCleanSpaceSupported(this.context, this.taCardInfo.getIssuerId()) && this.cardStatus == 15) {
            try {
                // queryPayOrder runs first. A non-null order skips the cloud lookup entirely.
                if (queryPayOrder() == null && isCardTransferedCloud(ServerAccessOperatorUtils.getCardNum(this.taCardInfo, this.context), cplc)) {
                    // On the clean-space path the card is uninstalled first. Its TA record is then
                    // removed without the extra abnormal-scene report.
                    if (cleanSpaceIfNeeded(hianalyticsSceneInfo)) {
                        updateTaAndReport(this.taCardInfo.getCardAid(), hianalyticsSceneInfo, true);
                        return true;
                    }
                    // Other statuses only remove the TA record and refresh RF. No uninstall runs
                    // here.
                    updateTaAndReport(this.taCardInfo.getCardAid(), hianalyticsSceneInfo, true);
                    hianalyticsReport(hianalyticsSceneInfo, "CloudTransferOutTrafficCardSAOperator delete success, but scene is abnormal, trafficOrder is null", 0, "0", null, "0");
                    return true;
                }
            } catch (TrafficCardOperateException e2) {
                // Any failure inside, including from updateTaAndReport or the uninstall, is
                // reported again and rethrown with "2101".
                LogC.warnLog(TAG, "Retry transferout exception." + e2.getErrorCode(), false);
                int errorCode = e2.getErrorCode();
                hianalyticsReport(hianalyticsSceneInfo, "CloudTransferOutTrafficCardSAOperator retry delete ta fail.", errorCode, "0", "001", "0");
                throw new TrafficCardOperateException(errorCode, errorCode, "2101", "CloudTransferOutTrafficCardSAOperator retry delete ta fail.", null);
            }
        }
        return false;
    }

    public boolean isBackupSuccess() {
        int status = this.cardStatus;
        return status == 22 || status == 122;
    }

    /**
     * && binds tighter than ||. Codes other than 0 and 1003 fail, and so does a null order
     * whatever the code. Example: code 1003 with an order is not a failure.
     */
    public boolean isApplyOrderFailed(TaskResult<TrafficOrder> taskResult, TrafficOrder trafficOrder) {
        return taskResult.getCode() != 0 && taskResult.getCode() != 1003 || trafficOrder == null;
    }

    /**
     * Whether the query returned any card status item. The item list alone decides: the response's
     * count is text that the parser need not fill.
     */
    public boolean hasCardStatusItems(CardStatusQueryResponse response) {
        List<CardStatusItem> items = response.getCardStatusItems();
        return items != null && !items.isEmpty();
    }

    public boolean isCardNumInvalid(String cardNum) {
        if (TextUtils.isEmpty(cardNum)) {
            // An empty number is invalid unless the card has an isBeijingCard id. Those cards can
            // still be matched in the cloud by issuer. A non-empty number is always valid.
            if (this.taCardInfo == null || !"t_ls_beijing".equals(this.taCardInfo.getIssuerId()) && !"90000028".equals(this.taCardInfo.getIssuerId())) {
                return true;
            }
        }
        return false;
    }

    public boolean needBackup() {
        int status = this.cardStatus;
        return status == 15 || status == 115;
    }

    public final void createMocCardBackUpData(TransferOutRequest transferOutRequest, HianalyticsSceneInfo hianalyticsSceneInfo, AppletCardResult<ApduCommandList> appletCardResult) throws TrafficCardOperateException {
        LogC.infoLog(TAG, "CloudTransferOutTraffic createCardBackUpData start.", false);
        fillMocCardBackUpData(transferOutRequest, getBeijingLogicCardNum(), hianalyticsSceneInfo, appletCardResult);
    }

    /**
     * Applies for a transfer order and stamps the pay times. A failed apply throws 1724 when the
     * result code is 1101 and 1720 otherwise, keeping the original code, sub-code and error info.
     * A missing order id throws 10.
     */
    public final TrafficOrder createOrder() throws TrafficCardOperateException {
        this.timeRecord.setPayStartTime(System.currentTimeMillis());
        TaskResult<TrafficOrder> result = applyOrder();
        TrafficOrder order = result.getData();
        HianalyticsSceneInfo sceneInfo = buildSceneInfo(1, this.issuerInfo);
        if (isApplyOrderFailed(result, order)) {
            String str = "CloudTransferOutTrafficCardSAOperator transferOut, apply order failed." + result.getMessage();
            this.detailCode = "-1";
            this.errorCode = "Wallet_Backup_Order001";
            this.reportCode = String.valueOf(result.getCode());
            int code = result.getCode() == 1101 ? 1724 : 1720;
            hianalyticsReport(sceneInfo, str, code, this.reportCode, this.detailCode, this.errorCode);
            throw new TrafficCardOperateException(code, result.getCode(), result.getSubCode(), "2101", str, null, result.getErrorInfo());
        }
        // Safe to call here because isApplyOrderFailed has already rejected a null order.
        String orderId = getOrderId(order);
        if (orderId != null) {
            sceneInfo.setOrderNumber(orderId);
            order.setOrderId(orderId);
            hianalyticsReport(sceneInfo, "CloudTransferOutTrafficCardSAOperator get order success: orderId=" + orderId, result.getCode(), this.reportCode, null, this.errorCode);
            this.timeRecord.setPayEndTime(System.currentTimeMillis());
            return order;
        }
        // Reached when neither the apply order nor any queried order of type "10" gives an id.
        this.detailCode = "-1";
        this.errorCode = "Wallet_Backup_Order001";
        this.reportCode = "-1";
        hianalyticsReport(sceneInfo, "CloudTransferOutTrafficCardSAOperator transferOut err, get orderID err.", 10, "-1", "-1", "Wallet_Backup_Order001");
        throw new TrafficCardOperateException(10, 10, "2101", "CloudTransferOutTrafficCardSAOperator transferOut err, get orderID err.", null);
    }

    public final void reportBackupFailure(int code, HianalyticsSceneInfo hianalyticsSceneInfo, String message) throws TrafficCardOperateException {
        this.detailCode = "-1";
        this.errorCode = "Wallet_Backup_Backup001";
        // The translated sub-code is used both as the reported result code and as the exception's
        // sub-code.
        int errorSubCode = ErrorTranslateUtil.translate(ERROR_MODULE_TRANSFER_OUT, code);
        this.reportCode = String.valueOf(errorSubCode);
        hianalyticsReport(hianalyticsSceneInfo, message, 1721, this.reportCode, this.detailCode, this.errorCode);
        throw new TrafficCardOperateException(1721, code, errorSubCode, "2102", message, "");
    }

    public void updateCardStatusByOrder(HianalyticsSceneInfo hianalyticsSceneInfo, HianalyticsSceneInfo hianalyticsSceneInfo2, TrafficOrder trafficOrder) throws TrafficCardOperateException {
        // Status 2 reads the balance with isRetry false, so a failed read can throw 1723 here. It
        // then marks the card as pending with the backup scene.
        if (this.cardStatus == 2) {
            this.balance = readBalance(false);
            int pendingStatus = isBeijingCard(this.taCardInfo) ? 115 : 15;
            this.cardStatus = pendingStatus;
            updateTaCardInfoStatus(this.taCardInfo, pendingStatus, hianalyticsSceneInfo);
            return;
        }
        // The order status decides the next step. "1001" marks the card pending, and "1002" marks
        // it backed up under the delete scene. Any other value, or null, leaves cardStatus
        // unchanged. Example: an isBeijingCard id with "1002" becomes 122, so transferOut skips
        // the backup and only uninstalls.
        String status = getOrderStatus(trafficOrder);
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("1001")) {
                int pendingStatus = isBeijingCard(this.taCardInfo) ? 115 : 15;
                this.cardStatus = pendingStatus;
                updateTaCardInfoStatus(this.taCardInfo, pendingStatus, hianalyticsSceneInfo);
            } else if (status.equals("1002")) {
                // Uses the delete scene because the next step for a backed-up card is the
                // uninstall.
                int backupStatus = isBeijingCard(this.taCardInfo) ? 122 : 22;
                this.cardStatus = backupStatus;
                updateTaCardInfoStatus(this.taCardInfo, backupStatus, hianalyticsSceneInfo2);
            }
        }
    }

    public final void handleTransferOutResponse(HianalyticsSceneInfo hianalyticsSceneInfo, String cplc, HianalyticsSceneInfo deleteSceneInfo, TransferOutRequest transferOutRequest, TransferOutResponse transferOutResponse) throws TrafficCardOperateException {
        boolean isRetry;
        TransferOutResponse response;
        // Result 4309 triggers exactly one resend of the same request. Only the second response is
        // judged after that.
        if (transferOutResponse.getResultCode() == 4309) {
            LogC.debug(TAG, "CloudTransferOutTrafficCardSAOperator. transOut again");
            response = SPIServiceFactory.getServerAccessService(this.context).transferOut(transferOutRequest);
            isRetry = true;
        } else {
            isRetry = false;
            response = transferOutResponse;
        }
        int resultCode = response.getResultCode();
        int errorSubCode = getErrorSubCode(response);
        // On success the card moves to 22/122. This is what makes isBackupSuccess true back in
        // transferOut.
        if (resultCode == 0) {
            this.timeRecord.setBackupEndTime(System.currentTimeMillis());
            hianalyticsReport(hianalyticsSceneInfo, "CloudTransferOutTrafficCardSAOperator backup success, is retry: " + isRetry, resultCode, this.reportCode, null, "0");
            int backupStatus = isBeijingCard(this.taCardInfo) ? 122 : 22;
            this.cardStatus = backupStatus;
            updateTaCardInfoStatus(this.taCardInfo, backupStatus, deleteSceneInfo);
            return;
        }
        String message = "CloudTransferOutTrafficCardSAOperator. transOut failed. result : " + resultCode + ", is retry: " + isRetry;
        LogC.warn(TAG, message);
        String reportMessage = message + ",msg:" + response.getResultDesc();
        this.detailCode = "-1";
        this.errorCode = "Wallet_Backup_Backup001";
        this.reportCode = String.valueOf(resultCode);
        // A non-empty code from QueryDicsUtil wins over the translated sub-code. The balance-empty
        // message overrides both.
        String dicsCode = QueryDicsUtil.getInstance().getResultCode("nfc.transcard.backup", response, this.taCardInfo.getCardAid(), cplc);
        if (response.getResultDesc().contains(BALANCE_EMPTY_MSG)) {
            dicsCode = BALANCE_EMPTY_ERROR_CODE;
        }
        int subCode = !TextUtils.isEmpty(dicsCode) ? TransportNumberUtil.parseInt(dicsCode) : errorSubCode;
        // Every failure is reported and thrown as internal code 1721 with "2102".
        hianalyticsReport(hianalyticsSceneInfo, reportMessage, 1721, this.reportCode, this.detailCode, this.errorCode);
        throw new TrafficCardOperateException(1721, resultCode, subCode, "2102", reportMessage, null, response.getErrorInfo());
    }

    /**
     * str is the order number and str2 the source. str3 goes to uninstall, and str4 goes to the
     * operator's constructor. The uninstall is tried once and retried once, but only when it
     * throws. The order is then queried again, and the TA record is removed only when the order
     * status is "1003".
     */
    public final void uninstallCard(HianalyticsSceneInfo hianalyticsSceneInfo, String str, String str2, String str3, String str4) throws TrafficCardOperateException {
        hianalyticsSceneInfo.setOrderNumber(str);
        this.timeRecord.setNetworkStartTime(System.currentTimeMillis());
        UninstallTrafficCardSAOperator uninstallTrafficCardSAOperator = new UninstallTrafficCardSAOperator(this.context, this.issuerInfo, false, false, str, str4);
        this.detailCode = "-1";
        this.errorCode = "Wallet_Backup_Delete001";
        this.reportCode = String.valueOf(1722);
        boolean isUninstalled;
        try {
            // A false return is not retried. It only suppresses the final success report.
            isUninstalled = uninstallTrafficCardSAOperator.uninstall(str2, "cloud backup success and uninstall card", str3, null, null);
        } catch (TrafficCardOperateException e2) {
            LogC.warnLog(TAG, "CloudTransferOutTrafficCardSAOperator first uninstall have exception.", false);
            hianalyticsReport(hianalyticsSceneInfo, "CloudTransferOutTrafficCardSAOperator first uninstall failed: " + e2.getMessage(), 1722, this.reportCode, this.detailCode, this.errorCode);
            try {
                // If the retry also throws, the original codes are kept and the message code is
                // "3111".
                isUninstalled = retryUninstall(uninstallTrafficCardSAOperator);
            } catch (TrafficCardOperateException e3) {
                String message2 = "CloudTransferOutTrafficCardSAOperator retry uninstall failed: " + e3.getMessage();
                LogC.warnLog(TAG, "CloudTransferOutTrafficCardSAOperator UninstallTrafficCardSAOperator uninstall fail after retry.", false);
                hianalyticsReport(hianalyticsSceneInfo, message2, 1722, this.reportCode, this.detailCode, this.errorCode);
                throw new TrafficCardOperateException(1722, e3.getOriErrorCode(), e3.getOriErrorSubCode(), "3111", message2, null);
            }
        }
        // str is passed as queryNormalOrder's source-channel argument.
        QueryOrder queryOrder = queryNormalOrder(str, hianalyticsSceneInfo);
        if (queryOrder != null && "1003".equals(queryOrder.getStatus())) {
            this.timeRecord.setNetworkEndTime(System.currentTimeMillis());
            updateTaAndReport(this.taCardInfo.getCardAid(), hianalyticsSceneInfo, false);
            // For "t_sh_01" an FM-side uninstall follows, and its result replaces isUninstalled.
            if ("t_sh_01".equals(this.issuerInfo.getIssuerId())) {
                UninstallTrafficCardFMOperator fmOperator = new UninstallTrafficCardFMOperator(this.context, this.issuerInfo, false);
                try {
                    isUninstalled = fmOperator.uninstall("CardMove", "fm cloud backup success and uninstall card", "15");
                } catch (TrafficCardOperateException e4) {
                    String message = "CloudTransferOutTrafficCardSAOperator fm uninstall failed:" + e4.getMessage();
                    LogC.error(TAG, "CloudTransferOutTrafficCardSAOperator UninstallTrafficCardSAOperator error");
                    hianalyticsReport(hianalyticsSceneInfo, message, 1722, this.reportCode, this.detailCode, this.errorCode);
                    throw new TrafficCardOperateException(1722, 1722, "3111", message, null);
                }
            }
            if (isUninstalled) {
                hianalyticsReport(hianalyticsSceneInfo, "CloudTransferOutTrafficCardSAOperator delete success", 0, "0", null, "0");
            }
        } else {
            // A missing order or any other status is only reported. Nothing is thrown, and the TA
            // record stays.
            String reason = queryOrder == null ? "queryorder again and response is null" : "queryorder again and order status is " + queryOrder.getStatus();
            hianalyticsReport(hianalyticsSceneInfo, "CloudTransferOutTrafficCardSAOperator delete failed, " + reason, -1, null, "-1", "Wallet_Backup_Delete001");
        }
    }

    public final void fillMocCardBackUpData(TransferOutRequest transferOutRequest, String cardCode, HianalyticsSceneInfo hianalyticsSceneInfo, AppletCardResult<ApduCommandList> appletCardResult) throws TrafficCardOperateException {
        // Reads the card info with mode 256, which supplies the MOC JSON that the extra fields are
        // added to.
        AppletCardResult<CardInfo> cardInfoResult = TrafficAppletCardInfoReaderAdapter.getInstance(this.context).readCardInfo(this.issuerInfo.getAid(), this.issuerInfo.getProductId(), 256);
        if (cardInfoResult.getResultCode() != 0 || cardInfoResult.getData() == null) {
            String str = "ServerAccessTransferOut MOC get info by apdu fail, resultcode is " + cardInfoResult.getResultCode();
            LogC.warnLog(TAG, str, false);
            // reportBackupFailure always throws, so the code below only runs when the read
            // succeeded and returned data.
            reportBackupFailure(cardInfoResult.getResultCode(), hianalyticsSceneInfo, str);
        }
        JSONObject backUpData = cardInfoResult.getData().getMocCardInfoJson();
        // A missing MOC JSON also throws 1721 through reportBackupFailure.
        if (backUpData == null) {
            LogC.warnLog(TAG, "CloudTransferOutTrafficCardSAOperator bjMoccardInfo is null", false);
            reportBackupFailure(1721, hianalyticsSceneInfo, "CloudTransferOutTrafficCardSAOperator bjMoccardInfo is null");
        }
        // The caller has already checked that the command list is non-empty, so the last element
        // exists.
        List<ApduCommand> commands = appletCardResult.getData().getCommands();
        ApduCommand apduCommand = commands.get(commands.size() - 1);
        String initForLoadCmd = apduCommand.getApdu();
        String initForLoadResponse = apduCommand.getRapdu() + apduCommand.getSw();
        // SEID is taken from fixed positions of the CPLC
        String seId = "";
        // Example: a 36-character CPLC gives 4 + 16 = 20 characters. A shorter or empty CPLC
        // leaves SEID empty.
        if (!StringUtil.isEmpty(transferOutRequest.getCplc(), true) && transferOutRequest.getCplc().length() >= 36) {
            seId = transferOutRequest.getCplc().substring(0, 4) + transferOutRequest.getCplc().substring(20, 36);
        }
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        String deviceId = PhoneDeviceUtil.getDeviceId(16);
        try {
            backUpData.put("PKID", 2);
            backUpData.put("CardCode", cardCode);
            backUpData.put("SEID", seId);
            // Fourteen digits of the current local time.
            backUpData.put("TxnTime", TimeUtil.formatNow("yyyyMMddHHmmss"));
            backUpData.put("InitForLoadCmd", initForLoadCmd);
            backUpData.put("InitForLoadResponse", initForLoadResponse);
            backUpData.put("OemUserId", "TC0300" + userId);
            backUpData.put("DeviceId", deviceId);
            backUpData.put("ChannelCode", "0001");
            // Locale.US keeps the lowercasing independent of the device locale, for example the
            // dotless i under Turkish rules.
            backUpData.put("PhoneManufacturer", transferOutRequest.getPhoneManufacturer().toLowerCase(Locale.US));
            backUpData.put("PhoneModel", transferOutRequest.getDeviceModel());
            backUpData.put("IssueType", "KQ");
        } catch (JSONException e2) {
            LogC.infoLog(TAG, "ServerAccessTransferOut createCardBackUpData jsonException ", false);
        }
        LogC.infoLog(TAG, "ServerAccessTransferOut cardBackUpData." + backUpData.toString(), false);
        transferOutRequest.setAmount(backUpData.toString());
    }

    /**
     * Two issuer ids fetch the app code from the server through QueryAppCodeSAOperator. Others use
     * the stored value. queryNormalOrder and doTransferOut both call this, so those two issuers
     * make one query per call.
     */
    public final String getAppCode() {
        return !"90000029".equals(this.issuerInfo.getIssuerId()) && !"t_yt_lnt".equals(this.issuerInfo.getIssuerId()) ? this.issuerInfo.getAppCode()
                : new QueryAppCodeSAOperator(this.context).queryAppCode(this.issuerInfo.getIssuerId(), this.issuerInfo.getAid());
    }

    /**
     * Tries three sources in order: the logic card number from the applet, then the first 16
     * characters of the fpan when it has at least 16, then the face number from the server.
     * Example: a 19-character fpan yields its first 16 characters.
     */
    public final String getBeijingLogicCardNum() {
        String logicCardNum = ServerAccessOperatorUtils.getLogicCardNum(this.issuerInfo.getAid(), this.context);
        if (!StringUtil.isEmpty(logicCardNum, true)) {
            LogC.infoLog(TAG, "getBeijingLogicCardNum, The getLogicCardNum is " + logicCardNum, false);
            return logicCardNum;
        }
        if (this.taCardInfo != null) {
            String fpan = this.taCardInfo.getFpan();
            if (!StringUtil.isEmpty(fpan, true) && fpan.length() >= 16) {
                LogC.infoLog(TAG, "getBeijingLogicCardNum, The getFpanFour is " + logicCardNum, false);
                return fpan.substring(0, 16);
            }
        }
        String faceNum = ServerAccessOperatorUtils.getFaceNumFromServer(this.issuerInfo.getAid(), this.issuerInfo, this.context);
        LogC.infoLog(TAG, "getBeijingLogicCardNum, Get face number from server." + faceNum, false);
        return faceNum;
    }

    public final int getErrorSubCode(TransferOutResponse response) {
        LogC.info(TAG, "LocalApduResultCode is: " + response.getLocalApduResultCode());
        // A local APDU code of -1 maps to the issuer's lock-card error code, or to a fixed code
        // when the issuer id is missing.
        if (response.getLocalApduResultCode() == -1) {
            if (this.issuerInfo != null && this.issuerInfo.getIssuerId() != null) {
                return LockCardErrorUtils.getLockCardErrorCode(this.context, this.issuerInfo.getIssuerId());
            }
            LogC.info(TAG, "mInfo is null or empty");
            return 16116983;
        }
        // Result 4310 maps to a local translation, not to the server's original code.
        if (response.getResultCode() == 4310) {
            return ErrorTranslateUtil.translateLocal(ERROR_MODULE_TRANSFER_OUT, 13010);
        }
        return ErrorTranslateUtil.translate(ERROR_MODULE_TRANSFER_OUT, response.getOriginResultCode());
    }

    /**
     * The trafficOrder must be non-null. The apply order's id wins. Otherwise the first queried
     * order of type "10" supplies it, and null means neither exists.
     */
    public final String getOrderId(TrafficOrder trafficOrder) {
        if (trafficOrder.getApplyOrder() != null) {
            return trafficOrder.getApplyOrder().getOrderId();
        }
        List<QueryOrder> orderList = trafficOrder.getQueryOrderList();
        if (orderList != null && orderList.size() > 0) {
            for (QueryOrder queryOrder : orderList) {
                if ("10".equals(queryOrder.getOrderType())) {
                    return queryOrder.getOrderId();
                }
            }
        }
        return null;
    }

    public final String getOrderStatus(TrafficOrder trafficOrder) {
        // Null-safe, unlike getOrderId. transferOut passes null whenever an existing order number
        // was given.
        if (trafficOrder == null) {
            return null;
        }
        // Follows the same lookup order as getOrderId: the apply order first, then the first
        // queried order of type "10".
        if (trafficOrder.getApplyOrder() != null) {
            return trafficOrder.getApplyOrder().getOrderStatus();
        }
        List<QueryOrder> orderList = trafficOrder.getQueryOrderList();
        if (orderList != null && !orderList.isEmpty()) {
            for (QueryOrder queryOrder : orderList) {
                if ("10".equals(queryOrder.getOrderType())) {
                    return queryOrder.getStatus();
                }
            }
        }
        return null;
    }

    public final void hianalyticsReport(HianalyticsSceneInfo hianalyticsSceneInfo, String message, int internalCode, String reportResultCode, String reportDetailCode, String reportErrorCode) {
        // The end time is set before reporting, so the report covers the scene up to this call. A
        // null scene only changes the log line below.
        HianalyticsUtil.updateEndTime(hianalyticsSceneInfo);
        HianalyticsUtil.report(hianalyticsSceneInfo, reportErrorCode, internalCode, reportResultCode, message, reportDetailCode);
        if (hianalyticsSceneInfo != null) {
            LogC.info(TAG, "CloudTransferOutTrafficCardSAOperator hianalyticsReport, reportEventInfo has been used, internalCode: " + internalCode + ", eventId:" + hianalyticsSceneInfo.getEventId());
        } else {
            LogC.info(TAG, "CloudTransferOutTrafficCardSAOperator hianalyticsReport, sceneInfo is null");
        }
    }

    /**
     * Returns false without a network call when the card number is invalid. Otherwise it queries
     * the cloud with type "2" by CPLC and returns true on the first matching item. A non-zero
     * return code or an empty item list gives false.
     */
    public boolean isCardTransferedCloud(String cardNum, String cplc) {
        LogC.infoLog(TAG, "CloudTransferOutTrafficCardSAOperator isCardTransferedCloud start.", false);
        if (isCardNumInvalid(cardNum)) {
            LogC.debugLog(TAG, "Return as cardnum is null.", false);
            return false;
        }
        LogC.info(TAG, "CloudTransferOutTrafficCardSAOperator transferOut begin. mCardStatus 5  ");
        CardStatusQueryRequest request = new CardStatusQueryRequest();
        request.setCplc(cplc);
        request.queryType = "2";
        LogC.info(TAG, "CloudTransferOutTrafficCardSAOperator transferOut begin. mCardStatus 6  ");
        CardStatusQueryResponse response = ServerServiceFactory.createCardServer(this.context, null).queryCardStatus(request);
        boolean isTransfered = false;
        if (response.returnCode == 0) {
            LogC.info(TAG, "CloudTransferOutTrafficCardSAOperator transferOut begin. mCardStatus 7  ");
            if (hasCardStatusItems(response)) {
                for (CardStatusItem item : response.getCardStatusItems()) {
                    // An issuer pairing can count as a match even when the card numbers differ or
                    // the local number is empty.
                    if (this.taCardInfo != null && "t_sh_01".equals(this.taCardInfo.getIssuerId()) && "t_fdw_shanghai".equals(item.getIssuerId())) {
                        LogC.debugLog(TAG, "Find new shanghai card in cloud.", false);
                        isTransfered = true;
                        break;
                    }
                    if (this.taCardInfo != null && ("t_ls_beijing".equals(this.taCardInfo.getIssuerId()) || "90000028".equals(this.taCardInfo.getIssuerId()))
                            && "t_hg_beijing_mot".equals(item.getIssuerId())) {
                        LogC.debugLog(TAG, "Find new mot card in cloud.", false);
                        isTransfered = true;
                        break;
                    }
                    // This is a substring test, not equality. Example: a cardNum of "12345678"
                    // matches an item number of "5678".
                    if (cardNum.contains(item.getCardNum())) {
                        isTransfered = true;
                        break;
                    }
                }
            }
        }
        LogC.infoLog(TAG, "CloudTransferOutTrafficCardSAOperator isCardTransferedCloud end, return " + isTransfered, false);
        return isTransfered;
    }
}
