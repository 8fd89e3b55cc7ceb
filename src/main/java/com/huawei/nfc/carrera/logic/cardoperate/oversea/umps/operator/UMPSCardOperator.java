/*
 * Coordinates UMPS card work by wrapping each operation in a task and posting it to a handler: the
 * constructor's handler for initialisation, applying, downloading, retrying and deleting, and a
 * lazily started background thread's handler for personalisation, token updates and applet
 * deletion. initAndApplyCard chains initialisation and application through a callback, while
 * identifyCard calls the bank-card server on the caller's thread and uses its response directly.
 * Start and timeout events are routed to waiting tasks kept in the tasks map by reference id.
 * processPrefix and fullProcessPrefix are shared log-prefix state set, read and cleared around
 * steps.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.operator;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.huawei.nfc.carrera.logic.cardoperate.common.callback.BankCardCommonCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.common.task.BankCardBaseWaitTask;
import com.huawei.nfc.carrera.logic.cardoperate.common.task.BankCardCommonResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.install.HandleInstallCardResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.operation.CardOperateListener;
import com.huawei.nfc.carrera.logic.cardoperate.cup.operation.HandleOperationResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.ese.BankCardEseTsmInitLoader;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.callback.InitUMPSCardOperatorCallback;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.install.ApplyUMPSCardTask;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.task.InitUMPSServiceTask;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.task.RetryPersonalizedUMPSCardTask;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.task.UMPSCardPersonalizedTask;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.task.UMPSDeleteAppletTask;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.task.UMPSDeleteCardTask;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.task.UMPSDownloadAndInstallTask;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.task.UMPSUpdateTokenTask;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.task.callback.InitUMPSServiceResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.util.ThreadManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.request.IdentifyBankCardRequest;
import com.huawei.nfc.response.IdentifyBankCardResponse;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.server.BankCardServerApi;
import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.financialcommon.api.FinancialApiManager;
import com.huawei.wallet.business.financialcommon.api.UmpsManagerApi;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.NullifyCardResultCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class UMPSCardOperator extends ThreadManager implements CardOperateListener, WalletProcessTraceBase {
    public static final String TAG = "UMPSCardOperator";
    public final BankCardServerApi bankCardServer;
    public final Context context;
    /**
     * Shared by every caller of this instance: setProcessPrefix writes both prefix fields,
     * resetProcessPrefix clears both to empty strings, and the getters read them without locking.
     */
    public String fullProcessPrefix = "";
    public final Handler handler;
    /**
     * Created on first use by notifyDeleteApplet, notifyUpdateToken or notifyCardPersonalized;
     * those methods are synchronized, so one thread named umps_card_modify_thread is started and
     * later calls reuse its looper.
     */
    public Handler modifyHandler;
    public String processPrefix = "";

    public UMPSCardOperator(Context context, Handler handler) {
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.bankCardServer = new BankCardServer(this.context);
        // Maps a reference id to the task waiting on that card's operation; onCardOperateStart and
        // onCardOperateTimeout look tasks up here.
        this.tasks = new HashMap<>();
    }

    public void initService(InitUMPSServiceResultTask initUMPSServiceResultTask) {
        LogC.infoWithFlag(TAG, getFullProcessPrefix() + "CardOperateLogic initUMPSCardOperator start thread.", false);
        InitUMPSServiceTask initUMPSServiceTask = new InitUMPSServiceTask(this.context, initUMPSServiceResultTask);
        initUMPSServiceTask.setProcessPrefix(getProcessPrefix(), null);
        this.handler.post(initUMPSServiceTask);
    }

    public final void initEseAndSsd(String logPrefix, final InitUMPSCardOperatorCallback initUMPSCardOperatorCallback) {
        LogC.infoWithFlag(TAG, logPrefix + "Initializing UMPS, Start to init ESE.", false);
        BankCardEseTsmInitLoader bankCardEseTsmInitLoader = new BankCardEseTsmInitLoader(this.context);
        bankCardEseTsmInitLoader.setProcessPrefix(this.processPrefix, null);
        // The ESE loader is posted before the service task on the same handler, which runs posted
        // runnables in order, so ESE initialisation runs before the ESE and SSD status check.
        this.handler.post(bankCardEseTsmInitLoader);
        LogC.infoWithFlag(TAG, logPrefix + "Initializing UMPS, Start to check ESE and SSD status.", false);
        InitUMPSServiceResultTask initUMPSServiceResultTask = new InitUMPSServiceResultTask(this.handler, initUMPSCardOperatorCallback);
        // The prefix is set only around initService and both fields are cleared right after, so
        // once this method returns getProcessPrefix yields an empty string.
        setProcessPrefix(this.processPrefix, null);
        initService(initUMPSServiceResultTask);
        resetProcessPrefix();
    }

    public void downloadAndInstall(String aid, String cplc, HandleOperationResultTask handleOperationResultTask) {
        UMPSDownloadAndInstallTask uMPSDownloadAndInstallTask = new UMPSDownloadAndInstallTask(this.context, aid, cplc, handleOperationResultTask);
        this.handler.post(uMPSDownloadAndInstallTask);
    }

    @Override
    public synchronized void onCardOperateStart(String aid, String refID) {
        BankCardBaseWaitTask bankCardBaseWaitTask = this.tasks.get(refID);
        if (bankCardBaseWaitTask != null) {
            bankCardBaseWaitTask.operateStart();
        }
    }

    @Override
    public synchronized void onCardOperateTimeout(String aid, String refID, int resultCode) {
        BankCardBaseWaitTask bankCardBaseWaitTask = this.tasks.get(refID);
        if (bankCardBaseWaitTask != null) {
            bankCardBaseWaitTask.onWaitTimeout();
        }
    }

    public synchronized void initAndApplyCard(final OpenCardInfo openCardInfo, final HandleInstallCardResultTask handleInstallCardResultTask, final String refId) {
        InitUMPSCardOperatorCallback initUMPSCardOperatorCallback = new InitUMPSCardOperatorCallback() {
            @Override
            public void onResult(int resultCode) {
                // The callback reinstates refId as the log prefix for its own lines and clears
                // both prefix fields again before returning.
                UMPSCardOperator.this.setProcessPrefix(refId, null);
                String str = UMPSCardOperator.TAG;
                LogC.infoWithFlag(str, UMPSCardOperator.this.getFullProcessPrefix() + " Initialize UMPS end, resultCode: = " + resultCode, false);
                // Only result code 0 leads to applying the card; any other code is turned into
                // ErrorInfo under the key nfc.get.NotifyInfoInit and posted through
                // handleInstallCardResultTask, so the caller hears of the failure instead.
                if (resultCode == 0) {
                    String str2 = UMPSCardOperator.TAG;
                    LogC.infoWithFlag(str2, UMPSCardOperator.this.getFullProcessPrefix() + "Initialize UMPS success, start to apply umps card", false);
                    ApplyUMPSCardTask applyUMPSCardTask = new ApplyUMPSCardTask(UMPSCardOperator.this.context, UMPSCardOperator.this.bankCardServer, openCardInfo, handleInstallCardResultTask, UMPSCardOperator.this);
                    applyUMPSCardTask.setProcessPrefix(refId, null);
                    UMPSCardOperator.this.handler.post(applyUMPSCardTask);
                } else {
                    String str3 = UMPSCardOperator.TAG;
                    LogC.infoWithFlag(str3, UMPSCardOperator.this.getFullProcessPrefix() + "Initialize UMPS failed,notify error info", false);
                    handleInstallCardResultTask.postResult(resultCode, null, null, ErrorInfoUtil.buildErrorInfo(UMPSCardOperator.this.context, "nfc.get.NotifyInfoInit", resultCode));
                }
                UMPSCardOperator.this.resetProcessPrefix();
            }
        };
        // initEseAndSsd clears the prefixes before returning, so the log line after it is written
        // with an empty prefix.
        initEseAndSsd(getProcessPrefix(), initUMPSCardOperatorCallback);
        LogC.infoWithFlag(TAG, getFullProcessPrefix() + "start to initialize UMPS", false);
    }

    public synchronized void deleteUmpsCard(String refId, NullifyCardResultCallback callback, String paraInfo, boolean isNeedReportToTsm) {
        // When CommonUtil.isDeviceUnsupported() returns false no delete task runs; the stored UMPS
        // error for refId is reported through the callback instead, posted to the handler so it
        // arrives asynchronously like the delete path.
        if (!CommonUtil.isDeviceUnsupported()) {
            this.handler.post(() -> notifyNullifyCardResult(refId, callback));
        } else {
            LogC.infoWithFlag(TAG, getFullProcessPrefix() + "start to delete umps card", false);
            Map<String, Object> map = new HashMap<>();
            map.put("refID", refId);
            map.put("source", paraInfo);
            // isNeedReportToTsm travels under the key shouldDelete and paraInfo under source, next
            // to refID.
            map.put("shouldDelete", Boolean.valueOf(isNeedReportToTsm));
            UMPSDeleteCardTask uMPSDeleteCardTask = new UMPSDeleteCardTask(this.context, callback, map);
            uMPSDeleteCardTask.setProcessPrefix(getProcessPrefix(), null);
            this.handler.post(uMPSDeleteCardTask);
        }
    }

    /**
     * Reports code 0 with null ErrorInfo when UmpsManagerApi holds no error for refId, otherwise
     * that error's code with the error itself; with a null callback the lookup still runs but
     * nothing is reported.
     */
    public static void notifyNullifyCardResult(String refId, NullifyCardResultCallback callback) {
        ErrorInfo errorInfo = FinancialApiManager.getApi(UmpsManagerApi.class).getUmpsError(refId);
        if (callback != null) {
            callback.onResult2(errorInfo == null ? 0 : errorInfo.getCode(), errorInfo);
        }
    }

    @Override
    public void setProcessPrefix(String processPrefix, String traceDesc) {
        this.processPrefix = processPrefix;
        // Plain string concatenation: a null traceDesc is appended as the text null, so prefix
        // "abc" gives "abcnull".
        this.fullProcessPrefix = this.processPrefix + traceDesc;
    }

    @Override
    public void resetProcessPrefix() {
        this.processPrefix = "";
        this.fullProcessPrefix = "";
    }

    public String getProcessPrefix() {
        return this.processPrefix;
    }

    public String getFullProcessPrefix() {
        return this.fullProcessPrefix;
    }

    public synchronized void retryPersonalize(String refId, String cplc, HandleInstallCardResultTask handleInstallCardResultTask) {
        Runnable task = new RetryPersonalizedUMPSCardTask(this.context, refId, handleInstallCardResultTask, this);
        this.handler.post(task);
    }

    public synchronized void notifyCardOperation(String action, String aid, String issuerId, HandleOperationResultTask returnResultTask) {
        LogC.infoWithFlag(TAG, getFullProcessPrefix() + "notifyUMPSCardOperation " + action, false);
        // Any action other than DOWNLOAD is only logged as an error, and returnResultTask is never
        // invoked for it.
        if ("DOWNLOAD".equals(action)) {
            downloadAndInstall(aid, issuerId, returnResultTask);
        } else {
            LogC.errorWithFlagRaw(TAG, getFullProcessPrefix() + "notifyUMPSCardOperation, illegal event.", false);
        }
    }

    public synchronized void notifyDeleteApplet(String cplc, String refId, String aid) {
        LogC.infoWithFlag(TAG, "UpdateToken process ,notifyUpdateToken", false);
        if (this.modifyHandler == null) {
            HandlerThread thread = new HandlerThread("umps_card_modify_thread");
            thread.start();
            this.modifyHandler = new Handler(thread.getLooper());
        }
        // Results of applet deletion go to UmpsUpdateTokenCallBack, which only logs them; the
        // caller of this method gets no result back.
        BankCardCommonResultTask bankCardCommonResultTask = new BankCardCommonResultTask(this.modifyHandler, new UmpsUpdateTokenCallBack());
        UMPSDeleteAppletTask uMPSDeleteAppletTask = new UMPSDeleteAppletTask(bankCardCommonResultTask, this, this.context);
        uMPSDeleteAppletTask.setProcessPrefix(getProcessPrefix(), null);
        Map<String, String> params = new HashMap<>();
        params.put("aid", aid);
        params.put("refId", refId);
        params.put("cplc", cplc);
        // The task receives aid, refId and cplc in one map and is handed the modify thread's
        // handler rather than the constructor's.
        uMPSDeleteAppletTask.start(params, this.modifyHandler);
    }

    /**
     * The private constructor means only this class creates it, which notifyDeleteApplet does on
     * each call.
     */
    public static class UmpsUpdateTokenCallBack implements BankCardCommonCallBack {
        private UmpsUpdateTokenCallBack() {
        }

        @Override
        public void onResult(String notifyResult, Map<String, Object> map) {
            LogC.infoWithFlag(UMPSCardOperator.TAG, " update umps token end ,resultCode =" + notifyResult, false);
        }
    }

    public synchronized void notifyUpdateToken(String cplc, String refId, String aid, final BankCardCommonResultTask updateTokenResultTask) {
        LogC.infoWithFlag(TAG, getFullProcessPrefix() + "UpdateToken process ,notifyUpdateToken start", false);
        if (this.modifyHandler == null) {
            HandlerThread thread = new HandlerThread("umps_card_modify_thread");
            thread.start();
            this.modifyHandler = new Handler(thread.getLooper());
        }
        UMPSUpdateTokenTask uMPSUpdateTokenTask = new UMPSUpdateTokenTask(updateTokenResultTask, this, this.context);
        uMPSUpdateTokenTask.setProcessPrefix(getProcessPrefix(), null);
        Map<String, String> params = new HashMap<>();
        params.put("aid", aid);
        params.put("refId", refId);
        params.put("cplc", cplc);
        uMPSUpdateTokenTask.start(params, this.modifyHandler);
    }

    /**
     * Syncs the card with the server through the update-token flow (BankCardOperateLogic's
     * syncCardInfo, which its one caller hands the CPLC, the ref id and the aid). Nobody waits
     * for the result.
     */
    public void updateCardInfo(String cplc, String refId, String aid) {
        notifyUpdateToken(cplc, refId, aid, new BankCardCommonResultTask(this.handler, null));
    }

    /**
     * The personalization notice without the in-app flag (BankCardServerLogic's card-number
     * branch, which has no hasPinSet): the same personalize task, with "inapp" left out.
     */
    public void notifyPersonalizedCardNo(String cplc, String refId, String aid, BankCardCommonResultTask persoResultTask) {
        notifyCardPersonalized(cplc, refId, aid, false, persoResultTask);
    }

    public synchronized void notifyCardPersonalized(String cplc, String refId, String aid, boolean isInApp, BankCardCommonResultTask persoResultTask) {
        LogC.infoWithFlag(TAG, getFullProcessPrefix() + "notifyCardUMPSPersonalized", false);
        if (this.modifyHandler == null) {
            HandlerThread thread = new HandlerThread("umps_card_modify_thread");
            thread.start();
            this.modifyHandler = new Handler(thread.getLooper());
        }
        UMPSCardPersonalizedTask uMPSCardPersonalizedTask = new UMPSCardPersonalizedTask(persoResultTask, this, this.context);
        uMPSCardPersonalizedTask.setProcessPrefix(getProcessPrefix(), null);
        LogC.infoWithFlag(TAG, "operateTask is not null", false);
        Map<String, String> params = new HashMap<>();
        params.put("aid", aid);
        params.put("refId", refId);
        params.put("cplc", cplc);
        // The inapp key is added only when isInApp is true, with the value "true";
        // notifyPersonalizedCardNo always leaves it out.
        if (isInApp) {
            params.put("inapp", String.valueOf(Boolean.TRUE));
        }
        uMPSCardPersonalizedTask.start(params, this.modifyHandler);
    }

    public IdentifyCardResult identifyCard(String openInfo, String bankBid, String panSeq) {
        IdentifyCardResult identifyUmpsCardResult = new IdentifyCardResult();
        IdentifyBankCardRequest identifyUmpsCardRequest = new IdentifyBankCardRequest();
        identifyUmpsCardRequest.setCaller(bankBid);
        identifyUmpsCardRequest.setInAppInfo(openInfo);
        // The CPLC is read from the secure element at request time rather than taken from an
        // argument.
        identifyUmpsCardRequest.setCplc(ESEApiFactory.getInstance(this.context).queryCplc());
        identifyUmpsCardRequest.setPan(panSeq);
        identifyUmpsCardRequest.setCardBrand(StringUtil.parseInt("12", 0));
        IdentifyBankCardResponse identifyUmpsCardResponse = this.bankCardServer.identifyBankCard(identifyUmpsCardRequest);
        // On return code 0 the response fields are copied over; the enrollment id is stored as the
        // card number and the masked PAN as the card sequence.
        if (identifyUmpsCardResponse.returnCode == 0) {
            identifyUmpsCardResult.setResultCode(0);
            identifyUmpsCardResult.setIssuerId(identifyUmpsCardResponse.getIssuerId());
            identifyUmpsCardResult.setBankCardType(identifyUmpsCardResponse.getCardType());
            identifyUmpsCardResult.setBankCardAid(identifyUmpsCardResponse.getAppletAid());
            identifyUmpsCardResult.setBankCardNumber(identifyUmpsCardResponse.getEnrollmentId());
            identifyUmpsCardResult.setCvm(identifyUmpsCardResponse.getCvm());
            identifyUmpsCardResult.setCardSequence(identifyUmpsCardResponse.getMaskedPan());
        }
        String str = TAG;
        LogC.infoWithFlag(str, "identifyUMPSCard return code : " + identifyUmpsCardResponse.returnCode, false);
        // The result code and error info are copied for every response, so a non-zero code comes
        // back with the response's error info and no card fields.
        identifyUmpsCardResult.setResultCode(identifyUmpsCardResponse.returnCode);
        identifyUmpsCardResult.setErrorInfo(identifyUmpsCardResponse.getErrorInfo());
        return identifyUmpsCardResult;
    }
}
