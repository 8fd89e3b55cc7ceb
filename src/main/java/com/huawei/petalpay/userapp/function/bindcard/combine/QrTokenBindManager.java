/*
 * Runs a card pre-bind flow driven by a scanned token, keeping all its state in one shared
 * singleton. An entry call first ends any pending flow. It then stores the input parameters, the
 * result callback and a report context, and starts an environment check that picks either the
 * not-registered path or the registered path. Each path gathers a list of numeric check tasks and
 * runs them as one work item. Authorization and agreement signing come next, then the pre-bind
 * request, whose response is handled on the UI thread. Most endings go through onFlowResult.
 * Separately, a static query waits for three asynchronous lookups and then returns agreement JSON.
 */
package com.huawei.petalpay.userapp.function.bindcard.combine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.petalpay.userapi.api.bi.CustomReportDataContext;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.common.util.AssetsReadUtil;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.auth.manger.PetalAuthManager;
import com.huawei.petalpay.userapp.function.auth.ui.inner.AuthManagerCallback;
import com.huawei.petalpay.userapp.function.bindcard.BindCardCommonModel;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QrTokenPreBindRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QrTokenPreBindResponse;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalPayUnionAgreement;
import com.huawei.petalpay.userapp.function.unionpay.bean.UnionBankAgreement;
import com.huawei.petalpay.userapp.function.unionpay.callback.CommonUnionCallback;
import com.huawei.petalpay.userapp.function.unionpay.http.errorcode.UnionPayCode;
import com.huawei.petalpay.userapp.function.unionpay.manager.UnionCommonParaManager;
import com.huawei.petalpay.usercommon.base.agreement.AgreementManager;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.util.PetalLanguageUtil;
import com.huawei.petalpay.usercommon.function.account.EnvInspector;
import com.huawei.petalpay.usercommon.function.account.PetalAuthCallback;
import com.huawei.petalpay.usercommon.function.account.http.service.PetalPayAuthTask;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayFaceHelper;
import com.huawei.petalpay.usercommon.function.facelive.model.RiskAliveInfo;
import com.huawei.petalpay.usercommon.walletapi.WorkManager;
import com.huawei.petalpay.usercommon.walletapi.callback.PetalResultCallBack;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 被扫根据token进行预绑卡，
 */
public class QrTokenBindManager {
    private static final String TAG = "QrTokenBindManager";

    /**
     * Created eagerly, and the only instance. Because all flow state lives in its fields, only one
     * bind flow is tracked at a time, and starting a new one through jumpQRTokenBindActivity
     * closes the previous one.
     */
    private static final QrTokenBindManager instance = new QrTokenBindManager();

    /**
     * Callback of the current flow. onFlowResult and clearCacheInfo set it to null after
     * delivering, so each flow's callback receives at most one result from them.
     */
    private PetalResultCallBack resultCallBack;

    /**
     * Last pre-bind response, stored before it is handled on the UI thread and cleared by
     * clearCacheInfo when a new flow starts.
     */
    private QrTokenPreBindResponse preBindResponse;

    /**
     * Input of the current flow, also filled with the tokens returned by the user-status work.
     * onFlowResult resets it rather than nulling it, so getParam still returns an object after the
     * flow ends.
     */
    private QrTokenParam param;

    /**
     * Created and registered in startCheckEnv. It is unregistered and set to null at the end of
     * the flow, on the restart branch, or when a new flow starts.
     */
    private CustomReportDataContext reportContext;

    // 联名绑卡用户状态
    private CustType custType;

    /**
     * Only stored and returned through setCustType and getCustType; no method here branches on it.
     */
    public enum CustType {
        NOT_REGISTER,
        OPEND_HAS_ALIVE,
        OPEND_NO_ALIVE
    }

    private QrTokenBindManager() {
    }

    public static QrTokenBindManager getInstance() {
        return instance;
    }

    public QrTokenPreBindResponse getPreBindResponse() {
        return preBindResponse;
    }

    public QrTokenParam getParam() {
        return param;
    }

    public CustType getCustType() {
        return custType;
    }

    public void setCustType(CustType custType) {
        this.custType = custType;
    }

