/*
 * Restores a transit card onto this device from a cloud transfer order, then moves its TA card
 * record to an available state. cloudTransferIn is the entry point: it checks the issuer, the
 * order and the CPLC read at construction, then branches on the order status. For "1101" it calls
 * the server transfer-in, writes the returned card numbers and package into the TA record, and
 * runs transferInCard. For "1102" it skips the server call and only activates the card and updates
 * the TA record. Each outcome is reported through analytics scene infos built by createSceneInfo,
 * and each failure is thrown as TrafficCardOperateException.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.QueryDicsUtil;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.lostmanager.report.ReportCardStatusTask;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.ErrorInfoUtil;
import com.huawei.nfc.carrera.ui.bus.util.ErrorTranslateUtil;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceSecurityOperator;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ActivatedRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.CloudTransferInRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.CloudTransferInResponse;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.util.CardNumUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Map;

public class CloudTransferInOperator {
    public static final String TAG = "serveraccess.CloudTransferInOperator";

    /**
     * Module number passed to ErrorTranslateUtil by getErrorCode, so failure codes from this
     * operator carry 251 as their module part.
     */
    public static final int moduleId = 251;

    public IssuerInfoItem issuerInfo;

    public TransferOrder transferOrder;

    public Context context;

    public String cplc;

    /**
     * Shared singleton; this class only stamps the transfer end time, and only after a successful
     * server transfer-in.
     */
    public TimeRecord timeRecord = TimeRecord.getInstance();

    public WalletCardInfoDBManager cardInfoDbManager;

    /**
     * The CPLC is read once here and reused by every request. An empty value does not fail here;
     * cloudTransferIn rejects it later with code 2299.
     */
    public CloudTransferInOperator(Context context, IssuerInfoItem issuerInfoItem,
            TransferOrder transferOrder) {
        this.context = context;
        this.issuerInfo = issuerInfoItem;
        this.transferOrder = transferOrder;
        this.cplc = ESEInfoManager.getInstance(this.context).queryCplc();
        this.cardInfoDbManager = WalletCardInfoDBManager.getInstance(this.context);
    }

    public String cloudTransferIn() throws TrafficCardOperateException {
        LogC.k(TAG, "CloudTransferInOperator cloudTransferIn begin");
        // Checked first because createSceneInfo and every later step dereference both fields.
        if (this.issuerInfo == null || this.transferOrder == null) {
            throw new TrafficCardOperateException(10, 10, "2299",
                    "CloudTransferInOperator transferIn, param is null.", null);
        }

        String aid = this.issuerInfo.getAid();
        String issuerId = this.issuerInfo.getIssuerId();
        String productId = this.issuerInfo.getAppletAid();
        String orderId = this.transferOrder.getOrderId();
        // The message logs only whether each value was empty, never the values themselves, so the
        // log holds no card identifiers.
        if (StringUtil.isEmpty(true, new String[] {aid, issuerId, productId, this.cplc, orderId})) {
            String reason = "CloudTransferInOperator cloudTransferIn, param error. aid is null = "
                    + TextUtils.isEmpty(aid) + ", issuerId is null =" + TextUtils.isEmpty(issuerId)
                    + ", productId is null =" + TextUtils.isEmpty(productId) + ", cplc is null ="
                    + TextUtils.isEmpty(this.cplc) + ", orderId is null =" + TextUtils.isEmpty(orderId);
            LogC.e(TAG, reason);
            throw new TrafficCardOperateException(10, 10, "2299", reason, null);
        }

        // Two scene infos are kept apart. Event 1 covers the server restore and event 2 the TA
        // update and activation. Both carry the order id so the reports can be matched.
        HianalyticsSceneInfo cloudTransInfo = createSceneInfo(1);
        cloudTransInfo.setOrderId(orderId);
        HianalyticsSceneInfo updateEventInfo = createSceneInfo(2);
        updateEventInfo.setOrderId(orderId);

        String logicCardNo = "";
        // Status "1101" runs the full path: server transfer-in, then activation and TA update
        // inside doCloudTransferIn.
        if ("1101".equals(this.transferOrder.getStatus())) {
            logicCardNo = doCloudTransferIn(orderId, issuerId, aid, cloudTransInfo, updateEventInfo);
        } else if ("1102".equals(this.transferOrder.getStatus())) {
            if ((WalletTaManager.getInstance(this.context).getCardByAid(aid) != null) && this.issuerInfo.isNeedActivate()) {
                return transferInCard(updateEventInfo);
            } else {
                // No activation is needed here. getCardNum throws 1105 when the logical number is
                // empty, so logicCardNo read next is non-empty.
                HianalyticsUtil.initSceneInfo(updateEventInfo);

                Map<String, String> cardNumInfo = getCardNum(this.issuerInfo, null, updateEventInfo);
                logicCardNo = cardNumInfo.get("logicCardNo");
                int isSuccess = updateTaInfo(this.issuerInfo, cardNumInfo);
                // updateTaInfo returns 99 when the TA has no card or a prepaid card lacks a
                // logical number. That value becomes both codes of the thrown exception, with type
                // "2203".
                if (0 != isSuccess) {
                    String str = "CloudTransferInOperator no need activated updateTaInfo exception: " + isSuccess
                            + ", End4cardNum= " + CardNumUtil.getLastFourDigits(logicCardNo);
                    LogC.e(TAG, str);
                    hianalyticsReport(updateEventInfo, str, isSuccess, String.valueOf(isSuccess), "-1",
                        "Wallet_Restore_Update001");
                    throw new TrafficCardOperateException(isSuccess, isSuccess, "2203", str, null);
                }
                hianalyticsReport(updateEventInfo,
                    "CloudTransferInOperator cloudTransferIn update card status success, End4cardNum= "
                        + CardNumUtil.getLastFourDigits(logicCardNo),
                    isSuccess, String.valueOf(isSuccess), null, "0");
            }

        } else {
            // Any other status fails with 1750. No card number is known yet, so an empty string is
            // masked for the log.
            StringBuilder err2203 = new StringBuilder();
            err2203.append("CloudTransferInOperator transOrder status=");
            err2203.append(this.transferOrder.getStatus());
            err2203.append(" error, End4cardNum= ");
            err2203.append(CardNumUtil.getLastFourDigits(""));
            String errMsg = err2203.toString();
            LogC.a(TAG, errMsg);
            hianalyticsReport(updateEventInfo, errMsg, 1750, String.valueOf(1750), "-1",
                    "Wallet_Restore_Restore001");
            throw new TrafficCardOperateException(1750, 1750, "2203", errMsg, null);
        }
        // Runs only after the "1101" path or the non-activation "1102" path has succeeded; every
        // failure above throws before reaching it.
        PromoCardOperate.deletePromoItem(issuerId);
        return logicCardNo;
    }

    /**
     * Reads the applet card numbers before anything else, so a missing logical number fails with
     * 1105 before any activation request is sent. Activation runs only when the issuer requires it
     * and the TA holds a card for the AID. The TA record is then updated, and no-prepay card lists
     * are refreshed. Returns the applet's logical number.
     */
    public final String transferInCard(HianalyticsSceneInfo reportEventInfo) throws TrafficCardOperateException {
        String aid = this.issuerInfo.getAid();
        String issuerId = this.issuerInfo.getIssuerId();

        Map<String, String> cardNumInfo = getCardNum(this.issuerInfo, null, reportEventInfo);
        String logicCardNo = cardNumInfo.get("logicCardNo");

        if (this.issuerInfo.isNeedActivate()) {
            // A separate scene info is used so the activation result is reported as its own event
            // and reportEventInfo stays free for the final update report.
            HianalyticsSceneInfo activatedReportEventInfo = HianalyticsUtil.createSceneInfo("Wallet_Restore_Update", issuerId, 0);
            activatedReportEventInfo.setSceneId("Wallet_Restore");
            HianalyticsUtil.initSceneInfo(activatedReportEventInfo);
            BaseCardInfo taCardInfo = WalletTaManager.getInstance(this.context).getCardByAid(aid);
            if (taCardInfo != null) {
                // The TA write is skipped when the status is already 30. Both TA failure types map
                // to code 28, so callers cannot tell them apart by code.
                if (taCardInfo.getCardStatus() != 30) {
                    try {
                        WalletTaManager.getInstance(this.context).updateCardStatus(aid, 30);

                    } catch (WalletTaException.WalletTaCardNotExistException walletTaCardNotExistException) {
                        LogC.e(TAG,
                                "CloudTransferInOperator transIn, set cardstatus fail because ta not existed");

                        throw new TrafficCardOperateException(28, 28, "2203",
                                "CloudTransferInOperator transIn, set cardstatus fail because ta not existed", null);

                    } catch (WalletTaException.WalletTaSystemErrorException walletTaSystemErrorException) {
                        LogC.e(TAG, "CloudTransferInOperator transIn, set cardstatus fail because ta system error");

                        throw new TrafficCardOperateException(28, 28, "2203",
                                "CloudTransferInOperator transIn, set cardstatus fail because ta system error", null);
                    }
                }
                // Uses the CPLC captured in the constructor, not a fresh read.
                ActivatedRequest request = new ActivatedRequest(issuerId, aid, this.cplc, PhoneDeviceUtil.getDeviceModel(),
                        ProductConfigUtil.getProductVersion());

                BaseResponse response = SPIServiceFactory.getServerAccessService(this.context).activate(request, this.issuerInfo);
                // The APDU error and transaction id are copied before the result check, so the
                // failure report below includes them.
                activatedReportEventInfo.setApduError(response.getApduError());

                activatedReportEventInfo.setTransactionId(response.getTransactionId());

                if (response.getResultCode() != 0) {
                    String err = "CloudTransferInOperator activated error: " + response.getResultDesc()
                            + ", End4cardNum= " + CardNumUtil.getLastFourDigits(logicCardNo);
                    HianalyticsUtil.reportScene(activatedReportEventInfo, "Wallet_001008001", 28,
                            String.valueOf(response.getResultCode()), err, "-1");

                    // The first code is fixed at 28 for any activation failure, and the second
                    // carries the server's result code.
                    throw new TrafficCardOperateException(28, response.getResultCode(), "2203", err, null);
                }
                LogC.a(TAG, "CloudTransferInOperator activated success");
                HianalyticsUtil.reportScene(activatedReportEventInfo, "0", 0, "0", "activated cloudTransIn TrafficCard",
                        null);
            }
        }

        // reportEventInfo is initialised only now, after activation, just before the TA update it
        // reports on.
        HianalyticsUtil.initSceneInfo(reportEventInfo);
        int isSuccess = updateTaInfo(this.issuerInfo, cardNumInfo);
        if (0 != isSuccess) {
            LogC.e(TAG, "CloudTransferInOperator activated updateTaInfo error");
            throw new TrafficCardOperateException(isSuccess, isSuccess, "2203",
                    "CloudTransferInOperator activated updateTaInfo error", null);
        }

        // No-prepay cards also trigger a refresh of the traffic card list after the TA write
        // succeeds.
        if (IssuerInfoUtils.isNoPrePayCard(this.issuerInfo)) {
            NoPrePayCardUtil.refreshTrafficCardList();
        }
        hianalyticsReport(reportEventInfo,
            "CloudTransferInOperator cloudTransferIn update card status success, End4cardNum= "
                + CardNumUtil.getLastFourDigits(logicCardNo),
            isSuccess, String.valueOf(isSuccess), null, "0");

        return logicCardNo;
    }

    /**
     * Maps 1 to the restore event and 2 to the update event; any other value leaves the event id
     * empty. The issuer id, transfer number and business order id are attached to every scene
     * info.
     */
    public final HianalyticsSceneInfo createSceneInfo(int hianalyticsEvent) {
        String eventId = "";
        switch (hianalyticsEvent) {
            case 1: {
                eventId = "Wallet_Restore_Restore";
                break;
            }
            case 2:
                eventId = "Wallet_Restore_Update";
                break;
            default:
                break;
        }

        HianalyticsSceneInfo eventInfo = HianalyticsUtil.createSceneInfo(eventId, this.issuerInfo.getIssuerId(), 0);
        eventInfo.setSceneId("Wallet_Restore");
        eventInfo.setOrderNumber(this.transferOrder.getTransferNo());
        eventInfo.setPayOrderNumber(this.transferOrder.getBizOrderId());
        return eventInfo;
    }

    /**
     * Reads the card numbers from the applet by AID and applet AID. The returned map always has a
     * non-empty "logicCardNo"; "faceCardNo" may be missing. On an empty logical number the failure
     * is reported first and then thrown with 1105 and type "1199", carrying errData and the scene
     * info.
     */
    public final Map<String, String> getCardNum(IssuerInfoItem info, String errData,
            HianalyticsSceneInfo reportEventInfo) throws TrafficCardOperateException {
        Map<String, String> cardNumInfo = BusCardNumUtil.getAppletCardNum(this.context, info.getAid(), info.getAppletAid());
        String logicCardNo = cardNumInfo.get("logicCardNo");
        if (TextUtils.isEmpty(logicCardNo)) {

            hianalyticsReport(reportEventInfo, "CloudTransferInOperator getCardNum, "
                    + "CardDownLoadTask getCardNum failed. ", 1105, String.valueOf(1105), "-1",
                    "Wallet_Restore_Update001");

            throw new TrafficCardOperateException(1105, 1105, "1199", "CardDownLoadTask getCardNum failed. ", errData,
                    reportEventInfo);
        }

        return cardNumInfo;
    }

    /**
     * Sends the transfer-in request and handles both outcomes. On success it stores the package,
     * runs transferInCard with activeReportEventInfo and returns the logical number. On failure it
     * may remove local card data, works out a user-facing error code and throws.
     */
    public final String doCloudTransferIn(String orderId, String issuerId, String aid,
            HianalyticsSceneInfo reportEventInfo, HianalyticsSceneInfo activeReportEventInfo)
            throws TrafficCardOperateException {
        CloudTransferInRequest request = new CloudTransferInRequest();
        request.setOrderId(orderId);
        request.setIssuerId(issuerId);
        request.setCplc(this.cplc);
        request.setAppletAid(aid);
        request.setSeChipManuFacturer(ProductConfigUtil.getProductVersion());
        request.setDeviceModel(PhoneDeviceUtil.getDeviceModel());
        request.setSn(PhoneDeviceUtil.getDeviceIdentifier(this.context));
        request.setPhoneManufacturer(PhoneDeviceUtil.getManufacturerName());

        // The first response's logical number is saved through OperateUtil before the result code
        // is checked, so this happens even when the call failed or is retried.
        CloudTransferInResponse cloudTransferInResponse = SPIServiceFactory.getServerAccessService(this.context).cloudTransferIn(request);
        HianalyticsUtil.initSceneInfo(reportEventInfo);
        LogC.k(TAG, "CloudTransferInOperator doCloudTransferIn personalize resultCode is "
                + cloudTransferInResponse.getResultCode());
        OperateUtil.saveOctopusInfo(this.context, this.issuerInfo, cloudTransferInResponse.getLogicCardNo());
        boolean isRetry = false;
        // Result 4309 triggers exactly one retry with the same request. The retry's response
        // replaces the first, and isRetry is added to the success report.
        if (cloudTransferInResponse.getResultCode() == 4309) {
            LogC.a(TAG, "CloudTransferInOperator run transferIn again");
            cloudTransferInResponse = SPIServiceFactory.getServerAccessService(this.context).cloudTransferIn(request);
            isRetry = true;
        }
        // TA card numbers are refreshed from the final response whatever its result code; empty
        // numbers in the response leave the stored ones unchanged.
        setTAInfoByResponse(cloudTransferInResponse);
        if (cloudTransferInResponse.getResultCode() == 0) {
            this.timeRecord.setTransferEndTime(System.currentTimeMillis());

            hianalyticsReport(reportEventInfo,
                    "CloudTransferInOperator cloud transferIn success, response message: "
                            + cloudTransferInResponse.getResultDesc() + ", is retry: " + isRetry + ", End4cardNum= "
                            + CardNumUtil.getLastFourDigits(""),
                    cloudTransferInResponse.getResultCode(), String.valueOf(cloudTransferInResponse.getResultCode()),
                    null, "0");

            // The server's source value becomes the TA package tag before transferInCard writes
            // the card status.
            updateTAPkg(cloudTransferInResponse.getSource());
            String logicCardNo = transferInCard(activeReportEventInfo);
            BusCardCommonUtil.reportCardOperation(this.context, -9999, 0, this.issuerInfo.getIssuerId(), this.issuerInfo.getAid(),
                    this.issuerInfo.getAppletAid());
            return logicCardNo;
        }
        // Starts from the translated code; a non-empty dictionary entry below takes its place.
        int errorCode = getErrorCode(cloudTransferInResponse);
        WalletCardInfoDBManager walletCardInfoDbManager = WalletCardInfoDBManager.getInstance(this.context);
        IssuerInfoItem issuer = walletCardInfoDbManager.queryIssuerInfo(this.issuerInfo.getIssuerId());
        // The local card is removed only for issuers of type 3 (Octopus) and only for result codes
        // listed in ErrorInfoUtil.NORETRY_ERRORCODE. Errors inside the removal are swallowed, so the original
        // failure is still thrown.
        if ((3 == issuer.getIssuerType())
                && (ErrorInfoUtil.NORETRY_ERRORCODE.contains(cloudTransferInResponse.getResultCode()))) {
            deleteLocalCard(issuer, cloudTransferInResponse.getResultCode());
        }
        // A non-empty dictionary value is parsed as an int and replaces errorCode; text that does
        // not parse gives -1. Example: an entry "13" gives 13.
        String errorInfo = QueryDicsUtil.getInstance().getResultCode("nfc.transcard.restore", cloudTransferInResponse,
                this.issuerInfo.getAid(), this.cplc);
        if (!TextUtils.isEmpty(errorInfo)) {
            errorCode = TransportNumberUtil.parseInt(errorInfo, -1);
        }

        // Result 4306 also attempts removal of a flow-mode card, which deleteFlowModeCard performs
        // only when the stored flow mode is 1.
        if (cloudTransferInResponse.getResultCode() == 4306) {
            LogC.a(TAG, "CloudTransferInOprator start delete fm card");
            deleteFlowModeCard();
        }
        StringBuilder err = new StringBuilder();
        err.append("CloudTransferInOperator cloud transferIn failed, End4cardNum= ");
        err.append(CardNumUtil.getLastFourDigits(""));
        String errorMessage = err.toString();
        LogC.e(TAG, errorMessage);
        // The server description is added after logging, so it appears only in the analytics
        // report and the exception.
        errorMessage += cloudTransferInResponse.getResultDesc();

        hianalyticsReport(reportEventInfo, errorMessage, cloudTransferInResponse.getResultCode(),
                String.valueOf(cloudTransferInResponse.getResultCode()), "-1", "Wallet_Restore_Restore001");

        // The raw server result fills both numeric codes, the translated errorCode is passed
        // separately, and the type is "2108" along with the server error info.
        throw new TrafficCardOperateException(cloudTransferInResponse.getResultCode(),
                cloudTransferInResponse.getResultCode(), errorCode, "2108", errorMessage, null,
                cloudTransferInResponse.getErrorInfo());
    }

    /**
     * Forwards to HianalyticsUtil.reportScene, whose argument order differs from this method's:
     * failReason goes before message, and fCode comes last. A null scene info is passed through as
     * well and only changes the log line.
     */
    public final void hianalyticsReport(HianalyticsSceneInfo reportEventInfo, String message, int internalCode,
            String failReason, String fCode, String hianalyticsEvent) {
        HianalyticsUtil.reportScene(reportEventInfo, hianalyticsEvent, internalCode, failReason, message, fCode);
        if (reportEventInfo != null) {
            LogC.k(TAG, "CloudTransferInOperator hianalyticsReport, reportEventInfo has been used, internalCode: "
                    + internalCode + ", eventId:" + reportEventInfo.getEventId());
        } else {
            LogC.k(TAG, "CloudTransferInOperator hianalyticsReport, sceneInfo is null");
        }
    }

    /**
     * Example: result 4310 always gives ErrorTranslateUtil.combineErrorCode(251, 13010). Any other
     * result translates the origin result code under module 251, not the possibly remapped result
     * code.
     */
    public final int getErrorCode(CloudTransferInResponse cloudTransferInResponse) {
        int errorCode;
        if (cloudTransferInResponse.getResultCode() == 4310) {
            errorCode = ErrorTranslateUtil.combineErrorCode(moduleId, 13010);
        } else {
            errorCode = ErrorTranslateUtil.translate(moduleId, cloudTransferInResponse.getOriginResultCode());
        }
        return errorCode;
    }

    /**
     * Stores the package as "pkg|" followed by the name in the TA extra info, replacing the
     * earlier value. An empty server value falls back to this app's own package name. A failed
     * write is only logged, so it never aborts the restore.
     */
    public final void updateTAPkg(String pkg) {
        TACardInfo cardInfo = WalletTaManager.getInstance(this.context).getCardByAid(this.issuerInfo.getAid());
        if (cardInfo != null) {
            if (TextUtils.isEmpty(pkg)) {
                pkg = this.context.getPackageName();
                LogC.k(TAG, "CloudTransferInOperator updateTAPkg server has no pkg");
            }

            cardInfo.setExtraInfo("pkg|" + pkg);
            try {
                updateTACardInfo(cardInfo);
            } catch (TrafficCardOperateException ex) {
                LogC.e(TAG, "CloudTransferInOperator updateTAPkg updateTACardInfo failed");
            }
        }
    }

    /**
     * Acts only when the issuer's stored flowMode equals 1; any other value returns without
     * uninstalling.
     */
    public final void deleteFlowModeCard() throws TrafficCardOperateException {
        int installsource = this.cardInfoDbManager.queryFlowMode(this.issuerInfo.getIssuerId(), "flowMode");
        if (1 != installsource) {
            return;
        }
        UninstallTrafficCardSAOperator uninstallTrafficCardSAOperator = new UninstallTrafficCardSAOperator(this.context,
                this.issuerInfo, true, false);
        boolean isSuccess = uninstallTrafficCardSAOperator.uninstall("CleanSpace",
                "CloudTransferInOperate fm server mode queryOrderResult failed delete card ", "6", null, null);
        if (isSuccess) {
            LogC.a(TAG, "fm server mode delete card success");
        }
    }

    /**
     * Marks the TA card with status 21 before uninstalling with reason "CardMove" and type "2". A
     * TrafficCardOperateException is logged and swallowed, so the caller still throws its original
     * failure.
     */
    public final void deleteLocalCard(IssuerInfoItem issuerInfoItem, int resultCode) {
        LogC.k(TAG, "CloudTransferInOperator deleteLocalCard start");
        UninstallTrafficCardSAOperator uninstallTrafficCardSAOperator = new UninstallTrafficCardSAOperator(this.context,
                issuerInfoItem, true, false);
        String reason = "DeleteLocalCard as personalize failed and resultCode is " + resultCode;
        try {
            TACardInfo cardInfo = WalletTaManager.getInstance(this.context).getCardByAid(issuerInfoItem.getAid());
            if (cardInfo != null) {
                cardInfo.updateCardStatus(21);
                WalletTaManager.getInstance(this.context).updateCardInfo(cardInfo);
            }
            uninstallTrafficCardSAOperator.uninstall("CardMove", reason, "2", null, null);
        } catch (TrafficCardOperateException e) {
            LogC.e(TAG, "CloudTransferInOperator deleteLocalCard TrafficCardOperateException");
        }
    }

    /**
     * Writes only the non-empty card and logical numbers from the response into the TA record. The
     * issuer-type-3 report runs even when the TA has no card; reportCardInfoToServer then returns
     * early.
     */
    public final void setTAInfoByResponse(CloudTransferInResponse cloudTransferInResponse) {
        if (cloudTransferInResponse == null) {
            LogC.k(TAG, "setTAInfoByResponse cloudTransferInResponse is null");
            return;
        }
        String cardNo = cloudTransferInResponse.getCardNo();
        String logicCardNo = cloudTransferInResponse.getLogicCardNo();
        TACardInfo taInfo = WalletTaManager.getInstance(this.context).getCardByAid(this.issuerInfo.getAid());
        if (taInfo != null) {
            if (!StringUtil.isEmpty(cardNo, true)) {
                taInfo.setCardNo(cardNo);
            }

            if (!StringUtil.isEmpty(logicCardNo, true)) {
                taInfo.setLogicCardNo(logicCardNo);
            }
            boolean isSuccess = WalletTaManager.getInstance(this.context).updateCardInfo(taInfo);
            LogC.k(TAG, "setTAInfoByResponse isSuccess = " + isSuccess);
        }

        if (3 == this.issuerInfo.getIssuerType()) {
            reportCardInfoToServer("setTAInfoByResponse for octopus");
        }
    }

    /**
     * Needs a TA card for the AID; without one it does nothing. A missing issuer name falls back
     * to the name stored in the database for the card's issuer. The report runs on the thread
     * pool, so the caller does not wait for it.
     */
    public final void reportCardInfoToServer(String errData) {
        LogC.k(TAG, "reportCardInfoToServer source is " + errData);
        BaseCardInfo cardInfo = WalletTaManager.getInstance(this.context).getCardByAid(this.issuerInfo.getAid());
        if (cardInfo == null) {
            return;
        }
        String cardName = this.issuerInfo.getName();
        if (TextUtils.isEmpty(cardName) && (this.cardInfoDbManager != null)) {
            LogC.k(TAG, "reportCardInfoToServer, cardName is null.");
            IssuerInfoItem issuerInfo = this.cardInfoDbManager.queryIssuerInfo(cardInfo.getIssuerId());
            if (issuerInfo != null) {
                cardName = issuerInfo.getName();
            }
        }
        ReportCardStatusTask task = new ReportCardStatusTask(this.context, this.issuerInfo.getAid(), "0",
                cardInfo.getReferenceId(), cardName,
                BusCardNumUtil.getCardNumForAid(this.context, this.issuerInfo.getAid(), this.issuerInfo.getAppletAid(), 2),
                cardInfo.getIssuerId(), cardInfo.getCardType(), null);

        ThreadPoolFactory.executeByType(10010, TAG, "reportCardInfoToServer", task);
    }

    /**
     * Returns 0 on success. It returns 99 when the TA has no card for the AID, or when the logical
     * number is empty and IssuerInfoUtils.isNoPrePayCard is false. A failed TA write throws instead.
     */
    public final int updateTaInfo(IssuerInfoItem issuerInfoItem, Map<String, String> cardNumInfo)
            throws TrafficCardOperateException {
        // 99 is both the starting value and the failure result, matching the code updateTACardInfo
        // throws with.
        int isSuccess = 99;
        if (issuerInfoItem != null) {
            TACardInfo taCardInfo = WalletTaManager.getInstance(this.context).getCardByAid(issuerInfoItem.getAid());
            if (taCardInfo == null) {
                return isSuccess;
            }
            String faceCardNo = cardNumInfo.get("faceCardNo");
            // A face number sets status 2 and an absent one sets 23. A non-empty value from
            // ServerAccessOperatorUtils.h then overwrites the card number set here.
            if (!StringUtil.isEmpty(faceCardNo, true)) {
                taCardInfo.setCardNo(faceCardNo);
                taCardInfo.updateCardStatus(2);
            } else {
                taCardInfo.updateCardStatus(23);
            }
            String logicCardNO = ServerAccessOperatorUtils.h(taCardInfo.getAid(), issuerInfoItem, this.context);
            if (!StringUtil.isEmpty(logicCardNO, true)) {
                taCardInfo.setCardNo(logicCardNO);
            }
            // The logical number is filled only when the TA record has none, so a number already
            // written by setTAInfoByResponse is kept.
            if ((StringUtil.isEmpty(taCardInfo.getLogicCardNo(), true)) && (!StringUtil.isEmpty(cardNumInfo.get("logicCardNo"), true))) {
                taCardInfo.setLogicCardNo(cardNumInfo.get("logicCardNo"));
            }
            taCardInfo.setStatusUpdateTime(System.currentTimeMillis());
            if (IssuerInfoUtils.isNoPrePayCard(issuerInfoItem)) {
                taCardInfo.setBalance("0");
            }
            int updateResult = updateTACardInfo(taCardInfo);
            // Trace: a prepaid card with a logical number and a write result of 0 is reported to
            // the server and returns 0. A prepaid card without one returns 99 even though the TA
            // was written. A no-prepay card returns 0 without a report.
            if (updateResult == 0 && !TextUtils.isEmpty(cardNumInfo.get("logicCardNo"))
                    && !IssuerInfoUtils.isNoPrePayCard(issuerInfoItem)) {
                reportCardInfoToServer("updateTACardInfoStatus success");
            } else if (!IssuerInfoUtils.isNoPrePayCard(issuerInfoItem)) {
                return isSuccess;
            }
            isSuccess = updateResult;
        }
        return isSuccess;
    }

    /**
     * Returns 0 or throws, so callers that compare the result with 0 only ever see 0; a failed
     * write becomes exception code 99 with type "2203".
     */
    public final int updateTACardInfo(TACardInfo taCardInfo) throws TrafficCardOperateException {
        boolean isUpdateSuccess = new ServiceSecurityOperator(this.context, taCardInfo).updateTaToAvailableWithTaInfo();

        LogC.k(TAG, "traffic_service_security_919_updateTACardInfo, isUpdateSuccess is " + isUpdateSuccess);

        if (!isUpdateSuccess) {

            throw new TrafficCardOperateException(99, 99, "2203",
                    "CardDownLoadTask updateTACardInfo failed.", null);
        }
        return 0;
    }

}
