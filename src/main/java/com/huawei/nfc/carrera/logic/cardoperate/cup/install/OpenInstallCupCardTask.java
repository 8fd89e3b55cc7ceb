/*
 * Opens and installs a CUP-type bank card on request from an external caller. run checks the
 * issuer, initialises the secure element and the CUP service, applies for the card at the card
 * server and adds the returned card to the TA store. It then blocks until cupOperator reports that
 * the download and personalisation operations have finished. The thread that calls run waits on
 * this object's monitor in waitForDownloadStart and waitForDownloadResult. Meanwhile onSuccess and
 * onError, called as the registered CUPOperationListener, update downloadState, downloadResult and
 * personalizeStage and call notifyAll to wake that thread. Results reach the caller through
 * notifyCallbackResult as negative codes, watch-card migrations are passed to the cross-device
 * sync through notifyMigrateEvent, and analytics scene records are reported at each stage.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup.install;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.lifecycle.callback.MyOpenApiInstallCardResultCallback;
import com.huawei.nfc.carrera.lifecycle.operate.BankCardOperateServiceManager;
import com.huawei.nfc.carrera.lifecycle.push.data.PushCUPOperateMessage;
import com.huawei.nfc.carrera.lifecycle.push.data.PushMessageParser;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedBankCardListTask;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportNFCBankInfo;
import com.huawei.nfc.carrera.logic.cardoperate.cup.api.CUPCardOperatorApi;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitChecker;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.cardoperate.response.CUPOperationListener;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.unionpay.CUPService;
import com.huawei.nfc.carrera.logic.spi.unionpay.impl.CUPPowerKitManager;
import com.huawei.nfc.carrera.logic.spi.unionpay.impl.CUPServiceImp;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.util.AndroidCommonUtil;
import com.huawei.nfc.carrera.logic.util.CheckInstallDataManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.CaptureMethod;
import com.huawei.nfc.carrera.server.card.model.CipheredCardInfo;
import com.huawei.nfc.carrera.server.card.request.QueryUnionPayPushRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.server.card.response.QueryUnionPayPushResponse;
import com.huawei.nfc.request.ApplyBankCardRequest;
import com.huawei.nfc.request.NullifyCUPCardRequest;
import com.huawei.nfc.response.ApplyBankCardResponse;
import com.huawei.nfc.response.NullifyCardResponse;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.RiskControlUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.protocol.FinancialApi;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.blockexp.util.BlockExpUtil;
import com.huawei.wallet.bankcard.common.model.BankCardRiskInfo;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.router.BankCardManager;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.server.BankCardServerApi;
import com.huawei.wallet.bankcard.server.BankCardServerUtil;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.bankcard.utils.ThirdOperateCardSignUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.business.financialcommon.api.bean.MigrateBankCardIntentData;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.business.financialcommon.api.callback.InstallCardResultCallback;
import com.huawei.wallet.business.financialcommon.api.refresh.BankCardRefreshConstant;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.crypto.SHA_256;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs once per install on a worker thread, and also acts as the listener that cupOperator calls
 * back for the DOWNLOAD and PERSONALIZED events of this card's reference id.
 */
public class OpenInstallCupCardTask extends WalletProcessTrace implements Runnable, CUPOperationListener {
    public static final int DOWNLOAD_NOT_SATRT = -1;
    public static final int DOWNLOAD_OPERATION_END = 1;
    public static final int DOWNLOAD_OPERATION_START = 0;
    public static final String HUAWEICARD_PUSH = "HuaweiCard";
    public static final int INIT_SUCC_STATE = 3;
    public static final String LOG_TAG = "OpenInstallCupCardTask";
    /**
     * waitForDownloadStart writes the values 6000, 3000 and 6 as literals rather than reading
     * these constants.
     */
    public static final int LONGEST_WAIT_TIME = 6000;
    public static final int LONGEST_WAIT_TIME_TIMES = 6;
    public static final int PERSONALIZED_FAIL_STATE = 5;
    public static final int PERSONALIZED_START_STATE = 4;
    public static final String PAYCHANGE_PUSH = "paychange";
    public static final int SHORTEST_WAIT_TIME = 3000;
    public static final int UNDOWNLOAD = 99;
    public String applyKey;
    /**
     * Defaults to "00" when OpenCardInfo gives no channel; channel "04" skips the issuer support
     * check in run, leaves out coopInsUid from the request and gives the TA card status 98 instead
     * of 96.
     */
    public String applyChannel = "00";
    public String cardInfoJson;
    public int cardType;
    public String cardLabel;
    public String cardSource;
    public MigrateBankCardIntentData migrateData;
    public String issuerId;
    /**
     * Volatile because addApplyResultCard sets it on the install thread while onSuccess and
     * onError read it on the thread that delivers operation events.
     */
    public volatile String cardRefId;
    public String riskCardKey;
    public String coopInsUid;
    public String encryptedCardData;
    public Context context;
    /**
     * Download progress shared by both threads: -1 until the start event, 0 after onSuccess, 1
     * after onError for the download.
     */
    public int downloadState = -1;
    /**
     * Personalisation progress: starts at 3, onSuccess sets 4 when personalisation starts and
     * onError sets 5 when it ends; waitForDownloadResult stops waiting once it reaches 5.
     */
    public int personalizeStage = 3;
    public CUPService cupService;
    /**
     * Stays 99 until onError stores the download result; 0 means success, and
     * mapDownloadResultToCode turns -1 to -5 into callback error codes.
     */
    public int downloadResult = 99;
    public int personalizeResult = 99;
    public BankCardServerApi bankCardServer;
    public MyOpenApiInstallCardResultCallback resultCallback;
    public CUPCardOperatorApi cupOperator;
    /**
     * Created in startDownloadAndWait and shared by the listener callbacks, queryDownloadPush and
     * waitForDownloadResult, so each of them can add to the same download scene before it is
     * reported.
     */
    public HianalyticsSceneInfo analyticsSceneInfo;
    /**
     * Set only from migration data; when present, applyCupCard sends it as the migrate card id.
     */
    public String presetCardRefId;

