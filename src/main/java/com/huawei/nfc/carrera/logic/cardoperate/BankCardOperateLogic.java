/*
 * Takes bank-card requests (open, activate, verify, install, retry, delete, identify, query) and
 * hands them to the CUP, UMPS and VISA card operators held by a shared BankSPIOperatorManager. A
 * typical method checks its input and answers the caller's callback directly with an error code,
 * or wraps the callback in a result task built on resultHandler and passes that task to an
 * operator. Issuer identification, ESE/TSM init, CAP pre-download and card info queries are
 * instead posted as tasks onto the work handler. Operator calls are bracketed by setProcessPrefix
 * and resetProcessPrefix so the prefix held here goes along with that one call. The process, log
 * and scene prefixes are mutable instance state: callers set them through setProcessPrefix and
 * setScenePrefix before an operation, and clear them with resetProcessPrefix and resetScene.
 */
package com.huawei.nfc.carrera.logic.cardoperate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.api.BankCardOperateGetReqstAip;
import com.huawei.nfc.carrera.logic.api.BankCardOperateIdentifyApi;
import com.huawei.nfc.carrera.logic.api.BankCardOperateInitInstApi;
import com.huawei.nfc.carrera.logic.api.BankCardOperateLogicApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.cup.CUPCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.cup.InitCUPServiceResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.InstallCUPSSDResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.PreDownloadCapTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.active.HandleActiveCardResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.install.HandleInstallCardResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.nullify.HandleNullifyCardResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.queryrecord.handler.QueryRecordResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.cup.verifycode.HandleVerifyCodeResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.ese.BankCardEseTsmInitLoader;
import com.huawei.nfc.carrera.logic.cardoperate.identifycard.CardIssuerIdentifyTask;
import com.huawei.nfc.carrera.logic.cardoperate.identifycard.HandleIdentifyIssuerResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.BankSPIOperatorManager;
import com.huawei.nfc.carrera.logic.cardoperate.model.CardIssuerIdentifyModel;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.operator.VISACardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.response.ActiveCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.response.CUPOperationListener;
import com.huawei.nfc.carrera.logic.cardoperate.response.InitCupSceneInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.response.RequestVerifyCodeCallback;
import com.huawei.nfc.carrera.logic.model.NullifyCardParam;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.unionpay.impl.CUPServiceImp;
import com.huawei.nfc.carrera.server.card.errorcode.ErrorUMPSCode;
import com.huawei.nfc.openapi.impl.UMPSInAppOperator;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.http.response.QueryToken2InfoResponse;
import com.huawei.wallet.base.WalletSceneBase;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.business.financialcommon.api.callback.CardTypeIdentifyCallback;
import com.huawei.wallet.business.financialcommon.api.callback.InitCUPCardOperatorCallback;
import com.huawei.wallet.business.financialcommon.api.callback.InstallCUPSSDCallback;
import com.huawei.wallet.business.financialcommon.api.callback.InstallCardResultCallback;
import com.huawei.wallet.business.financialcommon.api.http.response.QueryCardInfoResponse;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.business.financialcommon.api.model.task.QueryCardInfoTask;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.NullifyCardResultCallback;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.NullifyCombinateCardResultCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.transactionhistory.task.callback.QueryUnCardTransRecordCallback;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;
import java.util.Map;

/**
 * Implements the four card-operation API interfaces plus WalletSceneBase. It is normally reached
 * through getInstance, so every caller shares one operator manager and one set of prefix fields.
 */
public final class BankCardOperateLogic implements BankCardOperateLogicApi, BankCardOperateGetReqstAip, BankCardOperateIdentifyApi, BankCardOperateInitInstApi, WalletSceneBase {
    public static final String LOG_TAG = "BankCardOperateLogic|";
    /**
     * Volatile so that a thread taking the unsynchronized fast path in getInstance sees a fully
     * constructed object, as double-checked locking requires.
     */
    public static volatile BankCardOperateLogic instance = null;
    /**
     * Zero-length array used only as the monitor for creating the singleton.
     */
    public static final byte[] lock = new byte[0];
    /**
     * Always an application-level context (or the BaseCommonContext fallback), never the context
     * object the caller passed in.
     */
    public Context context;
    /**
     * Work queue for the tasks this class posts itself: issuer identification, ESE init, CAP
     * pre-download and card info queries.
     */
    public final Handler handler;
    /**
     * Handed to every operator and task this class starts. It stays empty until setProcessPrefix
     * is called and is cleared again by resetProcessPrefix.
     */
    public String processPrefix = "";
    /**
     * Given to every result task built here, together with the caller's callback; results from the
     * operators travel back through these tasks.
     */
    public final Handler resultHandler;
    /**
     * Only initCupCardOperator and initEseInfo pass this prefix on; resetScene clears it.
     */
    public String scenePrefix = "";
    /**
     * Shared source of the CUP, UMPS and VISA operators. Every operator method called from this
     * class is reached through it.
     */
    public final BankSPIOperatorManager operatorManager;
    /**
     * Prepended to this class's own log lines; setProcessPrefix rebuilds it as processPrefix
     * followed by the class tag.
     */
    public String logPrefix = "";

    /**
     * Resolves the context first, because both the main handler and the operator manager are built
     * from this.context.
     */
    public BankCardOperateLogic(Context ctx) {
        // A null context falls back to the global BaseCommonContext instead of failing.
        if (ctx == null) {
            this.context = BaseCommonContext.getContext();
        } else {
            // The application context is kept so that a long-lived singleton does not hold on to
            // an Activity.
            this.context = ctx.getApplicationContext();
        }
        this.handler = BankSPIOperatorManager.getWorkHandler();
        this.resultHandler = BankSPIOperatorManager.getMainHandler(this.context);
        // Must come after the handler assignment, because the manager is created with the work
        // handler.
        this.operatorManager = BankSPIOperatorManager.getInstance(this.context, this.handler);
    }