    /**
     * Returns a new agreement with the same name and bank code, whose list keeps only the entries
     * matching the card type. The source object is only read here, never changed.
     */
    private static UnionBankAgreement copyAgreementFiltered(String cardType, UnionBankAgreement agreement) {
        UnionBankAgreement copy = new UnionBankAgreement();
        copy.setAgreementName(agreement.getAgreementName());
        copy.setBankCode(agreement.getBankCode());
        copy.setAgreementList(BindCardHelper.filterAgreementsByCardType(agreement.getAgreementList(), cardType));
        return copy;
    }

    /**
     * A guardian token already in param means only task 1 is run. Otherwise the age group is
     * fetched first, and addTaskAndCheck builds the list from it. A failed age-group query ends
     * the flow with result 2.
     */
    private void checkRegisterUserStatus(Context context) {
        LogPetalPay.info(TAG, "checkRegisterUserStatus");

        ArrayList<Integer> tasks = new ArrayList<>();
        if (!TextUtils.isEmpty(param.getGuardianToken())) {
            LogPetalPay.info(TAG, "has guardianToken");
            tasks.add(1);
            checkUserStatusWithTasks(context, tasks);
        } else {
            // 按年龄段追加检测任务
            BindCardCommonModel.checkAgeGroup(context, "", "", ageGroup -> addTaskAndCheck(tasks, context, ageGroup), (errCode, errMsg) -> callbackWithError(errCode, errMsg));
        }
    }

    private void doQrTokenPreBind(Context context) {
        LogPetalPay.info(TAG, "doQrTokenPreBind");
        // The request is built from param before the timestamp is stored on param. The response
        // comes back through onPreBindResponse, which moves handling to the UI thread.
        QrTokenPreBindRequest request = param.buildPreBindRequest();
        param.setTimeStamp(System.currentTimeMillis());
        QrTokenBindTask task = new QrTokenBindTask(context);
        task.preBind(request, result -> onPreBindResponse(context, result));
    }