    /**
     * Copies the card request fields out of openCardInfo. The result callback is kept only when it
     * is a MyOpenApiInstallCardResultCallback; otherwise resultCallback stays null and no result
     * or progress is reported.
     */
    public OpenInstallCupCardTask(Context context, OpenCardInfo openCardInfo, InstallCardResultCallback installCardResultCallback, CUPCardOperatorApi cupCardOperatorApi) {
        this.cardInfoJson = openCardInfo.getCardInfo();
        this.issuerId = openCardInfo.getIssuerId();
        this.riskCardKey = openCardInfo.getRiskCardKey();
        this.cardType = openCardInfo.getCardType();
        this.cardLabel = openCardInfo.getCardLabel();
        this.encryptedCardData = openCardInfo.getEncryptedCardData();
        this.applyKey = openCardInfo.getApplyKey();
        this.cardSource = openCardInfo.getCardSource();
        this.coopInsUid = openCardInfo.getCoopInsUid();
        if (!TextUtils.isEmpty(openCardInfo.getApplyChannel())) {
            this.applyChannel = openCardInfo.getApplyChannel();
        }
        this.context = context;
        // A new server client and CUP service are built per task, so no state from earlier
        // installs is carried over.
        this.bankCardServer = new BankCardServer(this.context);
        this.cupService = new CUPServiceImp(this.context);
        this.cupOperator = cupCardOperatorApi;
        if (installCardResultCallback instanceof MyOpenApiInstallCardResultCallback) {
            this.resultCallback = (MyOpenApiInstallCardResultCallback) installCardResultCallback;
        }
        if (openCardInfo.getMigrateData() != null) {
            this.presetCardRefId = openCardInfo.getMigrateData().getMigrateCardId();
            this.migrateData = openCardInfo.getMigrateData();
        }
    }

    /**
     * Besides the card name, sets the card type and issuer id; the name is filled only when the
     * local database has an entry for issuerId, so an unknown issuer leaves it unset.
     */
    private void fillApplyRequestCardName(ApplyBankCardRequest applyBankCardRequest) {
        applyBankCardRequest.setCardType(String.valueOf(this.cardType));
        applyBankCardRequest.setIssuerId(this.issuerId);
        IssuerInfoItem informationByIssuerId = WalletCardInfoDBManager.getInstance(this.context).getIssuerInfo(this.issuerId);
        if (informationByIssuerId != null) {
            applyBankCardRequest.setCardName(informationByIssuerId.getIssuerName());
        }
    }

    /**
     * Starts the download service only for a download-type push that names exactly one reference
     * id, and only when that id equals refId; a push listing several cards or another card returns
     * false.
     */
    private boolean startCupDownloadService(PushCUPOperateMessage pushCUPOperateMessage, String refId) {
        if (PushMessageParser.isUpDownloadPushType(pushCUPOperateMessage.getEvent())) {
            List<String> refIds = pushCUPOperateMessage.getRefIds();
            if (refIds != null && refIds.size() == 1) {
                String pushRefId = refIds.get(0);
                if (pushRefId != null && pushRefId.equals(refId)) {
                    LogC.m(LOG_TAG, "openApi startCUPOperateService, download refid : " + StringUtil.mask(pushRefId), false);
                    // The log context is set before the service start and reset right after, so
                    // the started service logs under this task's process prefix only for that
                    // call.
                    BankCardOperateServiceManager.setLogContext(getProcessPrefix());
                    BankCardOperateServiceManager.startCupOperateService(this.context, "DOWNLOAD", pushCUPOperateMessage.getSsid(), pushCUPOperateMessage.getSign(), refIds);
                    BankCardOperateServiceManager.resetLogContext();
                    // Returning true makes waitForDownloadStart wait another 3000 ms for the start
                    // event the service should trigger.
                    return true;
                }
            }
        }
        LogC.m(LOG_TAG, "open api query CUP tsmlibdata unstatified!", false);
        return false;
    }

    private void notifyMigrateEvent(int resultCode, String refId, boolean isFinished) {
        // Forwards to routeMigrateResult only when the migration data passes both checks, the
        // code is not -105, and either the download has started (downloadState is not -1) or the
        // call is the unfinished start notice. Failures before the start, such as -102 or -103
        // from initCupService, are therefore not forwarded.
        if (this.context == null || this.migrateData == null) {
            LogC.k(LOG_TAG, "notifyWearAnimEvent migrateData is null");
        } else if (!this.migrateData.isWatchCard() || TextUtils.isEmpty(this.migrateData.getWatchCplc())) {
            LogC.k(LOG_TAG, "notifyWearAnimEvent nonWearCard notStartDownload");
        } else if ((this.downloadState == -1 && isFinished) || -105 == resultCode) {
            LogC.k(LOG_TAG, "notifyWearAnimEvent migrateData applet success");
        } else {
            routeMigrateResult(resultCode, refId, isFinished);
        }
    }

    // Waits for the download to start, querying the pending push from the server while it has not.
    private synchronized void waitForDownloadStart(String refId) {
        int waitTimes = 0;
        try {
            int waitMillis = 6000;
            do {
                // The first wait is 6000 ms and later ones are 3000 ms; notifyAll from onSuccess
                // or onError ends a wait early. Because wait releases the monitor, those
                // synchronized callbacks can run during it.
                wait((long) waitMillis);
                waitTimes++;
                // Queries the server for a pending push only while no start event has come; once
                // onSuccess sets downloadState to 0 no further queries are sent.
                if (-1 == this.downloadState) {
                    if (queryDownloadPush(refId)) {
                        wait(3000);
                    }
                }
                // waitTimes passes 6 on the seventh pass, so without an early start the base waits
                // add up to 6000 + 6 × 3000 = 24000 ms, plus 3000 ms for each pass whose push
                // query started the service.
                if (waitTimes > 6) {
                    break;
                }
                waitMillis = 3000;
            } while (this.downloadState != 0 && 1 != this.downloadState);
            LogC.m(LOG_TAG, "wait download operation start, timeout.", false);
        } catch (InterruptedException e) {
            LogC.e(LOG_TAG, "wait download operation time out.");
        }
    }

    @Override
    public void onSuccess(String operateEvent) {
        LogC.m(LOG_TAG, "operateStart now.", false);
        synchronized (this) {
            if ("PERSONALIZED".equals(operateEvent)) {
                this.personalizeStage = 4;
            } else {
                this.downloadState = 0;
                if (this.analyticsSceneInfo != null) {
                    this.analyticsSceneInfo.setEventResult("0");
                    this.analyticsSceneInfo.setStandardCode("0");
                    this.analyticsSceneInfo.setExternalErrcode("0");
                    this.analyticsSceneInfo.setConvergenceType(ConvergenceUtil.getConvergenceMode(this.context));
                    this.analyticsSceneInfo.setEventResultDes("Download push successfully.");
                    BankHianalyticsUtil.reportSceneInfo(this.analyticsSceneInfo);
                    WalletHiAnalytics.t(0, "bankcard_union_cardroll_open", this.analyticsSceneInfo.toMap());
                }
            }
            // Wakes waitForDownloadStart, which is waiting on this same monitor.
            notifyAll();
        }
    }