    /**
     * Double-checked creation: only the first call's context is used. For example, a first call
     * with Activity A builds the instance from A's application context, and a later call with
     * Activity B returns that same instance unchanged.
     */
    public static BankCardOperateLogic getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BankCardOperateLogic(context);
                }
            }
        }
        return instance;
    }

    /**
     * Same double-checked creation as getInstance, returning the same shared instance.
     */
    public static BankCardOperateLogic getOrCreateInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BankCardOperateLogic(context);
                }
            }
        }
        return instance;
    }

    /**
     * Runs the card info query synchronously on the calling thread. getBankCardSPIMode therefore
     * posts it to the work handler, and only the callback is moved to the UI thread.
     */
    public static void queryCardInfoAndCallback(String cardId, final CommonCallBack<QueryCardInfoResponse, ErrorInfo> callback) {
        final QueryCardInfoTask task =new QueryCardInfoTask();
        final QueryCardInfoResponse cardInfoResponse = task.queryBankCardInfo(cardId);

        // The response is captured once and delivered on the UI thread, so the callback never runs
        // on the thread that did the query.
        UIUtil.runOnUiThread(() -> BankCardOperateLogic.notifyCardInfoResult(callback, cardInfoResponse));
    }

    /**
     * Passes the response's own return code and error info to onResult3, so a failed query still
     * reaches the caller through the same method as a successful one.
     */
    public static void notifyCardInfoResult(CommonCallBack<QueryCardInfoResponse, ErrorInfo> callback, QueryCardInfoResponse cardInfoResponse) {
        callback.onResult3(cardInfoResponse.getReturnCode(), cardInfoResponse, cardInfoResponse.getErrorInfo());
    }

    /**
     * Starts a merchant card install on the CUP operator. A null callback ends the call, because
     * there would be nowhere to send the result.
     */
    @Override
    public void merchantInstallCard(String cardInfo, InstallCardResultCallback callback) {
        String LogPrefix = "BankCardOperateLogic|";

        LogC.infoWithFlag(LogPrefix, this.logPrefix + "merchantInstallCard now, mode: cup for shopping app", false);

        if (callback == null) {
            LogC.errorWithFlagRaw(LogPrefix, this.logPrefix + "merchantInstallCard, callback is error.", false);
            return;
        }

        // The task is built before validation, so even the empty-input error reaches the caller
        // through the same result path as an operator result.
        HandleInstallCardResultTask installCardResultTask = new HandleInstallCardResultTask(this.resultHandler, callback);

        // A null or empty cardInfo posts code -89 with error context "get.UnionPayPush", and the
        // operator is never called.
        if (TextUtils.isEmpty(cardInfo)) {
            LogC.errorWithFlagRaw(LogPrefix, this.logPrefix + "merchantInstallCard, input info is error.", false);
            installCardResultTask.postResult(-89, null, null, ErrorInfoUtil.buildErrorInfoWithDefaultContext("get.UnionPayPush", -89));
        } else {
            // The prefix is set only around the operator call, so a later caller of the shared CUP
            // operator does not inherit this request's prefix.
            this.operatorManager.getCupCardOperator().setProcessPrefix(this.processPrefix, null);
            this.operatorManager.getCupCardOperator().installMerchantCard(cardInfo, installCardResultTask);
            this.operatorManager.getCupCardOperator().resetProcessPrefix();
        }
    }

    /**
     * Opens a card from a raw map that must hold non-empty String values under "CARDINFO" and
     * "ISSUER". For example, a map with only "CARDINFO" is rejected with -89 under error context
     * "nfc.cardRoll".
     */
    @Override
    public void openCardFromMap(Map openCardInfo, InstallCardResultCallback callback) {
        String LogPrefix = "BankCardOperateLogic|";

        LogC.infoWithFlag(LogPrefix, this.logPrefix + "openCard now, mode: cup for shopping app", false);

        if (callback == null) {
            LogC.errorWithFlagRaw(LogPrefix, this.logPrefix + "openCard, callback is error.", false);
            return;
        }

        HandleInstallCardResultTask installCardResultTask = new HandleInstallCardResultTask(this.resultHandler, callback);

        // Both values are cast to String, so a non-String value under either key throws
        // ClassCastException before validation finishes.
        if (TextUtils.isEmpty((String) openCardInfo.get("CARDINFO")) || TextUtils.isEmpty((String) openCardInfo.get("ISSUER"))) {
            LogC.errorWithFlagRaw(LogPrefix, this.logPrefix + "openCard, input info is error.", false);
            installCardResultTask.postResult(-89, null, null, ErrorInfoUtil.buildErrorInfoWithDefaultContext("nfc.cardRoll", -89));
        } else {
            this.operatorManager.getCupCardOperator().setProcessPrefix(this.processPrefix, null);
            this.operatorManager.getCupCardOperator().openCardByMap(openCardInfo, installCardResultTask);
            this.operatorManager.getCupCardOperator().resetProcessPrefix();
        }
    }

    /**
     * Activates a card on the CUP operator; both mode 13 and mode 15 go there and differ only in
     * the string code that is passed along.
     */
    @Override
    public void activeCard(String activeCode, int mode, String orderType, String orderContent, ActiveCardCallback callback) {
        String LOG_TAG = "BankCardOperateLogic|";

        LogC.infoWithFlag(LOG_TAG, this.logPrefix + "activeCard now, refId: " + StringUtil.maskString(activeCode) + " mode " + mode, false);

        if (callback == null) {
            LogC.errorWithFlagRaw(LOG_TAG, this.logPrefix + "activeCard, but callback is illegal.", false);
            return;
        }

        // Input errors are reported straight on the callback with -99, without a result task, so
        // they arrive on the caller's thread.
        if (StringUtil.isEmpty(orderType, true) || StringUtil.isEmpty(activeCode, true)) {
            LogC.errorWithFlagRaw(LOG_TAG, this.logPrefix + "activeCard, but params illegal.", false);
            ErrorInfo errorInfo = new ErrorInfo();
            // The first looked-up code becomes the error code and the whole list picks the message
            // resource. This relies on the lookup returning at least one code, because get(0) on
            // an empty list throws.
            List<Integer> errorCodeStrList = ErrorUMPSCode.lookupErrorCodes("nfc.verifing", -99);
            errorInfo.setErrorCode(String.valueOf(errorCodeStrList.get(0)));
            errorInfo.setErrorMessage(this.context.getString(ErrorInfoUtil.getErrorMessageResId(errorCodeStrList)));
            callback.onCardActiveResult(-99, errorInfo);
            return;
        }

        HandleActiveCardResultTask activeCardResultTask = new HandleActiveCardResultTask(this.resultHandler, callback);

        // Mode 13 passes "11" and mode 15 passes "12" to activateCard; for example,
        // activeCard(code, 15, type, content, cb) reaches activateCard(code, type, "12", task).
        if (mode == 13) {
            this.operatorManager.getCupCardOperator().setProcessPrefix(this.processPrefix, null);
            this.operatorManager.getCupCardOperator().activateCard(activeCode, orderType, "11", activeCardResultTask);
            this.operatorManager.getCupCardOperator().resetProcessPrefix();
        } else if (mode == 15) {
            this.operatorManager.getCupCardOperator().setProcessPrefix(this.processPrefix, null);
            this.operatorManager.getCupCardOperator().activateCard(activeCode, orderType, "12", activeCardResultTask);
            this.operatorManager.getCupCardOperator().resetProcessPrefix();
        } else {
            // Any other mode is answered with -5, not the -99 used for bad parameters.
            LogC.errorWithFlagRaw(LOG_TAG, this.logPrefix + "requestActiveSmsCode, but the mode is not supported.", false);
            ErrorInfo errorInfo = new ErrorInfo();
            List<Integer> errorCodeStrList2 = ErrorUMPSCode.lookupErrorCodes("nfc.verifing", -5);
            errorInfo.setErrorCode(String.valueOf(errorCodeStrList2.get(0)));
            errorInfo.setErrorMessage(this.context.getString(ErrorInfoUtil.getErrorMessageResId(errorCodeStrList2)));
            callback.onCardActiveResult(-5, errorInfo);
        }
    }

    /**
     * Variant of issuer identification that receives the app name and package name along with the
     * device id. The request is rejected unless the app is a bank app or deviceId has at least six
     * characters.
     */
    @Override
    public void identifyCardType2(String packageName, String appName, String deviceId, int apiRequestMode, CardTypeIdentifyCallback callback) {
        LogC.infoWithFlag("BankCardOperateLogic|", new StringBuilder().append(this.logPrefix).append("Start to identifyCardType(inapp) mode = ").append(apiRequestMode).toString(), false);
        // For a non-bank app, deviceId "12345" (five characters) is rejected, while "123456" is
        // accepted.
        if (UMPSInAppOperator.isBankApp(appName) || (!StringUtil.isEmpty(deviceId, true) && deviceId.length() >= 6)) {
            LogC.infoWithFlag("BankCardOperateLogic|", new StringBuilder().append(this.logPrefix).append("Post CardIuserIdentify(inapp) task to operateHandler.").toString(), false);
            HandleIdentifyIssuerResultTask identifyIssuerResultTask = new HandleIdentifyIssuerResultTask(this.resultHandler, callback);
            // The model carries everything the task needs, including the operator manager and the
            // result task, so the task can run on the work handler without touching this object.
            CardIssuerIdentifyModel model = new CardIssuerIdentifyModel();
            model.setAid(appName);
            model.setPackageName(deviceId);
            model.setContext(this.context);
            model.setIssuerId(packageName);
            model.setOperatorManager(this.operatorManager);
            model.setIdentifyTask(identifyIssuerResultTask);
            model.setState(apiRequestMode);
            CardIssuerIdentifyTask cardIssuerIdentifyTask = new CardIssuerIdentifyTask(model);
            cardIssuerIdentifyTask.setProcessPrefix(this.processPrefix, null);
            // Identification runs on the work handler; its result comes back through the result
            // task.
            this.handler.post(cardIssuerIdentifyTask);
        } else {
            LogC.infoWithFlag("BankCardOperateLogic|", new StringBuilder().append(this.logPrefix).append("identifyCardType, cardNum is illegal.").toString(), false);
            // On rejection the callback is invoked synchronously with 60002 and the caller's own
            // apiRequestMode, so the caller can match the reply to its request.
            List<Integer> errorCodeStrList = ErrorUMPSCode.lookupErrorCodes("nfc.checkCard", 60002);
            IdentifyCardResult identifyCardResult = new IdentifyCardResult();
            identifyCardResult.getErrorInfo().setErrorCode(String.valueOf(errorCodeStrList.get(0)));
            identifyCardResult.getErrorInfo().setErrorMessage(this.context.getString(ErrorInfoUtil.getErrorMessageResId(errorCodeStrList)));
            callback.onIdentifyResult(60002, identifyCardResult, apiRequestMode);
        }
    }

    /**
     * Retries downloading an already ordered card. The callback is checked here, but the retry
     * itself is handed to the thread pool.
     */
    @Override
    public void retryDownloadCard(final String refId, final String appName, final InstallCardResultCallback callback) {
        String LOG_TAG = "BankCardOperateLogic|";

        LogC.infoWithFlag(LOG_TAG, this.logPrefix + "retry Download Card now", false);

        if (callback == null) {
            LogC.errorWithFlagRaw(LOG_TAG, this.logPrefix + "retry Download Card, callback is illegal.", false);
            return;
        }

        // Runs retryInstallCard on a pool thread of type 10010, so this method returns before the
        // retry starts.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "retryDownloadCard", (WalletRunnable) () -> BankCardOperateLogic.this.retryInstallCard(callback, refId, appName));
    }

    /**
     * Passes straight through to the CUP operator; the aid is masked in the log line.
     */
    @Override
    public void unregisterCUPOperationListener(String operationType, String aid, CUPOperationListener listener) {
        LogC.infoWithFlag("BankCardOperateLogic|", new StringBuilder().append(this.logPrefix).append("unregisterCUPOperationListener, event: ").append(operationType).append(",refId: ").append(StringUtil.maskString(aid)).toString(), false);
        this.operatorManager.getCupCardOperator().unregisterOperationListener(operationType, aid, listener);
    }

    /**
     * Runs the CAP pre-download on the work thread: the task asks the server whether the
     * pre-download switch is open and, only then, has the CUP service fetch the CAP.
     */
    public void startPreDownload() {
        // A new CUPServiceImp is built for each pre-download call instead of being taken from the
        // operator manager.
        PreDownloadCapTask task = new PreDownloadCapTask(this.context, new CUPServiceImp(this.context));
        task.setProcessPrefix(this.processPrefix, null);
        this.handler.post(task);
    }

    /**
     * Startup ESE initialization with no callback to notify.
     */
    @Override
    public void initEse() {
        initEseInfo(true, (InitCupSceneInfoCallback) null);
    }

    /**
     * Identification from the plain entry point, which is recorded as entrance 0.
     */
    @Override
    public void identifyCardTypeByMode(String deviceId, int apiRequestMode, boolean enableCache, CardTypeIdentifyCallback callback) {
        LogC.infoWithFlag("BankCardOperateLogic|", new StringBuilder().append(this.logPrefix).append("Start to identifyCardType mode = ").append(apiRequestMode).toString(), false);
        identifyCardTypeWithEntrance(deviceId, apiRequestMode, enableCache, callback, 0);
    }

    /**
     * Initializes the CUP operator's service. It is one of only two paths that pass the scene
     * prefix, and it clears the scene prefix and then the process prefix once initService returns.
     */
    @Override
    public void initCupCardOperator(InitCUPCardOperatorCallback callback) {
        LogC.infoWithFlag("BankCardOperateLogic|", new StringBuilder().append(this.logPrefix).append("CardOperateLogic initCUPCardOperator").toString(), false);
        InitCUPServiceResultTask cupServiceResultTask = new InitCUPServiceResultTask(this.resultHandler, callback);
        CUPCardOperator cupCardOperator = this.operatorManager.getCupCardOperator();
        cupCardOperator.setProcessPrefix(this.processPrefix, null);
        cupCardOperator.setScenePrefix(this.scenePrefix);
        cupCardOperator.initService(cupServiceResultTask);
        cupCardOperator.resetScenePrefix();
        cupCardOperator.resetProcessPrefix();
    }

    /**
     * Same as getBankCardSPIMode; the query string is used as the card id.
     */
    @Override
    public void queryCardInfo(String query, CommonCallBack<QueryCardInfoResponse, ErrorInfo> callback) {
        getBankCardSPIMode(query, callback);
    }

    /**
     * Posts the blocking card info query to the work handler, so the calling thread never waits
     * for the network.
     */
    public void getBankCardSPIMode(String deviceId, CommonCallBack<QueryCardInfoResponse, ErrorInfo> commonCallBack) {
        LogC.infoWithFlag("BankCardOperateLogic|", new StringBuilder().append(this.logPrefix).append("getBankCardSPIMode now.").toString(), false);
        final String str = deviceId;
        final CommonCallBack<QueryCardInfoResponse, ErrorInfo> commonCallBack2 = commonCallBack;
        this.handler.post(() -> BankCardOperateLogic.queryCardInfoAndCallback(str, commonCallBack2));
    }

    /**
     * Resets the shared CUP operator's state, with this instance's process prefix applied only
     * during the reset.
     */
    @Override
    public void resetCupOperator() {
        CUPCardOperator cupCardOperator = this.operatorManager.getCupCardOperator();
        cupCardOperator.setProcessPrefix(this.processPrefix, null);
        cupCardOperator.resetCardOperator();
        cupCardOperator.resetProcessPrefix();
    }

    /**
     * Requests an SMS verification code for activation. The mode mapping matches activeCard (13 to
     * "11", 15 to "12"), but every rejection here uses -99 with a null second argument and 0.
     */
    @Override
    public void requestActiveSmsCode(String token, int mode, String phoneNum, RequestVerifyCodeCallback callback) {
        String LOG_TAG = "BankCardOperateLogic|";

        LogC.infoWithFlag(LOG_TAG, this.logPrefix + "requestActiveSmsCode mode = " + mode, false);

        if (callback == null) {
            LogC.errorWithFlagRaw(LOG_TAG, this.logPrefix + "requestActiveSmsCode, but callback is illegal.", false);
            return;
        }

        // A blank token is answered directly on the callback, without a result task.
        if (StringUtil.isEmpty(token, true)) {
            LogC.errorWithFlagRaw(LOG_TAG, this.logPrefix + "requestActiveSmsCode, but params is illegal.", false);
            List<Integer> errorCodeStrList = ErrorUMPSCode.lookupErrorCodes("nfc.get.verification", -99);
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorCode(String.valueOf(errorCodeStrList.get(0)));
            errorInfo.setErrorMessage(this.context.getString(ErrorInfoUtil.getErrorMessageResId(errorCodeStrList)));
            callback.onVerifyCodeResult(-99, null, errorInfo, 0);
            return;
        }

        HandleVerifyCodeResultTask handleVerifyCodeResultTask = new HandleVerifyCodeResultTask(this.resultHandler, callback);

        if (mode == 13) {
            this.operatorManager.getCupCardOperator().setProcessPrefix(this.processPrefix, null);
            this.operatorManager.getCupCardOperator().requestVerifyCode(token, "11", handleVerifyCodeResultTask);
            this.operatorManager.getCupCardOperator().resetProcessPrefix();
        } else if (mode == 15) {
            this.operatorManager.getCupCardOperator().setProcessPrefix(this.processPrefix, null);
            this.operatorManager.getCupCardOperator().requestVerifyCode(token, "12", handleVerifyCodeResultTask);
            this.operatorManager.getCupCardOperator().resetProcessPrefix();
        } else {
            LogC.errorWithFlagRaw(LOG_TAG, this.logPrefix + "requestActiveSmsCode, but the mode is not supported.", false);
            List<Integer> errorCodeStrList2 = ErrorUMPSCode.lookupErrorCodes("nfc.get.verification", -99);
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorCode(String.valueOf(errorCodeStrList2.get(0)));
            errorInfo.setErrorMessage(this.context.getString(ErrorInfoUtil.getErrorMessageResId(errorCodeStrList2)));
            callback.onVerifyCodeResult(-99, null, errorInfo, 0);
        }
    }

    /**
     * Builds the ESE/TSM init loader with both prefixes and posts it to the work handler. The
     * callback may be null, as initEse passes.
     */
    @Override
    public void initEseInfo(boolean isStartUpInit, InitCupSceneInfoCallback callback) {
        LogC.infoWithFlag("BankCardOperateLogic|", new StringBuilder().append(this.logPrefix).append("initEseInfo. Post InitEse task to operateHandler.").toString(), false);
        BankCardEseTsmInitLoader bankCardEseTsmInitLoader = new BankCardEseTsmInitLoader(this.context, isStartUpInit, callback);
        bankCardEseTsmInitLoader.setScenePrefix(this.scenePrefix);
        bankCardEseTsmInitLoader.setProcessPrefix(this.processPrefix, null);
        this.handler.post(bankCardEseTsmInitLoader);
    }

    /**
     * Opens NFC for an existing card. Only the callback is checked here; refId and openCardInfo go
     * to the CUP operator as given.
     */
    @Override
    public void openNfc(String refId, OpenCardInfo openCardInfo, InstallCardResultCallback callback) {
        String LOG_TAG = "BankCardOperateLogic|";

        if (callback == null) {
            LogC.errorWithFlagRaw(LOG_TAG, this.logPrefix + "openNFC, callback is illegal.", false);
            return;
        }
        HandleInstallCardResultTask installCardResultTask = new HandleInstallCardResultTask(this.resultHandler, callback);
        this.operatorManager.getCupCardOperator().setProcessPrefix(this.processPrefix, null);
        this.operatorManager.getCupCardOperator().openNfcCard(refId, openCardInfo, installCardResultTask);
        this.operatorManager.getCupCardOperator().resetProcessPrefix();
    }

    /**
     * Clears only the scene prefix; the process and log prefixes stay set.
     */
    @Override
    public void resetScene() {
        this.scenePrefix = "";
    }

    /**
     * Opens a card, choosing the operator by mode: mode 13 goes to the CUP operator and mode 15
     * goes to the UMPS operator. Invalid input gets -89, and any other mode gets -2 with no error
     * info.
     */
    @Override
    public void openCard(int mode, OpenCardInfo cardInfo, InstallCardResultCallback callback) {
        String LOG_TAG = "BankCardOperateLogic|";

        LogC.infoWithFlag(LOG_TAG, this.logPrefix + "openCard now, mode: " + mode, false);

        if (callback == null) {
            LogC.errorWithFlagRaw(LOG_TAG, this.logPrefix + "openCard, callback is illegal.", false);
            return;
        }

        HandleInstallCardResultTask installCardResultTask = new HandleInstallCardResultTask(this.resultHandler, callback);

        // For example, a card with an empty name and token "t" fails in mode 15 with -89, but in
        // mode 13 it passes and reaches openCupCard.
        if (isOpenCardInfoInvalid(mode, cardInfo)) {
            LogC.errorWithFlagRaw(LOG_TAG, this.logPrefix + "openCard, input info is illegal.", false);
            installCardResultTask.postResult(-89, null, null, ErrorInfoUtil.buildErrorInfoWithDefaultContext("nfc.cardRoll", -89));
        } else if (mode == 13) {
            // Open-API requests hand the caller's raw callback to the operator, while other
            // mode-13 requests go through the result task.
            if (cardInfo.isFromOpenApi()) {
                this.operatorManager.getCupCardOperator().setProcessPrefix(this.processPrefix, null);
                this.operatorManager.getCupCardOperator().openCardFromOpenApi(cardInfo, callback);
                this.operatorManager.getCupCardOperator().resetProcessPrefix();
            } else {
                this.operatorManager.getCupCardOperator().setProcessPrefix(this.processPrefix, null);
                this.operatorManager.getCupCardOperator().openCupCard(cardInfo, installCardResultTask);
                this.operatorManager.getCupCardOperator().resetProcessPrefix();
            }
        } else if (mode == 15) {
            if (cardInfo.isFromOpenApi()) {
                LogC.infoWithFlag(LOG_TAG, this.logPrefix + "openCard info from openApi", false);
            }
            // The UMPS operator receives the process prefix both through setProcessPrefix and as
            // an argument to initAndApplyCard.
            this.operatorManager.getUmpsCardOperator().setProcessPrefix(this.processPrefix, null);
            this.operatorManager.getUmpsCardOperator().initAndApplyCard(cardInfo, installCardResultTask, this.processPrefix);
            this.operatorManager.getUmpsCardOperator().resetProcessPrefix();
        } else {
            LogC.errorWithFlagRaw(LOG_TAG, this.logPrefix + "opencard, but the mode is not supported.", false);
            // Unsupported modes post -2 with a null error info, so the caller gets only the code.
            installCardResultTask.postResult(-2, null, null, null);
        }
    }

    // Mode 15 needs the card name; other modes need the card name or the card token.
    public final boolean isOpenCardInfoInvalid(int mode, OpenCardInfo cardInfo) {
        // A null cardInfo counts as invalid, so the caller never dereferences it.
        if (cardInfo == null) {
            return true;
        }
        if (StringUtil.isEmpty(cardInfo.getCardName(), true) && StringUtil.isEmpty(cardInfo.getCardToken(), true)) {
            return true;
        }
        // Reached only when a name or a token is present, so a token-only card is valid in mode 13
        // and invalid in mode 15.
        return StringUtil.isEmpty(cardInfo.getCardName(), true) && mode == 15;
    }

    /**
     * Posts identification with no bank-app or device-id length check, unlike identifyCardType2.
     * The entrance value is passed to the task and logged.
     */
    @Override
    public void identifyCardTypeWithEntrance(String deviceId, int apiRequestMode, boolean enableCache, CardTypeIdentifyCallback callback, int entrance) {
        LogC.infoWithFlag("BankCardOperateLogic|", new StringBuilder().append(this.logPrefix).append("Start to identifyCardType mode = ").append(apiRequestMode).append(",entrance:").append(entrance).toString(), false);
        LogC.infoWithFlag("BankCardOperateLogic|", new StringBuilder().append(this.logPrefix).append("Post CardIuserIdentify task to operateHandler.").toString(), false);
        HandleIdentifyIssuerResultTask identifyIssuerResultTask = new HandleIdentifyIssuerResultTask(this.resultHandler, callback);
        CardIssuerIdentifyTask cardIssuerIdentifyTask = new CardIssuerIdentifyTask(this.context, deviceId, apiRequestMode, enableCache, this.operatorManager, identifyIssuerResultTask, entrance);
        cardIssuerIdentifyTask.setProcessPrefix(this.processPrefix, null);
        this.handler.post(cardIssuerIdentifyTask);
    }

    /**
     * Installs the CUP security domain; the result comes back through the result task built on
     * resultHandler.
     */
    @Override
    public void installCupSsd(InstallCUPSSDCallback callback) {
        LogC.infoWithFlag("BankCardOperateLogic|", new StringBuilder().append(this.logPrefix).append("CardOperateLogic installCUPSSD").toString(), false);
        InstallCUPSSDResultTask installCUPSSDResultTask = new InstallCUPSSDResultTask(this.resultHandler, callback);
        CUPCardOperator cupCardOperator = this.operatorManager.getCupCardOperator();
        cupCardOperator.setProcessPrefix(this.processPrefix, null);
        cupCardOperator.installSsd(installCUPSSDResultTask);
        cupCardOperator.resetProcessPrefix();
    }

    /**
     * Packs the arguments into a NullifyCardParam (refId as card id, state as card type, orderId
     * as serial number, appName as aid) and leaves the reason unset before delegating.
     */
    @Override
    public void nullifyCard(String refId, int state, String orderId, NullifyCardResultCallback callback, String appName) {
        NullifyCardParam nullifyCardParam = new NullifyCardParam();
        nullifyCardParam.setCardId(refId);
        nullifyCardParam.setCardType(state);
        nullifyCardParam.setSerialNumber(orderId);
        nullifyCardParam.setAid(appName);
        nullifyCardWithParam(nullifyCardParam, callback);
    }

    /**
     * Runs on a thread-pool thread started by retryDownloadCard. The region check decides whether
     * the CUP path or the stored card record drives the retry.
     */
    public final void retryInstallCard(InstallCardResultCallback callback, String refId, String appName) {
        String LOG_TAG = "BankCardOperateLogic|";

        HandleInstallCardResultTask task = new HandleInstallCardResultTask(this.resultHandler, callback);

        // In this region the CUP operator handles the retry using only refId and appName, without
        // looking up the card record first.
        if (AccountComonUtil.isChina2()) {
            LogC.infoWithFlag(LOG_TAG, "cup card retryInstall", false);
            this.operatorManager.getCupCardOperator().setProcessPrefix(this.processPrefix, null);
            this.operatorManager.getCupCardOperator().retryInstallCupCard(refId, appName, task);
            this.operatorManager.getCupCardOperator().resetProcessPrefix();
            return;
        }

        // Outside that region the card must exist in local card storage to choose an operator.
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).getCardInfo(refId);
        if (baseCardInfo == null) {
            // A missing record is shown to the user as a toast instead of going through the result
            // task.
            ToastManager.showToast(this.context, R.string.umps_retrun_error_22_message);
            return;
        }

        // Only records stored as DBBankCardInfo with isHuaweiPay set are retried, through the UMPS
        // operator's retryPersonalize.
        if (baseCardInfo instanceof DBBankCardInfo && ((DBBankCardInfo) baseCardInfo).isHuaweiPay()) {
            LogC.infoWithFlag(LOG_TAG, "umps card retryInstall", false);
            this.operatorManager.getUmpsCardOperator().setProcessPrefix(this.processPrefix, null);
            this.operatorManager.getUmpsCardOperator().retryPersonalize(refId, null, task);
            this.operatorManager.getUmpsCardOperator().resetProcessPrefix();
        }
    }

    /** Has the CUP service report its card state again (after the ESE and CUP operator init). */
    public void updateStatus() {
        CUPCardOperator cupCardOperator = this.operatorManager.getCupCardOperator();
        cupCardOperator.setProcessPrefix(this.processPrefix, null);
        cupCardOperator.updateState();
        cupCardOperator.resetProcessPrefix();
    }

    /** VISA card binding: authorizes the device for VISA provisioning (AuthorizeVisaTask). */
    public void authorizeVISA() {
        VISACardOperator visaOperator = this.operatorManager.getVisaOperator();
        visaOperator.setProcessPrefix(this.processPrefix, null);
        visaOperator.authorize();
        visaOperator.resetProcessPrefix();
    }

    /** Confirms the provisioned VISA token of the card (its enrollment id is the refId). */
    public void visaConfirmToken(String refId) {
        VISACardOperator visaOperator = this.operatorManager.getVisaOperator();
        visaOperator.setProcessPrefix(this.processPrefix, null);
        visaOperator.visaConfirmToken(refId);
        visaOperator.resetProcessPrefix();
    }

    /** Validates the JWE-encoded card data a VISA push carried. */
    public void validateVISAJwe(String encodeCardInfo) {
        this.operatorManager.getVisaOperator().validateVISAJwe(encodeCardInfo);
    }

    /** Asks for the card's step-up (activation) methods; the answer reaches handler. */
    public void getVISASetUpMethod(String refId, Handler handler) {
        VISACardOperator visaOperator = this.operatorManager.getVisaOperator();
        visaOperator.setProcessPrefix(this.processPrefix, null);
        visaOperator.getVISASetUpMethod(refId, handler);
        visaOperator.resetProcessPrefix();
    }

    /**
     * Forwards a card info update to the UMPS operator; this method takes no callback.
     */
    @Override
    public void syncCardInfo(String refId, String aid, String phoneNum) {
        this.operatorManager.getUmpsCardOperator().setProcessPrefix(this.processPrefix, null);
        this.operatorManager.getUmpsCardOperator().updateCardInfo(refId, aid, phoneNum);
        this.operatorManager.getUmpsCardOperator().resetProcessPrefix();
    }

    /**
     * Passes straight through to the CUP operator, which holds the listener per operation type and
     * aid.
     */
    @Override
    public void registerCUPOperationListener(String operationType, String aid, CUPOperationListener listener) {
        LogC.infoWithFlag("BankCardOperateLogic|", new StringBuilder().append(this.logPrefix).append("registerCUPOperationListener, event: ").append(operationType).append(",refId: ").append(StringUtil.maskString(aid)).toString(), false);
        this.operatorManager.getCupCardOperator().registerOperationListener(operationType, aid, listener);
    }

    /**
     * Deletes a card by card type: type 13 goes to the CUP operator through a result task, and
     * type 15 goes to the UMPS operator with the raw callback.
     */
    @Override
    public void nullifyCardWithParam(NullifyCardParam nullifyCardParam, NullifyCardResultCallback callback) {
        String LOG_TAG = "BankCardOperateLogic|";

        // A null parameter is checked before logging, because the log line reads its card type.
        if (nullifyCardParam == null) {
            LogC.errorWithFlagRaw(LOG_TAG, this.logPrefix + "nullifyCard, NullifyCardParam is illegal.", false);
            return;
        }

        LogC.infoWithFlag(LOG_TAG, this.logPrefix + "nullifyCard now, mode: " + nullifyCardParam.getCardType(), false);

        if (callback == null) {
            LogC.errorWithFlagRaw(LOG_TAG, this.logPrefix + "nullifyCard, callback is illegal.", false);
            return;
        }

        // Rejected only when both the card id and the reason are blank. For example, an empty card
        // id with reason "lost" still passes on to the operators.
        if (StringUtil.isEmpty(nullifyCardParam.getCardId(), true) && StringUtil.isEmpty(nullifyCardParam.getReason(), true)) {
            LogC.errorWithFlagRaw(LOG_TAG, this.logPrefix + "nullifyCard, params is illegal.", false);
            callback.onResult2(-1, ErrorInfoUtil.buildErrorInfoWithDefaultContext("delete.app", -1));
            return;
        }

        HandleNullifyCardResultTask handleNullifyCardResultTask = new HandleNullifyCardResultTask(this.resultHandler, callback);

        if (nullifyCardParam.getCardType() == 13) {
            this.operatorManager.getCupCardOperator().setProcessPrefix(this.processPrefix, null);
            this.operatorManager.getCupCardOperator().nullifyCupCard(nullifyCardParam, handleNullifyCardResultTask);
            this.operatorManager.getCupCardOperator().resetProcessPrefix();
        } else if (nullifyCardParam.getCardType() == 15) {
            this.operatorManager.getUmpsCardOperator().setProcessPrefix(this.processPrefix, null);
            // The UMPS path receives the caller's callback directly together with the aid and a
            // fixed true flag, so its result does not go through resultHandler.
            this.operatorManager.getUmpsCardOperator().deleteUmpsCard(nullifyCardParam.getCardId(), callback, nullifyCardParam.getAid(), true);
            this.operatorManager.getUmpsCardOperator().resetProcessPrefix();
        } else {
            LogC.errorWithFlagRaw(LOG_TAG, this.logPrefix + "nullifyCard, but the mode is not supported.", false);
            // Unsupported types report -2 as the code, but the error info is built from -1.
            callback.onResult2(-2, ErrorInfoUtil.buildErrorInfoWithDefaultContext("delete.app", -1));
        }
    }

    /**
     * Clears the process and log prefixes together but keeps the scene prefix, which has its own
     * reset.
     */
    @Override
    public void resetProcessPrefix() {
        this.processPrefix = "";
        this.logPrefix = "";
    }

    /**
     * Rebuilds the log prefix from the new process prefix. For example, "P1|" gives a log prefix
     * of "P1|BankCardOperateLogic|".
     */
    @Override
    public void setProcessPrefix(String processPrefix, String scene) {
        this.processPrefix = processPrefix;
        this.logPrefix = new StringBuilder().append(this.processPrefix).append("BankCardOperateLogic|").toString();
    }

    @Override
    public void setScenePrefix(String scene) {
        this.scenePrefix = scene;
    }

    /**
     * Opens a card from a token2 query result. A present issuer with a non-blank bank institution
     * id is required before the CUP operator is called.
     */
    public void openCardByToken2(QueryToken2InfoResponse queryToken2InfoResponse, QuickBindIssuerInfo quickBindIssuerInfo, InstallCardResultCallback callback) {
        String LogPrefix = "BankCardOperateLogic|";
        LogC.infoWithFlag(LogPrefix, this.logPrefix + "token2openCard now", false);

        HandleInstallCardResultTask installCardResultTask = new HandleInstallCardResultTask(this.resultHandler, callback);

        // Bad input is only logged; no code is posted through the result task here.
        if (quickBindIssuerInfo == null || StringUtil.isEmpty(quickBindIssuerInfo.getBankInsId(), true)) {
            LogC.errorWithFlagRaw(LogPrefix, this.logPrefix + "token2openCard, input info is illegal.", false);
        } else {
            this.operatorManager.getCupCardOperator().setProcessPrefix(this.processPrefix, null);
            this.operatorManager.getCupCardOperator().openCardByToken(queryToken2InfoResponse, quickBindIssuerInfo, installCardResultTask);
            this.operatorManager.getCupCardOperator().resetProcessPrefix();
        }
    }

    /**
     * The CUP operator receives only deviceId, while the result handler keeps the callback and all
     * three query arguments for when the records arrive.
     */
    @Override
    public void queryUnCardTransRecord(String deviceId, String userId, String currencyType, QueryUnCardTransRecordCallback callBack) {
        QueryRecordResultHandler responseHandler = new QueryRecordResultHandler(this.resultHandler, callBack, deviceId, userId, currencyType);
        this.operatorManager.getCupCardOperator().setProcessPrefix(this.processPrefix, null);
        this.operatorManager.getCupCardOperator().queryTransRecord(deviceId, responseHandler);
        this.operatorManager.getCupCardOperator().resetProcessPrefix();
    }

    /**
     * Deletes a combined card. deleteItem 4 opens the router's unbind page for the bound card,
     * while deleteItem 5 and 6 both go through nullifyCardWithParam after their own argument
     * checks.
     */
    @Override
    public void nullifyCombinateCard(Activity activity, NullifyCardParam nullifyCardParam, int deleteItem, NullifyCombinateCardResultCallback callback) {
        if (nullifyCardParam == null) {
            LogC.error("BankCardOperateLogic|", "nullifyCombinateCard error, nullifyCardParam is null");
            return;
        }
        // The parameter is marked as nullified before any branch runs, even when a branch then
        // returns because an id is missing.
        nullifyCardParam.setNullified(true);
        String sourceBindId = nullifyCardParam.getAppId();
        String refId = nullifyCardParam.getCardId();

        // Item 4 needs the app id, which is sent as "cardHash" to the unbind page started from the
        // activity with request code 1000.
        if (deleteItem == 4) {
            if (TextUtils.isEmpty(sourceBindId)) {
                LogC.error("BankCardOperateLogic|", this.logPrefix + "nullifyCombinateCard error, lack of sourceBindId");
                return;
            }
            LogC.infoWithFlag("BankCardOperateLogic|", this.logPrefix + "nullifyCombinateCard now, delete petal only ", false);
            Bundle bundle = new Bundle();
            bundle.putString("cardHash", sourceBindId);
            Router.getRouterPetalPayManager(context).jumpToUnBindCard(activity, bundle, 1000);
        } else if (deleteItem == 5) {
            if (TextUtils.isEmpty(refId)) {
                LogC.error("BankCardOperateLogic|", this.logPrefix + "nullifyCombinateCard error, lack of refId");
                return;
            }
            LogC.infoWithFlag("BankCardOperateLogic|", this.logPrefix + "nullifyCombinateCard now, delete huaweipay only ", false);
            nullifyCardWithParam(nullifyCardParam, callback);
        } else if (deleteItem == 6) {
            if (TextUtils.isEmpty(sourceBindId) || TextUtils.isEmpty(refId)) {
                LogC.error("BankCardOperateLogic|", this.logPrefix + "nullifyCombinateCard error, lack of params, sourceBindId is empty = " + TextUtils.isEmpty(sourceBindId) + ", refId is empty = " + TextUtils.isEmpty(refId));
                return;
            }
            LogC.infoWithFlag("BankCardOperateLogic|", this.logPrefix + "nullifyCombinateCard now, delete petal and huaweipay ", false);
            nullifyCardWithParam(nullifyCardParam, callback);
        } else {
            // Any other deleteItem is only logged, and no callback is invoked.
            LogC.error("BankCardOperateLogic|", this.logPrefix + "nullifyCombinateCard fail, params illegal, chooseDeleteContent = " + deleteItem);
        }
    }
}