    private void handlePreBindResult(Context context) {
        if (preBindResponse != null) {
            // These two codes rerun the registered-user process with a forced AT refresh, so the
            // environment check starts again instead of ending the flow.
            if (TextUtils.equals(preBindResponse.getResultCode(), "CST600005") || TextUtils.equals(preBindResponse.getResultCode(), "PGW500001")) {
                qrTokenBindRegisteredProcess(context, true);
                return;
            } else if (TextUtils.equals(preBindResponse.getResultCode(), "CST100017")) {
                LogPetalPay.error(TAG, "Downgrade", false);
                QrTokenBindManager manager = getInstance();
                param.setRiskAliveInfo((RiskAliveInfo) null);
                CustomReport.unregisterReportDataContext(reportContext);
                manager.startCheckEnv(context, param, resultCallBack);
                return;
            } else if (TextUtils.equals(preBindResponse.getResultCode(), "-88")) {
                // Ends the flow with result 3 and no error details.
                onFlowResult(3, null);
                return;
            } else if (!isPreBindSuccess(preBindResponse)) {
                Bundle bundle = new Bundle();
                bundle.putString("errorCode", preBindResponse.getResultCode());
                bundle.putString("errorMsg", preBindResponse.getDisplayMsg());
                onFlowResult(2, bundle);
                return;
            }
        }
        // Responses accepted by isPreBindSuccess go on to the SMS screen; the flow is not finished
        // at this point.
        Intent intent = new Intent(context, QrTokenSmsActivity.class);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * 授权完成后，预绑定
     *
     * @param context 上下文
     */
    private void startPreBind(Context context) {
        doQrTokenPreBind(context);
    }

    private void startAuthAndBind(Context context) {
        LogPetalPay.info(TAG, "startAuthAndBind");
        // The pre-bind request is only sent once ensureAuthThen decides to run the runnable.
        ensureAuthThen(context, () -> startPreBind(context));

    }

    /**
     * Builds a single-entry agreement whose name comes from a string resource and whose URL comes
     * from an assets property with country and language appended. For example, property value U
     * and language zh-CN give U?country=CN&language=zh-CN. It uses the application context, so
     * static callers need no Context.
     */
    private static String buildPersonalInfoAgreementJson() {
        Context appContext = AppContextWrapper.getApplicationContext();
        String agreementName = appContext.getString(R.string.petalpay_bank_card_info_auth_protocol);
        UnionBankAgreement authAgreement = new UnionBankAgreement();
        authAgreement.setAgreementName(agreementName);

        ArrayList<PetalPayUnionAgreement> agreementList = new ArrayList<>();
        PetalPayUnionAgreement authorizePetal = new PetalPayUnionAgreement();
        authorizePetal.setAgreementName(agreementName);
        String fileName = "agreement_constants.properties";
        String urlKey = "URL_PERSONAL_INFORMATION_PROTOCOLS"; //花瓣个人隐私协议
        String authorizeProtocolUrl = AssetsReadUtil.readConstantProp(appContext, fileName, urlKey);
        String languageAppend = "?country=CN&language=" + PetalLanguageUtil.getFullLanguage();
        authorizePetal.setAgreementUrl(authorizeProtocolUrl + languageAppend);
        agreementList.add(authorizePetal);
        authAgreement.setAgreementList(agreementList);
        return UnionBankAgreement.toJson(authAgreement);
    }

    private void checkUserStatusWithTasks(Context context, List<Integer> tasks) {
        // An empty task list skips the work entirely and goes straight to authorization and
        // pre-bind. This happens, for example, for a registered user who is not frozen and already
        // has a pay password.
        if (CollectionUtil.isEmpty(tasks)) {
            startAuthAndBind(context);
            return;
        }
        LogPetalPay.info(TAG, "check user status with task num: " + tasks.size());
        Bundle bundle = new Bundle();
        // The guardian token is passed to the work even when empty. The work's result returns
        // through createCheckUserStatusWork to onCheckUserStatusResult.
        bundle.putString("guardianToken", param.getGuardianToken());
        CheckUserStatusWork work = createCheckUserStatusWork(context, tasks);
        WorkManager.getInstance().startWork(context, work, bundle);
    }

    /**
     * Static bridge used by the environment-check callback in qrTokenBindRegisteredProcess.
     */
    public static void checkNormalUser(QrTokenBindManager manager, Context context) {
        manager.checkNormalUserStatus(context);
    }

    /**
     * 处理结果
     *
     * @param resultCode 码
     * @param bundle     数据
     */
    public void onFlowResult(int resultCode, Bundle bundle) {
        LogPetalPay.info(TAG, "callback with resultCode: " + resultCode);
        if (resultCallBack != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            // A tokenId the caller already put in the bundle is kept; otherwise the current
            // param's token is added.
            if (param != null && !bundle.containsKey("tokenId")) {
                bundle.putString("tokenId", param.getTokenId());
            }

            resultCallBack.onResult(resultCode, bundle);
        }

        // Cleared even when it was already null, so a repeated call delivers nothing to the
        // caller.
        resultCallBack = null;
        if (param != null) {
            // Reset happens after delivery, so the callback can still see param data if it reads
            // it synchronously.
            param.reset();
        }

        if (reportContext != null) {
            reportContext.postOnce("resultCode", String.valueOf(resultCode));

            // The bundle can still be null here when no callback was set, because it is only
            // created inside the callback branch.
            if (bundle != null) {
                reportContext.postOnce("event_result", bundle.getString("errorCode"));
                reportContext.postOnce("event_result_des", bundle.getString("errorMsg"));
            }

            // Maps the flow code to the reported scene result: 1 gives "0", 2 gives "-1", and any
            // other code, such as 3, gives "-2".
            String result = "-2";
            if (resultCode == 1) {
                result = "0";
            } else if (resultCode == 2) {
                result = "-1";
            }

            reportContext.postOnce("scene_result", result);
            reportContext.postOnce("sceneResult_flag", "1");
            reportContext.postOnce("event_group", "PetalPay_qrtoken_combine_bind");
            reportContext.onEvent("PetalPay_exit_qrtoken_bind");
            CustomReport.unregisterReportDataContext(reportContext);

            // Nulling makes a second call skip reporting, so the exit event is sent once per
            // report context.
            reportContext = null;
        }
    }

    private void checkNormalUserStatus(Context context) {
        LogPetalPay.info(TAG, "checkNormalUserStatus");
        List<Integer> tasks = new ArrayList<>();

        PetalPayAccountManager accountManager = PetalPayAccountManager.getInstance(context);
        PetalPayAccountInfo accInfo = accountManager.getPetalPayAccountInfo();
        // Task 3 is added only for a frozen account that has no alive info in param, or whose face
        // unfreeze is reported unsupported.
        if (accountManager.isAccountFrozen() && (!param.hasAliveInfo() || PetalPayFaceHelper.notSupportFaceUnFreeze("", accInfo))) {
            tasks.add(3);
        }

        // If the account is frozen and has no pay password, the list becomes [3, 2]; if neither
        // applies, it stays empty and checkUserStatusWithTasks skips the work.
        if (!accountManager.isHasPayPwd()) {
            tasks.add(2);
        }

        checkUserStatusWithTasks(context, tasks);
    }

    private static void countDownAndCallback(AtomicInteger latch, String bankCode,
                                             String cardType, PetalResultCallBack callBack) {
        // The count starts at 3 and each finished lookup decrements it. The call that brings it to
        // zero goes on to build the bundle: 3 goes to 2, then 1, then 0 on the third completion.
        int count = latch.decrementAndGet();
        if (count > 0) {
            return;
        } else {
            LogPetalPay.info(TAG, "countDownAndCallback all task finish");
        }

        UnionBankAgreement registerAgreement = UnionCommonParaManager.getInstance().findRegisterAgreement(bankCode);
        UnionBankAgreement agreementList = UnionCommonParaManager.getInstance().findBankAgreement(bankCode);
        // The bank agreement is filtered to the requested card type before any JSON is built.
        agreementList = copyAgreementFiltered(cardType, agreementList);
        Bundle bundle = new Bundle();
        PetalPayAccountManager manager =
                PetalPayAccountManager.getInstance(AppContextWrapper.getApplicationContext());
        // For an account not yet open, the register agreement is sent on its own, and entries with
        // the same name are removed from the bind list so they are not shown twice.
        if (!manager.isAccountOpen()) {
            LogPetalPay.info(TAG, "add register protocol and bank protocol");
            bundle.putString("register_protocol", UnionBankAgreement.toJson(registerAgreement));
            agreementList = UnionBankAgreement.subtractByAgreementName(agreementList, registerAgreement);
            bundle.putString("bind_protocol", UnionBankAgreement.toJson(agreementList));
        } else {
            LogPetalPay.info(TAG, "add bank protocol");
            bundle.putString("bind_protocol", UnionBankAgreement.toJson(agreementList));
        }

        // These are the same three conditions ensureAuthThen checks, so the caller is shown the
        // authorization agreement whenever the later flow would sign it.
        if (!manager.isAccountOpen() || !PetalAuthManager.getInstance().isAuthorized()
                || !AgreementManager.getInstance().isAgreementAlreadySignFromCache(10000060)) {
            LogPetalPay.info(TAG, "add auth protocol");
            bundle.putString("authorize_protocol", buildPersonalInfoAgreementJson());
        }

        // Always reports result 1, because the lookups count down on failure as well as on
        // success; the bundle is built from whatever state is cached at that moment.
        callBack.onResult(1, bundle);
    }

    public static void queryQRTokenBindProtocol(Context context, final Bundle bundle, final PetalResultCallBack callBack) {
        // Without a context or callback, it only logs and returns, so no result is ever delivered.
        if (context == null || callBack == null) {
            LogPetalPay.error(TAG, "queryQRTokenBindProtocol, context is null or callback is null");
            return;
        }
        LogPetalPay.info(TAG, "queryQRTokenBindProtocol");

        SafeBundle safeBundle = new SafeBundle(bundle);
        String bankCode = safeBundle.i0("bankCode");
        String cardType = safeBundle.i0("cardType");

        // 三个查询全部结束后才回调
        final AtomicInteger latch = new AtomicInteger(3);
        // Refreshes the cached parameters that findRegisterAgreement and findBankAgreement read
        // later.
        UnionCommonParaManager.getInstance().refreshUnionParams(context, new CommonUnionCallback() {
            @Override
            public void onComplete() {
                LogPetalPay.info(TAG, "queryQRTokenBindProtocol getUnionParamInfo success");
                onUnionTaskDone(latch, bankCode, cardType, callBack);
            }

            @Override
            public void onError(String unionCode, String msg) {
                LogPetalPay.info(TAG, "queryQRTokenBindProtocol getUnionParamInfo onFailed: "
                        + unionCode + ", msg: " + msg);
                onUnionTaskDone(latch, bankCode, cardType, callBack);
            }
        });

        // Refreshes the account-open state that countDownAndCallback later reads through
        // isAccountOpen.
        new PetalPayAuthTask(context).isPetalPayAccountOpen(new PetalAuthCallback() {
            @Override
            public void onSuccess(boolean isUserOpen) {
                LogPetalPay.info(TAG, "queryQRTokenBindProtocol isPetalPayAccountOpen success");
                onUnionTaskDone(latch, bankCode, cardType, callBack);
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                LogPetalPay.info(TAG, "queryQRTokenBindProtocol isPetalPayAccountOpen onFailed: " +
                        errCode + ", msg: " + errMsg);
                onUnionTaskDone(latch, bankCode, cardType, callBack);
            }
        });

        PetalAuthManager.getInstance().authorize(new AuthManagerCallback() {
            @Override
            public void onAuthSucceeded(String errCode, String errMsg) {
                onUnionTaskDone(latch, bankCode, cardType, callBack);
            }

            @Override
            public void onAuthFailed(String errCode, String errMsg) {
                // Error code "1" only adds a log of the agreement sign status; both branches count
                // down the same way.
                boolean isSuccessAuth = "1".equals(errCode);
                if (isSuccessAuth) {
                    AgreementManager agreementManager = AgreementManager.getInstance();
                    LogPetalPay.info(TAG, "has auth and hasSign Agreement "
                            + agreementManager.getAgreementTypeSignStatus(10000060));
                }
                onUnionTaskDone(latch, bankCode, cardType, callBack);
            }
        });
    }

    /**
     * 上层UI调用入口
     *
     * @param context   上下文
     * @param bundle    参数
     * @param aliveInfo 活体信息
     * @param callBack  结果
     */
    public static void jumpQRTokenBindActivity(Context context, Bundle bundle, @Nullable Object aliveInfo, PetalResultCallBack callBack) {
        LogPetalPay.info(TAG, "jumpQRTokenBindActivity");
        QrTokenBindManager manager = QrTokenBindManager.getInstance();
        // Clearing comes first so a pending flow receives result 3 before its callback and param
        // are replaced.
        manager.clearCacheInfo();
        QrTokenParam inputParam = QrTokenParam.fromBundle(bundle);
        // Only a JSON string is parsed, and its inner alive info is decrypted before being stored.
        // A null parse result or a non-String object leaves param without alive info.
        if (aliveInfo instanceof String) {
            RiskAliveInfo info = StringUtil.fromJson((String) aliveInfo, RiskAliveInfo.class);
            if (info != null) {
                info.setAliveInfo(PetalPayAegisAESUtil.decryptByWallet(info.getAliveInfo()));
                LogPetalPay.info(TAG, "parse aliveInfo from params");
                inputParam.setRiskAliveInfo(info);
            }
        }
        manager.startCheckEnv(context, inputParam, callBack);

    }

    private void clearCacheInfo() {
        LogPetalPay.info(TAG, "clearCacheInfo");
        // 表示原来的流程未完成
        if (resultCallBack != null) {
            LogPetalPay.info(TAG, "clear cache callback");
            resultCallBack.onResult(3, null);
        }
        resultCallBack = null;
        preBindResponse = null;
        // This unregisters without posting any exit event for the abandoned flow.
        CustomReport.unregisterReportDataContext(reportContext);
        reportContext = null;
    }

    private void startCheckEnv(Context context, QrTokenParam inputParam, PetalResultCallBack callBack) {
        LogPetalPay.info(TAG, "start check env");
        // The callback and param are stored before the inspector starts, because every branch of
        // its callback reads them.
        resultCallBack = callBack;
        param = inputParam;
        reportContext = new CustomReportDataContext();
        reportContext.add("bankCode", param.getBankCode());
        reportContext.add("cardType", param.getCardType());
        reportContext.add("channel", "HUAWEI_PAY");
        reportContext.add("channelPage", "HUAWEI_PAY_205_03");
        reportContext.add("event_group", "PetalPay_qrtoken_combine_bind");
        CustomReport.registerReportDataContext(reportContext);
        reportContext.onEvent("PetalPay_enter_qrtoken_bind");
        // 注册环境检测
        EnvInspector inspector = new EnvInspector();
        // This check runs without forcing an AT refresh. Code 3 goes to the not-registered path,
        // code 1 to the registered path with refresh off, and anything else ends the flow with
        // result 2.
        inspector.setFlags(32, 0);
        inspector.start(context, new EnvInspector.Callback() {
            @Override
            public void onResult(int resultCode, int step, String errorCode, String errorMsg) {
                LogPetalPay.info(TAG, "env USER_INFO_FLAG resultCode: " + resultCode + ", step: " + step);
                if (resultCode == 3) {
                    checkRegisterUser(QrTokenBindManager.this, context);
                } else if (resultCode == 1) {
                    runRegisteredProcess(QrTokenBindManager.this, context, false);
                } else {
                    LogPetalPay.info(TAG, "USER_INFO_FLAG error");
                    Bundle bundle = new Bundle();
                    bundle.putString("errorCode", errorCode);
                    bundle.putString("errorMsg", errorMsg);
                    onFlowResult(2, bundle);
                }
            }
        });
    }

    private void onPreBindResponse(Context context, QrTokenPreBindResponse result) {
        preBindResponse = result;
        // The field is written on the calling thread, and handling is posted to the UI thread
        // because it may start an activity or a new environment check.
        UIUtil.runOnUIThread(() -> handlePreBindResult(context));
    }

    private void onCheckUserStatusResult(Context context, Integer resultCode, Intent resultData) {
        // On result 1, the tokens from the work are copied into param. The guardian token is
        // overwritten only when non-empty, while the temporary and bind tokens are set even when
        // absent, in which case they become null.
        if (resultCode == 1) {
            SafeIntent intent = new SafeIntent(resultData);
            //保存监护人Token，
            String guardianToken = intent.getStringExtra("guardianToken");
            if (!TextUtils.isEmpty(guardianToken)) {
                param.setGuardianToken(guardianToken);
            }
            //保存临时Token
            param.setTemporaryToken(intent.getStringExtra("temporaryToken"));
            param.setBindToken(intent.getStringExtra("collect_pay_pwd"));
            startAuthAndBind(context);
        } else {
            SafeIntent safeIntent = new SafeIntent(resultData);
            // Any other work result is passed through unchanged as the flow result, with the
            // intent extras as its bundle.
            onFlowResult(resultCode, safeIntent.getExtras());
        }
    }

    private void ensureAuthThen(Context context, Runnable runnable) {
        // All three checks must hold to skip authorization: account open, authorized, and
        // agreement 10000060 marked signed in cache.
        if (PetalPayAccountManager.getInstance(context).isAccountOpen() &&
                PetalAuthManager.getInstance().isAuthorized() &&
                AgreementManager.getInstance().isAgreementAlreadySignFromCache(10000060)) {
            runnable.run();
        } else {
            LogPetalPay.info(TAG, "sign auth protocol");
            // The agreement is signed before authorization with type "1" is requested; the
            // runnable then depends on the authorization callback.
            AgreementManager.getInstance().signAgreement(10000060);
            PetalAuthManager.getInstance().authorizeWithType("1", "", new AuthManagerCallback() {
                @Override
                public void onAuthSucceeded(String errorCode, String resultMsg) {
                    LogPetalPay.warn(TAG, "authFailed");
                    Bundle bundle = new Bundle();
                    bundle.putString("errorCode", errorCode);
                    bundle.putString("errorMsg", resultMsg);
                    onFlowResult(2, bundle);
                }

                @Override
                public void onAuthFailed(String errorCode, String resultMsg) {
                    LogPetalPay.info(TAG, "authSuccess");
                    runnable.run();
                }
            });
        }
    }

    private void qrTokenBindRegisteredProcess(Context context, boolean isNeedRefreshAt) {
        LogPetalPay.info(TAG, "qrTokenBindRegisteredProcess");
        EnvInspector inspector = new EnvInspector();
        // When param has alive info, the environment check is skipped and the normal-user task
        // checks run directly.
        if (param.hasAliveInfo()) {
            LogPetalPay.info(TAG, "hasFaceData: true");
            checkNormalUserStatus(context);
        } else {
            LogPetalPay.info(TAG, "hasFaceData: false");
            inspector.setForceRefreshAT(isNeedRefreshAt);
            // The refresh flag from the caller is applied: false on first entry, true when a
            // pre-bind response asks for a rerun. Code 3 goes to the not-registered path, 1 to the
            // normal-user checks, 4 ends the flow with result 3, and any other code ends it with
            // result 2.
            inspector.setFlags(64, 8);
            inspector.start(context, new EnvInspector.Callback() {
                @Override
                public void onResult(int resultCode, int step, String errorCode, String errorMsg) {
                    LogPetalPay.info(TAG, "env resultCode: " + resultCode + ", step: " + step);
                    if (resultCode == 3) {
                        checkRegisterUser(QrTokenBindManager.this, context);
                    } else if (resultCode == 1) {
                        checkNormalUser(QrTokenBindManager.this, context);
                    } else if (resultCode == 4) {
                        onFlowResult(3, null);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("errorCode", errorCode);
                        bundle.putString("errorMsg", errorMsg);
                        onFlowResult(2, bundle);
                    }
                }
            });
        }
    }

    /**
     * Static bridge used by both environment-check callbacks to enter the not-registered path.
     */
    public static void checkRegisterUser(QrTokenBindManager manager, Context context) {
        manager.checkRegisterUserStatus(context);
    }

    /**
     * Static bridge used by startCheckEnv to enter the registered path.
     */
    public static void runRegisteredProcess(QrTokenBindManager manager, Context context, boolean isNeedRefreshAt) {
        manager.qrTokenBindRegisteredProcess(context, isNeedRefreshAt);
    }

    @NonNull
    private CheckUserStatusWork createCheckUserStatusWork(Context context, List<Integer> tasks) {
        // The caller captures the context so the result can continue the flow in
        // onCheckUserStatusResult.
        Caller.Two<Integer, Intent> caller = (resultCode, resultData) -> onCheckUserStatusResult(context, resultCode, resultData);
        return new CheckUserStatusWork(tasks, caller);
    }

    /**
     * Shared error exit: wraps the code and message in a bundle and ends the flow with result 2.
     */
    private void callbackWithError(String errCode, String errMsg) {
        Bundle resultData = new Bundle();
        resultData.putString("errorCode", errCode);
        resultData.putString("errorMsg", errMsg);
        onFlowResult(2, resultData);
    }

    private void addTaskAndCheck(ArrayList<Integer> tasks, Context context, Integer ageGroup) {
        // The age group is compared as a string, so a null value becomes "null" and adds no extra
        // task.
        String ageGroupStr = String.valueOf(ageGroup);
        if ("2".equals(ageGroupStr)) {
            // Age group 2 adds task 4 and age group 1 adds task 5. Task 1 is always appended last,
            // so age group 2 with an empty list gives [4, 1].
            tasks.add(4);
        } else if ("1".equals(ageGroupStr)) {
            tasks.add(5);
        }

        tasks.add(1);
        checkUserStatusWithTasks(context, tasks);
    }

    /**
     * Public entry for each of the three lookup callbacks in queryQRTokenBindProtocol.
     */
    public static void onUnionTaskDone(AtomicInteger latch, String bankCode, String cardType, PetalResultCallBack callBack) {
        countDownAndCallback(latch, bankCode, cardType, callBack);
    }

    /**
     * 判断是否为预绑卡成功的返回
     *
     * @param response 预绑卡返回数据
     * @return true 表示预绑卡成功，协议展示即可；false 表示预绑卡还有后续的失败处理
     */
    public boolean isPreBindSuccess(QrTokenPreBindResponse response) {
        // A null response counts as not accepted, so handlePreBindResult treats it as a failure
        // only when it passes this check with a non-null response.
        if (response == null) {
            return false;
        }
        // Accepted responses continue on the SMS screen: a plain success, two specific result
        // codes, a verify-code retry case, or a repeated SMS send. Anything else is handled as a
        // failure by handlePreBindResult.
        if (response.isSuccess()) {
            return true;
        }
        if ("UNP200055".equals(response.getResultCode())) {
            return true;
        }
        if ("UNP200009".equals(response.getResultCode())) {
            return true;
        }
        if (UnionPayCode.isVerifyCodeNeedRetry(response.getResultCode(), response.getNextOperation())) {
            return true;
        }
        if (BaseResponse.isRepeatSendSmsCode(response)) {
            return true;
        }
        return false;
    }
}