    /**
     * Returns true only when the card was added to the TA store; every exception is logged and
     * turns into false, after which addApplyResultCard fails the install with -199.
     */
    public final boolean addCardIntoTa(String cardProductId, TACardInfo tACardInfo) {
        // Product-info caching runs on a pool thread at the same time as the add below and is
        // started whatever the add's outcome.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "addCard", new Runnable() {
            public void run() {
                OpenInstallCupCardTask.this.cacheCardProductInfo(cardProductId, tACardInfo);
            }
        });
        try {
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).addCard(tACardInfo);
            // Records the reference id only after a successful add.
            CheckInstallDataManager.getInstance().putCardInfo(tACardInfo.getReferenceId());
            return true;
        } catch (WalletTaException.WalletTaCardAlreadyExistException e) {
            LogC.j(LOG_TAG, getSubProcessPrefix() + "addCardIntoTa, card already exist", false);
        } catch (WalletTaException.WalletTaCardNumReachMaxException e) {
            LogC.j(LOG_TAG, getSubProcessPrefix() + "addCardIntoTa, reach max exception", false);
        } catch (WalletTaException.WalletTaBadParammeterException | WalletTaException.WalletTaSystemErrorException e) {
            LogC.j(LOG_TAG, getSubProcessPrefix() + "addCardIntoTa, bad param exception", false);
        } catch (Exception e) {
            LogC.j(LOG_TAG, getSubProcessPrefix() + "addCardIntoTa,Exception", false);
        } finally {
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).resetProcessPrefix();
        }
        return false;
    }

    /**
     * A card whose reference id is already in the TA store counts as added, so the install goes on
     * to the download instead of failing on an existing card.
     */
    public final boolean addCupCardIntoTa(ApplyBankCardResponse applyBankCardResponse) {
        if (applyBankCardResponse.getVirtualCardMetadata() == null
                || StringUtil.isEmpty(applyBankCardResponse.getVirtualCardMetadata().virtualCardRefId, true)
                || StringUtil.isEmpty(applyBankCardResponse.getVirtualCardMetadata().virtualCardNum, true)) {
            LogC.m(LOG_TAG, getSubProcessPrefix() + "addCardIntoTa virtualCardMetadata response illegal.", false);
            return false;
        }
        String virtualCardRefId = applyBankCardResponse.getVirtualCardMetadata().virtualCardRefId;
        if ((TACardInfo) WalletCardInfoManagerUtil.getInstance(this.context).getCardByRefId(virtualCardRefId) != null) {
            LogC.m(LOG_TAG, getSubProcessPrefix() + "apply cup card, but the card existed in ta.refId: ", false);
            return true;
        }
        // The product id is checked only after the existing-card lookup, so an existing card is
        // accepted even when the response has no card metadata.
        if (applyBankCardResponse.getCardMetadata() == null
                || StringUtil.isEmpty(applyBankCardResponse.getCardMetadata().getCardProductId(), true)) {
            LogC.m(LOG_TAG, getSubProcessPrefix() + "addCardIntoTa cardMetadata response illegal.", false);
            return false;
        }
        String cardProductId = applyBankCardResponse.getCardMetadata().getCardProductId();
        return addCardIntoTa(cardProductId, buildTACardInfo(applyBankCardResponse, cardProductId));
    }

    /**
     * Builds the apply request from the risk data, the secure element CPLC and the card fields,
     * then sends it. The card JSON must hold a "cardInfo" key; a parse error or a missing key ends
     * the install with -100 and no server call.
     */
    public final void applyCupCard() {
        BankCardRiskInfo bankCardRiskInfo = new BankCardRiskInfo(this.context, CaptureMethod.getCurrentMethod(), AndroidCommonUtil.getLocationInfo(this.context));
        bankCardRiskInfo.setCardType(String.valueOf(this.cardType));
        ApplyBankCardRequest applyBankCardRequest = new ApplyBankCardRequest();
        if (!TextUtils.isEmpty(this.presetCardRefId)) {
            applyBankCardRequest.setMigrateCardId(this.presetCardRefId);
        }
        CipheredCardInfo cipheredCardInfo = null;
        // The process prefix is set only around the CPLC query and reset right after, so other
        // secure element calls are not tagged with it.
        ESEApiFactory.getInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
        applyBankCardRequest.setCplc(ESEApiFactory.getInstance(this.context).queryCplc());
        ESEApiFactory.getInstance(this.context).resetProcessPrefix();
        if (!TextUtils.equals(this.applyChannel, "04")) {
            applyBankCardRequest.setCoopInsUid(this.coopInsUid);
        }
        applyBankCardRequest.setApplyChannel(this.applyChannel);
        bankCardRiskInfo.setApplyChannel(this.applyChannel);
        bankCardRiskInfo.setRiskReasonCode(RiskControlUtil.getRiskReasonCode(this.context, this.riskCardKey));
        applyBankCardRequest.setRiskInfo(bankCardRiskInfo);
        try {
            // For example {"cardInfo":"X"} gives a CipheredCardInfo built from "X", while {}
            // leaves cipheredCardInfo null.
            JSONObject jSONObject = new JSONObject(this.cardInfoJson);
            if (jSONObject.has("cardInfo")) {
                cipheredCardInfo = new CipheredCardInfo(jSONObject.getString("cardInfo"), null);
            }
        } catch (JSONException e) {
            LogC.j(LOG_TAG, getSubProcessPrefix() + "create cipheredCardinfo erro", false);
        }
        if (cipheredCardInfo == null) {
            failAndNotify(-100, "apply card from openApi but parameter illegn ", "");
        } else {
            sendApplyCardRequest(applyBankCardRequest, cipheredCardInfo);
        }
    }

    /**
     * Completes the request with the decrypted card data, SPI mode 13 and the card name, sends it
     * synchronously, and passes a null response or any non-zero returnCode to handleApplyFailure.
     */
    public final void sendApplyCardRequest(ApplyBankCardRequest applyBankCardRequest, CipheredCardInfo cipheredCardInfo) {
        applyBankCardRequest.setCipheredCardInfo(cipheredCardInfo);
        applyBankCardRequest.setCardData(CommonAegisAESManager.getInstance().decryptAegisPersistentString(this.encryptedCardData));
        applyBankCardRequest.setSpiMode(13);
        applyBankCardRequest.setApplyKey(this.applyKey);
        applyBankCardRequest.setEnhanceAvail("FALSE");
        fillApplyRequestCardName(applyBankCardRequest);
        HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_021005", this.issuerId, BankHianalyticsUtil.getEntranceChannel(this.context));
        BankHianalyticsUtil.setStartTime(sceneInfo);
        sceneInfo.setConvergenceType(ConvergenceUtil.getConvergenceMode(this.context));
        sceneInfo.setCardType("" + this.cardType);
        ApplyBankCardResponse applyResponse = this.bankCardServer.applyBankCard(applyBankCardRequest);
        if (applyResponse == null || applyResponse.returnCode != 0) {
            handleApplyFailure(sceneInfo, applyResponse);
        } else {
            handleApplySuccess(sceneInfo, applyResponse);
        }
    }

    /**
     * Progress is dropped when no usable callback was given; initCupService reports 10 once the
     * CUP service is ready.
     */
    public final void notifyCallbackProgress(int progress) {
        if (this.resultCallback != null) {
            this.resultCallback.sendProgressMessage(progress);
        }
    }

    /**
     * Reports a failure with extra code 0 and no ErrorInfo.
     */
    public void notifyFailure(int resultCode, int errorCode, String message, String refId) {
        notifyFailureWithExtra(resultCode, errorCode, message, refId, 0);
    }

    public void notifyFailureWithExtra(int resultCode, int errorCode, String message, String refId, int extraCode) {
        notifyCallbackResult(resultCode, errorCode, message, refId, extraCode, null);
    }

    /**
     * Synchronized so reports from the install thread and the listener thread do not interleave. A
     * -101 result, which means the download failed or never started, also unregisters the
     * PERSONALIZED listener. That unregistration happens only when resultCallback is set.
     */
    public final void notifyCallbackResult(int resultCode, int errorCode, String message, String refId, int extraCode, ErrorInfo errorInfo) {
        synchronized (this) {
            if (this.resultCallback != null) {
                this.resultCallback.reportResult(resultCode, errorCode, message, refId, extraCode, errorInfo);
                if (resultCode == -101) {
                    this.cupOperator.unregisterOperationListener("PERSONALIZED", refId, this);
                }
            }
        }
    }

    /**
     * Reports resultCode with error code -99999 and then sends it to notifyMigrateEvent as a
     * finished event. Success codes such as -105 and -106 go through here too, so the callback
     * tells them apart by resultCode.
     */
    public void failAndNotify(int resultCode, String message, String refId) {
        notifyFailure(resultCode, -99999, message, refId);
        notifyMigrateEvent(resultCode, refId, true);
    }

    /**
     * Gives the message used by handleApplyFailure for both the callback and the uploaded log.
     */
    public final String buildApplyFailureMessage(ApplyBankCardResponse applyBankCardResponse) {
        String message;
        if (applyBankCardResponse == null) {
            LogC.j(LOG_TAG, getSubProcessPrefix() + "checkApplyCardResponse, response is illegal.", false);
            message = "Apply card failed for response is null.";
        } else {
            message = "Apply card failed for server returns " + applyBankCardResponse.returnCode;
        }
        return message;
    }

    /**
     * Sets the TA status to 3 for a card that failed to start downloading. If the card had status
     * 96 when it was fetched, it also asks the server to nullify the card, which removes it from
     * the TA on success. The 96 check uses the object fetched before the update call.
     */
    public final void markCardStatusFailed(String refId) {
        TACardInfo tACardInfo = (TACardInfo) WalletCardInfoManagerUtil.getInstance(this.context).getCardByRefId(refId);
        if (tACardInfo != null) {
            try {
                WalletCardInfoManagerUtil.getInstance(this.context).updateCardStatus(refId, 3);
                if (tACardInfo.getCardStatus() == 96) {
                    nullifyCupCard(refId);
                }
            } catch (WalletTaException.WalletTaCardNotExistException e) {
                LogC.m(LOG_TAG, "card info has been already deleted! refID = " + StringUtil.mask(refId), false);
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.t(LOG_TAG, "updateCardStatus err! refID = " + StringUtil.mask(refId), false);
            } catch (Exception e) {
                LogC.t(LOG_TAG, "updateCardStatus err! Exception = ", false);
            }
        }
    }

    /**
     * True only when the server's supported card list has an entry for issuer; run fails the
     * install with -199 otherwise.
     */
    public final boolean isIssuerSupported(String issuer) {
        return (new QuerySupportedBankCardListTask(this.context).getSupportedCardList().get(issuer)) != null;
    }

    /**
     * Asks the server to nullify refId and removes the card from the TA store only when the server
     * returns 0. With no CPLC, a local response with returnCode -10 is used, no request is sent
     * and the card is kept.
     */
    public final void nullifyCupCard(String refId) {
        CardServerBaseResponse nullifyCardResponse;
        String queryCplc = ESEApiFactory.getInstance(this.context).queryCplc();
        NullifyCUPCardRequest nullifyCUPCardRequest = new NullifyCUPCardRequest();
        if (StringUtil.isEmpty(queryCplc, true)) {
            nullifyCardResponse = new NullifyCardResponse();
            nullifyCardResponse.returnCode = -10;
            LogC.m(LOG_TAG, getSubProcessPrefix() + "nullify card, queryCplc is empty", false);
        } else {
            nullifyCUPCardRequest.setCplc(queryCplc);
            nullifyCUPCardRequest.setCardRefId(refId);
            nullifyCUPCardRequest.setSource("CleanSpace");
            nullifyCardResponse = this.bankCardServer.nullifyCupCard(nullifyCUPCardRequest);
        }
        if (nullifyCardResponse.returnCode == 0) {
            try {
                WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).removeCard(refId);
            } catch (WalletTaException.WalletTaCardNotExistException e) {
                LogC.j(LOG_TAG, "cleanUnstartedData WalletTaCardNotExistException", false);
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.j(LOG_TAG, "cleanUnstartedData WalletTaSystemErrorException", false);
            } catch (Exception e) {
                LogC.j(LOG_TAG, "cleanUnstartedData Exception ", false);
            }
        }
    }

    /**
     * Starts the chain that leads to applyCupCard. The secure element must initialise and the CUP
     * SSD check must pass, both returning 100000, or the install fails with -102. A non-zero CUP
     * service init result fails it with -103.
     */
    public final void initCupService() {
        CupServiceInitChecker cupServiceInitChecker = new CupServiceInitChecker(this.context);
        cupServiceInitChecker.setProcessPrefix(getProcessPrefix(), null);
        cupServiceInitChecker.setScenePrefix("100102");
        if (100000 == cupServiceInitChecker.initEse(true) && 100000 == cupServiceInitChecker.checkCupSsdStatus()) {
            Router.getNFCPushServiceManager(this.context).requestPushToken();
            HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_021003", this.issuerId, BankHianalyticsUtil.getEntranceChannel(this.context));
            BankHianalyticsUtil.setStartTime(sceneInfo);
            this.cupService.setProcessPrefix(getProcessPrefix(), null);
            CUPPowerKitManager.getInstance().applyForResourceUse("CUPService init");
            // The resource request for the CUP service is made right before init.
            int initResult = this.cupService.init();
            this.cupService.resetProcessPrefix();
            LogC.m(LOG_TAG, getSubProcessPrefix() + "CUPService init end, result " + initResult, false);
            sceneInfo.setConvergenceType(ConvergenceUtil.getConvergenceMode(this.context));
            if (initResult == 0) {
                markInitSuccess(sceneInfo);
                notifyCallbackProgress(10);
                applyCupCard();
                return;
            }
            // The caller is told before the failure scene is reported; the standard code joins
            // "10010301" with the service's own standard code.
            failAndNotify(-103, "cup services init fail and fail code is " + initResult, "");
            sceneInfo.setEventResult(sceneInfo.getEventId() + "001");
            sceneInfo.setStandardCode("10010301" + this.cupService.getStandardCode());
            sceneInfo.setExternalErrcode(this.cupService.getSeid());
            sceneInfo.setEventResultDes("Init cup tsm failed.");
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
            WalletHiAnalytics.t(0, "bankcard_union_cardroll_open", sceneInfo.toMap());
            return;
        }
        failAndNotify(-102, "init ese or create cup ssd fail", "");
    }

    /**
     * Turns the download result into a callback error code: -1 gives -19, -2 gives -28, -3 gives
     * -29, -4 gives -49, -5 gives -50, and any other value, for example 7, gives -99.
     */
    public final int mapDownloadResultToCode() {
        int code;
        if (-1 == this.downloadResult) {
            code = -19;
        } else if (-2 == this.downloadResult) {
            code = -28;
        } else if (-3 == this.downloadResult) {
            code = -29;
        } else if (-4 == this.downloadResult) {
            code = -49;
        } else if (-5 == this.downloadResult) {
            code = -50;
        } else {
            code = -99;
            LogC.k(LOG_TAG, new StringBuilder().append("other result is ").append(code).toString());
        }
        return code;
    }

    /**
     * Reports the apply failure scene, tells the caller -100 with the response code and error
     * info, and uploads the install log.
     */
    public final void handleApplyFailure(HianalyticsSceneInfo hianalyticsSceneInfo, ApplyBankCardResponse applyBankCardResponse) {
        String buildApplyFailureMessage = buildApplyFailureMessage(applyBankCardResponse);
        if (applyBankCardResponse != null) {
            LogC.m(LOG_TAG, getSubProcessPrefix() + "Apply cup card by card server result(nfc.cardRoll) " + applyBankCardResponse.returnCode, false);
            hianalyticsSceneInfo.setStandardCode("10010502" + applyBankCardResponse.getStandardCode());
            hianalyticsSceneInfo.setExternalErrcode(applyBankCardResponse.getErrorInfo().getErrorCode());
            hianalyticsSceneInfo.setEventResultDes(buildApplyFailureMessage + "," + applyBankCardResponse.getResultDesc());
        } else {
            hianalyticsSceneInfo.setStandardCode("1001050221");
            hianalyticsSceneInfo.setEventResultDes(buildApplyFailureMessage);
            // A null response is replaced by one with returnCode -88 so that getResponseCodeInt
            // and getErrorInfo below have an object to read.
            applyBankCardResponse = new ApplyBankCardResponse();
            applyBankCardResponse.returnCode = -88;
        }
        hianalyticsSceneInfo.setEventResult(hianalyticsSceneInfo.getEventId() + "001");
        BankHianalyticsUtil.reportSceneInfo(hianalyticsSceneInfo);
        WalletHiAnalytics.t(0, "bankcard_union_cardroll_open", hianalyticsSceneInfo.toMap());
        // cardRefId is still null at this point in a fresh install, since addApplyResultCard sets
        // it only after a successful apply.
        notifyCallbackResult(-100, BankCardServerUtil.getResponseCodeInt(applyBankCardResponse), buildApplyFailureMessage, this.cardRefId, 0, applyBankCardResponse.getErrorInfo());
        reportOpenCardLog(buildApplyFailureMessage);
    }

    /**
     * Handles a response with returnCode 0 in three ways: a card under control fails with -107,
     * missing virtual or product metadata fails with -100, and otherwise the card goes on to the
     * TA add and download.
     */
    public final void handleApplySuccess(HianalyticsSceneInfo hianalyticsSceneInfo, ApplyBankCardResponse applyBankCardResponse) {
        if (applyBankCardResponse.isControlFlag()) {
            // The block code is parsed as an int with -99 if it does not parse, and the block list
            // source is passed both for the explanation text and as the extra code.
            notifyFailureWithExtra(-107, StringUtil.parseInt(applyBankCardResponse.getBlockCode(), -99), this.context.getString(R.string.bankcard_current_card_control_reason) + BlockExpUtil.getExplanation(this.context, applyBankCardResponse.getBlockListSource()), this.cardRefId, applyBankCardResponse.getBlockListSource());
        } else if (Util.hasNullArgument(applyBankCardResponse.getVirtualCardMetadata(), applyBankCardResponse.getCardMetadata()) || StringUtil.isEmpty(true, applyBankCardResponse.getVirtualCardMetadata().virtualCardRefId, applyBankCardResponse.getVirtualCardMetadata().virtualCardNum, applyBankCardResponse.getCardMetadata().getCardProductId())) {
            LogC.j(LOG_TAG, getSubProcessPrefix() + "apply cup card, virtual card info illegal.", false);
            // The error code passed here is the response's returnCode, which is 0 on this path.
            notifyFailure(-100, applyBankCardResponse.returnCode, "apply card erro the server return  virtual card info illegal.", "");
            hianalyticsSceneInfo.setEventResult(hianalyticsSceneInfo.getEventId() + "001");
            hianalyticsSceneInfo.setStandardCode("1001050224");
            hianalyticsSceneInfo.setEventResultDes("Apply card successfully,but virtual card info is illegal");
            BankHianalyticsUtil.reportSceneInfo(hianalyticsSceneInfo);
            WalletHiAnalytics.t(0, "bankcard_union_cardroll_open", hianalyticsSceneInfo.toMap());
        } else {
            LogC.m(LOG_TAG, getSubProcessPrefix() + "Apply cup card by card server result(nfc.cardRoll) " + applyBankCardResponse.returnCode, false);
            hianalyticsSceneInfo.setEventResult("0");
            hianalyticsSceneInfo.setStandardCode("0");
            hianalyticsSceneInfo.setExternalErrcode("0");
            hianalyticsSceneInfo.setEventResultDes("Apply card successfully.");
            BankHianalyticsUtil.reportSceneInfo(hianalyticsSceneInfo);
            WalletHiAnalytics.t(0, "bankcard_union_cardroll_open", hianalyticsSceneInfo.toMap());
            addApplyResultCard(applyBankCardResponse);
        }
    }

    /**
     * Sets the TA status of refId to 3 and, only when that update succeeded, refreshes the card
     * list and clears the card's local data by its AID; a card missing from the TA store is left
     * as is.
     */
    public void deleteCardOnDownloadFail(String refId) {
        LogC.m(LOG_TAG, "DownloadObserver  and refid :" + StringUtil.mask(refId), false);
        boolean isNullified = false;
        String cardId = null;
        try {
            TACardInfo tACardInfo = (TACardInfo) WalletCardInfoManagerUtil.getInstance(this.context).getCardByRefId(refId);
            if (tACardInfo != null) {
                WalletCardInfoManagerUtil.getInstance(this.context).updateCardStatus(refId, 3);
                cardId = tACardInfo.getAid();
                isNullified = true;
            }
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            LogC.m(LOG_TAG, "deleteCard card info has been already deleted! refID : " + StringUtil.mask(refId), false);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.m(LOG_TAG, "deleteCard updateCardStatus NULLIFIED err! refID : " + StringUtil.mask(refId), false);
        } catch (Exception e) {
            LogC.t(LOG_TAG, "deleteCard updateCardStatus Exception", false);
        }
        if (isNullified) {
            Router.getCardInfoManager(this.context).refreshCardList("bankCard");
            Router.getCardLostManager(this.context).clearNullifiedCardLocalInfo(cardId, null, null, "CleanSpace");
        }
    }

    /**
     * Polls the server for a pending push using the CPLC and starts the download when it matches
     * this card; returns false on any server error, empty content or a push of another type.
     */
    public boolean queryDownloadPush(String refId) {
        QueryUnionPayPushRequest queryUnionPayPushRequest = new QueryUnionPayPushRequest();
        queryUnionPayPushRequest.cplc = ESEApiFactory.getInstance(this.context).queryCplc();
        QueryUnionPayPushResponse pushResponse = this.bankCardServer.queryUnionPayPush(queryUnionPayPushRequest);
        if (pushResponse == null || pushResponse.returnCode != 0) {
            // Storing the server error here changes the standard code from "00", so
            // waitForDownloadResult keeps this code instead of replacing it with the not-started
            // code.
            if (!(pushResponse == null || this.analyticsSceneInfo == null)) {
                this.analyticsSceneInfo.setStandardCode("10010601" + pushResponse.getStandardCode());
                this.analyticsSceneInfo.setExternalErrcode(pushResponse.getErrorInfo().getErrorCode());
                this.analyticsSceneInfo.setEventResultDes(pushResponse.getResultDesc());
            }
        } else {
            String pushContent = pushResponse.getPushContent();
            if (pushContent != null) {
                Object pushMessage = new PushMessageParser().parse(pushContent);
                if (pushMessage instanceof PushCUPOperateMessage) {
                    return startCupDownloadService((PushCUPOperateMessage) pushMessage, refId);
                }
            }
        }
        return false;
    }

    /**
     * Acts only when the download has ended with a non-zero result. Results -1 and -2 send the
     * card to the delete path, and other results move its status through
     * updateTaCardStatusOnDownloadFail.
     */
    public final void handleDownloadFail(String refId) {
        if (this.downloadState == 1 && this.downloadResult != 0) {
            if (-1 == this.downloadResult || -2 == this.downloadResult) {
                LogC.m(LOG_TAG, "handleDownloadFail downloadOperationResult : " + this.downloadResult, false);
                updateTaCardStatusOnDownloadFail(refId, true);
            } else {
                updateTaCardStatusOnDownloadFail(refId, false);
            }
            reportOpenCardLog("open api install card download fail");
        }
    }

    /**
     * A TA status of 1 or 2 means the card is already installed, and addApplyResultCard then
     * reports -106 without adding or downloading.
     */
    public boolean isCardAlreadyDownloaded(String refId) {
        TACardInfo tACardInfo = (TACardInfo) WalletCardInfoManagerUtil.getInstance(this.context).getCardByRefId(refId);
        return tACardInfo != null && (2 == tACardInfo.getCardStatus() || 1 == tACardInfo.getCardStatus());
    }

    /**
     * Runs on the pool thread started by addCardIntoTa; the product info lookup fills the cache
     * and its result is not used here.
     */
    public final void cacheCardProductInfo(String cardProductId, TACardInfo tACardInfo) {
        LogC.m(LOG_TAG, "addCard, cacheCardProductInfoItem begin", false);
        Router.getCardAndIssuerInfoCache(this.context).getCardProductInfo(cardProductId);
        LogC.m(LOG_TAG, "addCard, cacheCardProductInfoItem end", false);
        backupQuickPassCardFlag(tACardInfo);
    }

    /**
     * Maps the card source to the log source type: empty gives "2", a "paychange" prefix gives
     * "9", a "HuaweiCard" prefix gives "16", and any other source gives "2". For example
     * "paychange_01" is logged as "9".
     */
    public final void reportOpenCardLog(String message) {
        String sourceType;
        if (TextUtils.isEmpty(this.cardSource)) {
            sourceType = "2";
        } else if (this.cardSource.startsWith("paychange")) {
            sourceType = "9";
        } else if (this.cardSource.startsWith("HuaweiCard")) {
            sourceType = "16";
        } else {
            sourceType = "2";
        }
        LogUploadOperator.getInstance(this.context).uploadAddCardLog(this.issuerId, "1", message, this.cardType, sourceType, "com.unionpay.tsmservice");
    }

    /**
     * A finished event clears the current migrate card info and syncs the TA card for refId. An
     * unfinished event with code 0, the start notice from startDownloadAndWait, syncs the watch
     * CPLC with no card. An unfinished event with any other code does nothing.
     */
    public final void routeMigrateResult(int resultCode, String refId, boolean isFinished) {
        TACardInfo tACardInfo;
        if (isFinished || resultCode == 0) {
            String migrateRefId;
            if (isFinished) {
                tACardInfo = (TACardInfo) WalletCardInfoManagerUtil.getInstance(this.context).getCardByRefId(refId);
                BankCardManager.getInstance(this.context).setCurrentMigrateCardInfo(false, resultCode, null);
                migrateRefId = null;
            } else {
                migrateRefId = this.migrateData.getWatchCplc();
                tACardInfo = null;
            }
            Router.getCrossDeviceWear(this.context).syncCardInfo(isFinished, migrateRefId, tACardInfo);
        }
    }

    /**
     * Registers for both operation events before waiting, so callbacks for this card that arrive
     * during the waits are delivered here. It then waits for the start, waits for the result, and
     * refreshes the card list whatever the outcome.
     */
    public synchronized void startDownloadAndWait(String refId) {
        this.cupOperator.registerOperationListener("DOWNLOAD", refId, this);
        this.cupOperator.registerOperationListener("PERSONALIZED", refId, this);
        this.analyticsSceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_021006", this.issuerId, BankHianalyticsUtil.getEntranceChannel(this.context));
        this.analyticsSceneInfo.setConvergenceType(ConvergenceUtil.getConvergenceMode(this.context));
        this.analyticsSceneInfo.setCardType("" + this.cardType);
        // The scene starts as a failure with standard code "00". onSuccess overwrites it with
        // success and queryDownloadPush with a server error, and the "00" is what
        // waitForDownloadResult checks for.
        this.analyticsSceneInfo.setEventResult(this.analyticsSceneInfo.getEventId() + "001");
        this.analyticsSceneInfo.setStandardCode("00");
        // Sent before waiting so the cross-device side learns the download is about to start.
        notifyMigrateEvent(0, null, false);
        BankHianalyticsUtil.setStartTime(this.analyticsSceneInfo);
        waitForDownloadStart(refId);
        waitForDownloadResult(refId);
        Router.getCardInfoManager(this.context).refreshCardList("bankCard");
    }

    /**
     * Sets cardRefId from the virtual card metadata, then either reports an already installed
     * card, adds the card and waits for its download, or fails with -199 when the TA add fails.
     */
    public final void addApplyResultCard(ApplyBankCardResponse applyBankCardResponse) {
        ApiManager.getApi(FinancialApi.class).refreshBankCardList(BankCardRefreshConstant.getRefreshType());
        this.cardRefId = applyBankCardResponse.getVirtualCardMetadata().virtualCardRefId;
        if (isCardAlreadyDownloaded(applyBankCardResponse.getVirtualCardMetadata().virtualCardRefId)) {
            LogC.m(LOG_TAG, getSubProcessPrefix() + "The card already download, return success.", false);
            failAndNotify(-106, "the card already install success", this.cardRefId);
        } else if (addCupCardIntoTa(applyBankCardResponse)) {
            LogC.m(LOG_TAG, getSubProcessPrefix() + "add cup card into ta result: success", false);
            // The install time is recorded only after the card is in the TA store.
            BankCardCommonUtil.recordInstallTime(this.cardRefId);
            startDownloadAndWait(this.cardRefId);
        } else {
            LogC.j(LOG_TAG, getSubProcessPrefix() + "add cup card into ta result: fail", false);
            failAndNotify(-199, "the card add to ta fail", this.cardRefId);
        }
    }

    /**
     * Reports the open channel as "0" for an empty source, "1" for a "paychange" prefix and "2"
     * for a "HuaweiCard" prefix; any other source reports nothing.
     */
    public final void reportOpenChannel() {
        if (TextUtils.isEmpty(this.cardSource)) {
            NfcHianalyticsUtil.reportEvent(this.context, "open_bankCard", "0");
        } else if (this.cardSource.startsWith("paychange")) {
            NfcHianalyticsUtil.reportEvent(this.context, "open_bankCard", "1");
        } else if (this.cardSource.startsWith("HuaweiCard")) {
            NfcHianalyticsUtil.reportEvent(this.context, "open_bankCard", "2");
        }
    }

    public final void markInitSuccess(HianalyticsSceneInfo hianalyticsSceneInfo) {
        hianalyticsSceneInfo.setEventResult("0");
        hianalyticsSceneInfo.setStandardCode("0");
        hianalyticsSceneInfo.setExternalErrcode("0");
        hianalyticsSceneInfo.setEventResultDes("Init cup tsm successfully.");
        BankHianalyticsUtil.reportSceneInfo(hianalyticsSceneInfo);
        WalletHiAnalytics.t(0, "bankcard_union_cardroll_open", hianalyticsSceneInfo.toMap());
    }

    /**
     * Builds the TA record from the apply response: the hash and suffix of the card's last digits,
     * the reference id and the last four digits of the virtual card number. Category, product id
     * and status come from fillTACardInfo.
     */
    public final TACardInfo buildTACardInfo(ApplyBankCardResponse applyBankCardResponse, String cardProductId) {
        TACardInfo tACardInfo = new TACardInfo();
        tACardInfo.setCreateTime(System.currentTimeMillis());
        tACardInfo.setCardGroupType(1);
        tACardInfo.setCardNumHash(SHA_256.digest(applyBankCardResponse.getCardMetadata().getLastDigits(), null));
        tACardInfo.setCardNumSuffix(applyBankCardResponse.getCardMetadata().getLastDigits());
        tACardInfo.setReferenceId(applyBankCardResponse.getVirtualCardMetadata().virtualCardRefId);
        String virtualCardNum = applyBankCardResponse.getVirtualCardMetadata().virtualCardNum;
        // For example "6200001234" gives "1234", while a number shorter than four characters gives
        // an empty suffix.
        tACardInfo.setVirtualCardNumSuffix(virtualCardNum.length() >= 4 ? virtualCardNum.substring(virtualCardNum.length() - 4) : "");
        LogC.m(LOG_TAG, getSubProcessPrefix() + "cardType: " + this.cardType, false);
        // Without an issuer id from the request, the issuer is taken from the cached product info;
        // if that is missing too, no issuer id is set.
        if (TextUtils.isEmpty(this.issuerId)) {
            CardProductInfoItem productInfoItem = Router.getCardAndIssuerInfoCache(this.context).getCardProductInfo(cardProductId);
            if (productInfoItem != null) {
                tACardInfo.setIssuerId(productInfoItem.getIssuerId());
            }
        } else {
            tACardInfo.setIssuerId(this.issuerId);
        }
        fillTACardInfo(tACardInfo, cardProductId);
        return tACardInfo;
    }

    /**
     * Sets category and product id from the card source. An empty source gives category 0 and the
     * product id as is; "paychange" gives 1 and, for example, "P1" becomes "P1_paychange";
     * "HuaweiCard" gives 2 and the product id becomes the card source itself. Any other source
     * sets no category.
     */
    public final void fillTACardInfo(TACardInfo tACardInfo, String cardProductId) {
        if (TextUtils.isEmpty(this.cardSource)) {
            tACardInfo.setCardCategory(0);
        } else if (this.cardSource.startsWith("paychange")) {
            tACardInfo.setCardCategory(1);
            cardProductId = cardProductId + "_paychange";
        } else if (this.cardSource.startsWith("HuaweiCard")) {
            tACardInfo.setCardCategory(2);
            cardProductId = this.cardSource;
        }
        tACardInfo.setCardType(this.cardType);
        tACardInfo.setProductId(cardProductId);
        // Status 96 set here is what markCardStatusFailed checks before nullifying and what
        // updateTaCardStatusOnDownloadFail maps to 93.
        if (TextUtils.equals(this.applyChannel, "04")) {
            tACardInfo.setStatus(98);
        } else {
            tACardInfo.setStatus(96);
        }
        tACardInfo.setSupportQr(true);
        tACardInfo.setCardLabel(this.cardLabel);
        tACardInfo.setDefaultSelect("1");
    }

    /**
     * Acts only for a child account whose "is_child_account_othercard" preference is not set, and
     * then stores at most one backup flag, chosen by issuer first and by category 1 last.
     */
    public final void backupQuickPassCardFlag(TACardInfo tACardInfo) {
        if (!AccountComonUtil.isChildAccount() || UserCenterPreferences.getInstance(this.context).getBoolean("is_child_account_othercard", false)) {
            return;
        }
        LogC.m(LOG_TAG, getSubProcessPrefix() + "QuickPass or PayChange add success from backup.CardCategory " + tACardInfo.getCardCategory(), false);
        if (UnionPayUtil.isMeituanQuickPass(tACardInfo.getIssuerId())) {
            UserCenterPreferences.getInstance(this.context).putBoolean("Meituan_quickpass_backup_success", true);
        } else if (UnionPayUtil.isJdQuickPass(tACardInfo.getIssuerId())) {
            UserCenterPreferences.getInstance(this.context).putBoolean("JD_quickpass_backup_success", true);
        } else if (1 == tACardInfo.getCardCategory()) {
            UserCenterPreferences.getInstance(this.context).putBoolean("paychange_child_auth_flag", true);
        }
    }

    /**
     * For shouldDelete the card goes to deleteCardOnDownloadFail. Otherwise cards with status 93,
     * 94, 1 or 2 are left unchanged, 96 and 95 become 93 and any other status becomes 94. For
     * example a channel "04" card with status 98 becomes 94.
     */
    public final void updateTaCardStatusOnDownloadFail(String refId, boolean shouldDelete) {
        TACardInfo tACardInfo = (TACardInfo) WalletCardInfoManagerUtil.getInstance(this.context).getCardByRefId(refId);
        int status;
        if (tACardInfo == null) {
            LogC.m(LOG_TAG, "updateTaCardStatusWhenDownloadFail, card is null", false);
        } else if (shouldDelete) {
            deleteCardOnDownloadFail(refId);
        } else {
            int currentStatus = tACardInfo.getCardStatus();
            if (currentStatus != 93 && currentStatus != 94 && currentStatus != 1 && currentStatus != 2) {
                try {
                    if (currentStatus == 96 || currentStatus == 95) {
                        status = 93;
                    } else {
                        status = 94;
                    }
                    WalletCardInfoManagerUtil.getInstance(this.context).updateCardStatus(refId, status);
                } catch (WalletTaException.WalletTaCardNotExistException e) {
                    LogC.m(LOG_TAG, "card info has been already deleted! refID = " + StringUtil.mask(refId), false);
                } catch (WalletTaException.WalletTaSystemErrorException e) {
                    LogC.t(LOG_TAG, "updateCardStatus err! refID = " + StringUtil.mask(refId), false);
                } catch (Exception e) {
                    LogC.j(LOG_TAG, "updateCardStatus Exception! ", false);
                }
            }
        }
    }

    /**
     * If the download never started, reports the scene, sets the card status to 3 and fails with
     * -101 and error code -7. Otherwise waits in 2000 ms steps until the download ends or
     * personalisation finishes, then checks for a failed download.
     */
    public final synchronized void waitForDownloadResult(String refId) {
        if (-1 == this.downloadState) {
            LogC.j(LOG_TAG, "OpenInstallCupCardTask DOWNLOAD_OPERATION_NOT_START!", false);
            if (this.analyticsSceneInfo != null) {
                // Only the initial "00" is replaced by the not-started code, so a server error
                // stored by queryDownloadPush is reported as is.
                if ("00".equals(this.analyticsSceneInfo.getStandardCode())) {
                    this.analyticsSceneInfo.setStandardCode("1001060001");
                    this.analyticsSceneInfo.setEventResultDes("Download cup tsmlib not start");
                }
                BankHianalyticsUtil.reportSceneInfo(this.analyticsSceneInfo);
                WalletHiAnalytics.t(0, "bankcard_union_cardroll_open", this.analyticsSceneInfo.toMap());
            }
            markCardStatusFailed(refId);
            this.cupOperator.unregisterOperationListener("DOWNLOAD", refId, this);
            // The -101 result also unregisters the PERSONALIZED listener inside
            // notifyCallbackResult, while the DOWNLOAD listener is unregistered just above.
            notifyFailure(-101, -7, "dot not revices PUSH message in 30s download not start ", refId);
            return;
        }
        try {
            LogC.m(LOG_TAG, "check download operation result: " + this.downloadResult, false);
            // This loop has no count limit; it ends only on downloadState 1, personalizeStage 5 or
            // an interrupt.
            while (1 != this.downloadState) {
                if (5 == this.personalizeStage) {
                    break;
                }
                // Each wait releases the monitor so onError can store the result; its notifyAll
                // ends the wait early.
                wait(2000);
                LogC.m(LOG_TAG, "after wait for 2s, the download operation result: " + this.downloadResult, false);
            }
        } catch (InterruptedException e) {
            LogC.j(LOG_TAG, "open API install cup card wait the download result, but interrupted.", false);
        }
        // Runs after an interrupt as well; it does nothing unless the download ended with a
        // non-zero result.
        handleDownloadFail(refId);
    }

    /**
     * Entry point on the worker thread: channel "04" goes straight to initCupService, other
     * channels need the issuer to be supported first, and everything after that runs on this same
     * thread.
     */
    @Override
    public void run() {
        switch (this.applyChannel) {
            case "04":
                LogC.m(LOG_TAG, getSubProcessPrefix() + "ApplyChannel is flush.", false);
                initCupService();
                return;
            default:
                if (isIssuerSupported(this.issuerId)) {
                    initCupService();
                    return;
                }
                LogC.m(LOG_TAG, getSubProcessPrefix() + "huawei pay not support this issuer", false);
                failAndNotify(-199, "huawei pay not support this issuer", "");
                return;
        }
    }

    /**
     * Called when an operation finishes. A PERSONALIZED result ends the install with -106 and
     * records the sign time, or with -104 on failure. A download result is stored and reported as
     * -101 on failure or -105 on success.
     */
    @Override
    public void onError(int result, String operateEvent) {
        LogC.m(LOG_TAG, "operateFinished result: " + result + "operate event is :" + operateEvent, false);
        if ("PERSONALIZED".equals(operateEvent)) {
            synchronized (this) {
                this.personalizeStage = 5;
                this.personalizeResult = result;
                notifyAll();
                // Reads personalizeResult just set from result; the sign time is stored as, for
                // example, "2024/01/31 09:05" in the "yyyy/MM/dd HH:mm" pattern.
                if (this.personalizeResult == 0) {
                    failAndNotify(-106, "cup card personal success", this.cardRefId);
                    Date date = new Date();
                    ThirdOperateCardSignUtil.getInstance(this.context).insertOpenCardSign(this.cardRefId, new SimpleDateFormat("yyyy/MM/dd HH:mm").format(date));
                } else {
                    failAndNotify(-104, "cup card personalized fail", this.cardRefId);
                }
                this.cupOperator.unregisterOperationListener("PERSONALIZED", this.cardRefId, this);
                reportOpenChannel();
            }
            return;
        }
        // downloadState 1 with the stored result makes waitForDownloadResult leave its loop and
        // handleDownloadFail act on a non-zero result.
        synchronized (this) {
            this.downloadState = 1;
            this.downloadResult = result;
            notifyAll();
            // A failed download gets the code from mapDownloadResultToCode; for example a result
            // of -2 reports -101 with error code -28.
            if (this.downloadResult != 0) {
                notifyFailure(-101, mapDownloadResultToCode(), "cup excmd fail", this.cardRefId);
            } else {
                // -105 is passed to notifyMigrateEvent, which skips it, so the migration sees no
                // finished event at this point.
                failAndNotify(-105, "download and install applet success", this.cardRefId);
            }
            // Only the DOWNLOAD listener is dropped after a successful download, so the
            // PERSONALIZED result can still arrive later.
            this.cupOperator.unregisterOperationListener("DOWNLOAD", this.cardRefId, this);
        }
    }

    /**
     * The sub-prefix passed in is replaced by LOG_TAG followed by "|" whatever the caller gives.
     */
    @Override
    public void setProcessPrefix(String processPrefix, String subProcessPrefix) {
        super.setProcessPrefix(processPrefix, LOG_TAG + "|");
    }
}
