/*
 * Runs the UnionPay authorization flow for the wallet and answers a separate query that assembles
 * the agreement texts shown before it. jumpUnionAuth validates the incoming bundle, stores the
 * caller's callback and an auth parameter object in the shared singleton, then starts an
 * environment check. From there control moves through user-status work, account opening or
 * registration, a face step, and finally an assign request. Each step hands the next step's
 * runnable to startFaceFlow, and callbacks arrive on other threads. Every ending goes through
 * callbackWithResult, which delivers one result, resets the parameters and unregisters reporting,
 * so only one flow can be active at a time.
 */
package com.huawei.petalpay.userapp.function.unionpay.combine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.petalpay.userapi.api.bi.CustomReportDataContext;
import com.huawei.petalpay.userapi.impl.common.util.AssetsReadUtil;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.bindcard.BindCardCommonModel;
import com.huawei.petalpay.userapp.function.bindcard.combine.CheckUserStatusWork;
import com.huawei.petalpay.userapp.function.register.util.RegisterTask;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalPayUnionAgreement;
import com.huawei.petalpay.userapp.function.unionpay.bean.UnionBankAgreement;
import com.huawei.petalpay.userapp.function.unionpay.callback.CommonUnionCallback;
import com.huawei.petalpay.userapp.function.unionpay.http.request.AssignApplyRequest;
import com.huawei.petalpay.userapp.function.unionpay.http.response.AssignApplyResponse;
import com.huawei.petalpay.userapp.function.unionpay.http.task.PetalPayAssignUnionPayTask;
import com.huawei.petalpay.userapp.function.unionpay.manager.UnionCommonParaManager;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.bi.ReportDataUtil;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.PetalLanguageUtil;
import com.huawei.petalpay.usercommon.function.account.EnvInspector;
import com.huawei.petalpay.usercommon.function.account.PetalAuthCallback;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonServiceModel;
import com.huawei.petalpay.usercommon.function.account.http.service.PetalPayAuthTask;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayFaceCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayFaceHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayFaceModel;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayRegisterFaceModel;
import com.huawei.petalpay.usercommon.function.facelive.model.RiskAliveInfo;
import com.huawei.petalpay.usercommon.function.facelive.service.PetalPayVerifyFaceTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.walletapi.WorkManager;
import com.huawei.petalpay.usercommon.walletapi.callback.PetalResultCallBack;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.util.WalletLicenseUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 银联授权流程管理
 */
public class UnionPayAuthManager {

    private static final String TAG = "UnionPayAuthManager";

    /**
     * Single shared instance; the fields below hold the state of the one flow in progress and are
     * overwritten when jumpUnionAuth starts a new flow.
     */
    private static final UnionPayAuthManager INSTANCE = new UnionPayAuthManager();

    /**
     * Caller's listener for the current flow. It is set to null once a final result is sent, so
     * later callbacks from stray tasks reach nobody.
     */
    private PetalResultCallBack callback;

    /**
     * Collects values as the flow advances: tokens from the status work, face data, biz type, the
     * auto-sign flag, the request id and the register face model. Later steps read what earlier
     * steps stored here.
     */
    private UnionPayAuthParam authParam;

    /**
     * Reporting context created in startEnvCheck and unregistered when the flow ends or is
     * cleared; postReport and reportResult do nothing while it is null.
     */
    private CustomReportDataContext reportContext;

    private UnionPayAuthManager() {
        // empty
    }

    public static UnionPayAuthManager getInstance() {
        return INSTANCE;
    }

    /**
     * 外部进入
     * 校验参数后启动环境检查
     *
     * @param activity  activity
     * @param param     外部跳转带的参数
     * @param aliveInfo aliveInfo
     * @param callback  回调
     */
    public static void jumpUnionAuth(Context activity, Bundle param,
        @Nullable Object aliveInfo, PetalResultCallBack callback) {
        // With no context or callback there is nobody to notify, so the call returns without any
        // result.
        if (activity == null || callback == null) {
            LogPetalPay.error(TAG, "jumpUnionAuth, context or callBack is null");
            return;
        }
        UnionPayAuthManager manager = UnionPayAuthManager.getInstance();
        // Ends any earlier flow first: a callback still pending from it receives result 3 with a
        // null bundle before the new one is stored.
        manager.clearCacheInfo();
        UnionPayAuthParam authParam = UnionPayAuthParam.fromBundle(param);
        // Both the mobile number and its token are required, because startAccountCheck and
        // startAssignUnion send them to the server.
        if (StringUtil.isEmpty(authParam.getMobileNo(), false)
            || StringUtil.isEmpty(authParam.getMobileNoToken(), false)) {
            LogPetalPay.error(TAG, "jumpUnionAuth, mobileNo is null or mobileNoToken is null");
            Bundle bundle = new Bundle();
            bundle.putString("errorCode", "-98");
            bundle.putString("errorMsg", "Invalid parameter");
            // Invalid input is reported with result 2 and error "-98". The report context has not
            // been registered yet, so nothing is reported for this case.
            callback.onResult(2, bundle);
            return;
        }
        // Alive data is used only when it arrives as a JSON string. If the JSON fails to parse
        // into RiskAliveInfo, the flow continues without it, and any other object type is ignored.
        if (aliveInfo instanceof String) {
            RiskAliveInfo riskAliveInfo = StringUtil.fromJson((String) aliveInfo, RiskAliveInfo.class);
            if (riskAliveInfo != null) {
                // The embedded alive payload is decrypted and written back into the same object,
                // so later steps see the plain value.
                String aliveData = PetalPayAegisAESUtil.decryptByWallet(riskAliveInfo.getAliveInfo());
                riskAliveInfo.setAliveInfo(aliveData);
                LogPetalPay.info(TAG, "parse aliveInfo from params");
                authParam.setRiskAliveInfo(riskAliveInfo);
            }
        }
        // State must be stored before the env check starts, because onEnvResult and every later
        // step read authParam and callback.
        manager.authParam = authParam;
        manager.callback = callback;
        manager.startEnvCheck(activity);
    }

    /**
     * 查询联名授权协议接口
     * 需传入isUnionPayAuth: 是否鉴权完成
     * 需传入scenarioType: 场景类型，为2时不返回服务协议
     *
     * @param context    activity
     * @param param      外部跳转带的参数
     * @param callBack   回调
     */
    public static void queryUnionPayAuthProtocol(Context context, Bundle param, PetalResultCallBack callBack) {
        if (context == null || callBack == null) {
            LogPetalPay.error(TAG, "queryUnionPayAuthProtocol, context or callBack is null");
            return;
        }
        // SafeBundle reads the caller's extras; a missing scenarioType counts as 0 and a missing
        // isUnionPayAuth counts as false.
        SafeBundle bundle = new SafeBundle(param);
        int scenarioType = bundle.getInt("scenarioType", 0);
        boolean isUnionPayAuth = bundle.getBoolean("isUnionPayAuth", false);
        LogPetalPay.info(TAG, "queryUnionPayAuthProtocol, scenarioType is "
            + scenarioType + ", isUnionPayAuth is " + isUnionPayAuth);

        // 通过countDown并发查询 全都完成 则返回
        AtomicInteger taskCount = new AtomicInteger(2);
        // Refreshes the UnionPay parameters that buildQuickPassAgreement later looks up.
        UnionCommonParaManager.getInstance().refreshUnionParams(context, new CommonUnionCallback() {
            @Override
            public void onComplete() {
                LogPetalPay.info(TAG, "queryUnionPayAuthProtocol getUnionParamInfo success");
                countDownAndCallback(taskCount, scenarioType, isUnionPayAuth, callBack);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                LogPetalPay.info(TAG, "queryUnionPayAuthProtocol getUnionParamInfo onFailed: " + errorCode);
                countDownAndCallback(taskCount, scenarioType, isUnionPayAuth, callBack);
            }
        });

        // Refreshes account-open state, which countDownAndCallback reads to pick the service
        // agreement.
        new PetalPayAuthTask(context).isPetalPayAccountOpen(new PetalAuthCallback() {
            @Override
            public void onSuccess(boolean result) {
                LogPetalPay.info(TAG, "queryUnionPayAuthProtocol isPetalPayAccountOpen success");
                countDownAndCallback(taskCount, scenarioType, isUnionPayAuth, callBack);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                LogPetalPay.info(TAG, "queryUnionPayAuthProtocol isPetalPayAccountOpen onFailed: " + errorCode);
                countDownAndCallback(taskCount, scenarioType, isUnionPayAuth, callBack);
            }
        });
    }


    /**
     * The counter starts at 2: the first finisher takes it to 1 and returns, and the second takes
     * it to 0 and builds the reply. Because decrementAndGet is atomic, only one thread reaches the
     * code below even when both callbacks finish together.
     */
    private static void countDownAndCallback(AtomicInteger taskCount, int scenarioType, boolean isUnionPayAuth,
        PetalResultCallBack callBack) {
        // 未完成 则return
        if (taskCount.decrementAndGet() > 0) {
            return;
        }
        LogPetalPay.info(TAG, "countDownAndCallback all task finish");
        Context appContext = AppContextWrapper.getApplicationContext();
        // 组授权协议
        UnionBankAgreement unionBankAgreement = buildAuthProtocol();
        Bundle resultData = new Bundle();
        // 关于快捷支付协议
        if (!isUnionPayAuth) {
            LogPetalPay.info(TAG, "add quick pass protocol");
            resultData.putString("quick_pass_protocol",
                    UnionBankAgreement.toJson(buildQuickPassAgreement(appContext)));
        }
        // The authorization agreement is present in every reply.
        resultData.putString("authorize_protocol", UnionBankAgreement.toJson(unionBankAgreement));
        // 返回服务协议
        if (scenarioType != 2) {
            if (PetalPayAccountManager.getInstance(AppContextWrapper.getApplicationContext()).isAccountOpen()) {
                LogPetalPay.info(TAG, "add service combine protocol");
                resultData.putString("service_combine_protocol",
                    UnionBankAgreement.toJson(buildServiceCombineAgreement(appContext)));
            } else {
                LogPetalPay.info(TAG, "add privacy combine protocol");
                resultData.putString("service_privacy_combine_protocol",
                    UnionBankAgreement.toJson(buildPrivacyCombineAgreement(appContext)));
            }
        }
        // Replies with result 1 even when one or both queries failed; the data then comes from
        // whatever was cached.
        callBack.onResult(1, resultData);
    }

    /**
     * 查到快捷支付协议
     *
     * @param appContext 上下文
     * @return 快捷支付协议
     */
    private static UnionBankAgreement buildQuickPassAgreement(Context appContext) {
        // Looks up the refreshed UnionPay agreements by a fixed id. The group name is replaced
        // with a local string only when that lookup returned entries.
        UnionBankAgreement unionAgreements = UnionCommonParaManager.getInstance().findAssignUnionAgreement(
            "888888");
        if (!CollectionUtil.isEmpty(unionAgreements.getAgreementList())) {
            unionAgreements.setAgreementName(
                appContext.getString(R.string.petalpay_uionpay_auth_protocol_content_new));
        }
        return unionAgreements;
    }

    /**
     * 组服务协议
     *
     * @param appContext 上下文
     * @return 服务协议
     */
    private static UnionBankAgreement buildServiceCombineAgreement(Context appContext) {
        // One-entry group holding the service agreement, for users whose account is already open.
        UnionBankAgreement agreement = new UnionBankAgreement();
        List<PetalPayUnionAgreement> list = new ArrayList<>();
        // 服务协议
        PetalPayUnionAgreement serviceAgreement = new PetalPayUnionAgreement();
        serviceAgreement.setAgreementName(appContext.getString(R.string.petalpay_common_about_service_agreement_sub));
        serviceAgreement.setAgreementUrl(WalletLicenseUtil.getPetalPayAgreementUrl(appContext));
        list.add(serviceAgreement);
        agreement.setAgreementList(list);
        agreement.setAgreementName(appContext.getString(R.string.petalpay_service_protocol_combine));
        return agreement;
    }

    /**
     * 组服务及隐私协议
     *
     * @param appContext 上下文
     * @return 服务及隐私协议
     */
    private static UnionBankAgreement buildPrivacyCombineAgreement(Context appContext) {
        // Two-entry group, service then privacy, for users without an opened account.
        UnionBankAgreement agreement = new UnionBankAgreement();
        List<PetalPayUnionAgreement> list = new ArrayList<>();
        // 服务协议
        PetalPayUnionAgreement serviceAgreement = new PetalPayUnionAgreement();
        serviceAgreement.setAgreementName(appContext.getString(R.string.petalpay_common_about_service_agreement_sub));
        serviceAgreement.setAgreementUrl(WalletLicenseUtil.getPetalPayAgreementUrl(appContext));
        list.add(serviceAgreement);

        // 隐私协议
        PetalPayUnionAgreement privacyAgreement = new PetalPayUnionAgreement();
        privacyAgreement.setAgreementName(appContext.getString(R.string.petalpay_register_protocol_petal_privacy));
        privacyAgreement.setAgreementUrl(WalletLicenseUtil.getPetalPayPrivacyUrl(appContext));
        list.add(privacyAgreement);
        agreement.setAgreementList(list);
        agreement.setAgreementName(appContext.getString(R.string.petalpay_service_protocol_and_privacy_combine));
        return agreement;
    }

    /**
     * Builds a one-entry group whose entry has the same name as the group. The URL comes from the
     * assets properties file with a fixed country and the current language appended; for example,
     * a language value of "zh-CN" gives "<base>?country=CN&language=zh-CN".
     */
    private static UnionBankAgreement buildAuthProtocol() {
        Context appContext = AppContextWrapper.getApplicationContext();
        String agreementName = appContext.getString(R.string.petalpay_bank_card_info_auth_protocol);
        UnionBankAgreement unionBankAgreement = new UnionBankAgreement();
        unionBankAgreement.setAgreementName(agreementName);
        ArrayList<PetalPayUnionAgreement> list = new ArrayList<>();
        PetalPayUnionAgreement piAgreement = new PetalPayUnionAgreement();
        piAgreement.setAgreementName(agreementName);
        String agreementUrl = AssetsReadUtil.readConstantProp(appContext,
            "agreement_constants.properties", "URL_PERSONAL_INFORMATION_PROTOCOLS");
        String params = "?country=CN&language=" + PetalLanguageUtil.getFullLanguage();
        piAgreement.setAgreementUrl(agreementUrl + params);
        list.add(piAgreement);
        unionBankAgreement.setAgreementList(list);
        return unionBankAgreement;
    }

    /**
     * Ends an abandoned flow before a new one begins. It notifies the old callback with result 3
     * and drops the report context, while authParam is left for the caller to replace.
     */
    private void clearCacheInfo() {
        LogPetalPay.info(TAG, "clearCacheInfo");
        if (callback != null) {
            LogPetalPay.info(TAG, "clear cache callback");
            callback.onResult(3, null);
        }
        callback = null;
        CustomReport.unregisterReportDataContext(reportContext);
        reportContext = null;
    }

    /**
     * 环境检查启动
     *
     * @param activity 上下文
     */
    private void startEnvCheck(Context activity) {
        LogPetalPay.info(TAG, "start check env");
        // Each flow gets a fresh report context tagged with the same channel values that
        // buildReportData passes to the face SDK; the entry event is posted right away.
        reportContext = new CustomReportDataContext();
        reportContext.add("channel", "HUAWEI_PAY");
        reportContext.add("channelPage", "HUAWEI_PAY_208_02");
        CustomReport.registerReportDataContext(reportContext);
        reportContext.onEvent("PetalPay_union_pay_auth");

        EnvInspector inspector = new EnvInspector();
        // Flag values are passed through to EnvInspector unchanged, and the inspector's result is
        // routed to onEnvResult.
        inspector.setFlags(192, 8);
        inspector.start(activity, (resultCode, step, errorCode, errorMsg) ->
            onEnvResult(activity, resultCode, step, errorCode, errorMsg));
    }

    /**
     * env result
     *
     * @param context context
     * @param resultCode    resultCode
     * @param step          step
     * @param errorCode     errorCode
     * @param errorMsg      errorMsg
     */
    private void onEnvResult(Context context, int resultCode, int step, String errorCode, String errorMsg) {
        LogPetalPay.info(TAG, "env resultCode: " + resultCode + ", step: " + step);
        // Routes the environment result: 3 leads to the registration-user path, 1 to the
        // normal-user path, and 4 ends the flow with result 3 and no error. Any other value ends
        // it with result 2 carrying the inspector's code and message.
        if (resultCode == 3) {
            checkRegisterUserStatus(context);
            return;
        }
        if (resultCode == 1) {
            checkNormalUserStatus(context);
            return;
        }
        if (resultCode == 4) {
            callbackWithResult(3, null);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("errorCode", errorCode);
        bundle.putString("errorMsg", errorMsg);
        callbackWithResult(2, bundle);
    }

    /**
     * check register UserStatus
     *
     * @param context context
     */
    private void checkRegisterUserStatus(Context context) {
        // Asks for the user's age group first, because that decides which status checks run and
        // whether the flow may go on.
        LogPetalPay.info(TAG, "checkRegisterUserStatus");
        // Work-item list built up by handleUserStatus and passed on to CheckUserStatusWork.
        final ArrayList<Integer> list = new ArrayList<>();
        BindCardCommonModel.checkAgeGroup(context, "", "",
            agContent -> handleUserStatus(list, context, agContent),
            (resultCode, resultErrMessage) -> onBindError(resultCode, resultErrMessage));
    }

    private void handleUserStatus(ArrayList<Integer> list, Context context, Integer agContent) {
        // The age group is compared as a string, so a null value becomes "null" and falls into the
        // default branch.
        String ageGroup = String.valueOf(agContent);
        // Age group "2" is rejected with error "-168", following its message.
        if ("2".equals(ageGroup)) {
            Bundle bundle = new Bundle();
            bundle.putString("errorCode", "-168");
            bundle.putString("errorMsg", "not support children account");
            callbackWithResult(2, bundle);
            return;
        }
        // Age group "1" queues work items 5 and 1 and goes straight to the status work.
        if ("1".equals(ageGroup)) {
            list.add(5);
            list.add(1);
            // The order id is cleared so startUserStatusWork does not send a stale result_desc to
            // the work.
            authParam.setOrderId("");
            startUserStatusWork(context, list);
            return;
        }
        list.add(1);
        authParam.setOrderId("");
        // A user who already has a pay password goes through face detection first, with
        // CREATE_CUST and auto-sign. After the face data is collected, onAliveCheckSuccess runs
        // the same status work.
        if (PetalPayAccountManager.getInstance(context).isHasPayPwd()) {
            authParam.setBizType("CREATE_CUST");
            authParam.setAutoSign(true);
            startFaceFlow(context, () -> onAliveCheckSuccess(context, list));
            return;
        }
        // Without a pay password, only work item 1 runs and no face step comes first.
        startUserStatusWork(context, list);
    }

    /**
     * Failure branch of the age-group query; it ends the flow with result 2 using the query's own
     * code and message.
     */
    private void onBindError(String resultCode, String resultErrMessage) {
        Bundle bundle = new Bundle();
        bundle.putString("errorCode", resultCode);
        bundle.putString("errorMsg", resultErrMessage);
        callbackWithResult(2, bundle);
    }

    /**
     * check normal user status
     *
     * @param context context
     */
    private void checkNormalUserStatus(Context context) {
        // Builds the work list for an already registered user from the frozen and pay-password
        // state. An empty list skips the work and goes straight to the account check.
        LogPetalPay.info(TAG, "checkNormalUserStatus");
        final List<Integer> list = new ArrayList<>();
        PetalPayAccountManager petalAccountManager = PetalPayAccountManager.getInstance(context);
        PetalPayAccountInfo petalPayAccountInfo = petalAccountManager.getPetalPayAccountInfo();
        if (petalAccountManager.isAccountFrozen()) {
            // 账户冻结时 不支持的场景直接返回
            if (PetalPayFaceHelper.notSupportFaceUnFreeze("", petalPayAccountInfo)) {
                Bundle bundle = new Bundle();
                bundle.putString("errorCode", "-99");
                bundle.putString("errorMsg", "account not support unfreeze by face");
                callbackWithResult(2, bundle);
                return;
            } else if (!authParam.hasAliveInfo()) {
                list.add(3);
            }
        }
        // A missing pay password queues item 2 and clears the order id.
        if (!petalAccountManager.isHasPayPwd()) {
            list.add(2);
            authParam.setOrderId("");
        }
        startUserStatusWork(context, list);
    }

    /**
     * 启动用户状态检查的task
     *
     * @param context context
     * @param list    list
     */
    private void startUserStatusWork(Context context, List<Integer> list) {
        // With no work to do, the flow goes directly to the account check. Otherwise the work runs
        // and onWorkResult continues to startAccountCheck once it succeeds.
        if (CollectionUtil.isEmpty(list)) {
            startAccountCheck(context);
            return;
        }
        LogPetalPay.info(TAG, "check user status with task num: " + list.size());
        Bundle bundle = new Bundle();
        String orderId = authParam.getOrderId();
        // A non-blank order id, set in the -3 branch of onAccountOpenResult, is passed to the work
        // as result_desc.
        if (!StringUtil.isEmpty(orderId, true)) {
            bundle.putString("result_desc", orderId);
        }
        WorkManager.getInstance().startWork(context, buildUserStatusWork(context, list), bundle);
    }

    /**
     * start account check
     *
     * @param context activity
     */
    private void startAccountCheck(Context context) {
        LogPetalPay.info(TAG, "startAccountCheck");
        // An opened account only needs the bind step: a face flow with UNION_PAY_BIND and no
        // auto-sign, then assign.
        if (PetalPayAccountManager.getInstance(context).isAccountOpen()) {
            authParam.setBizType("UNION_PAY_BIND");
            authParam.setAutoSign(false);
            startFaceFlow(context, () -> assignUnionAfterFace(context));
            return;
        }
        // Otherwise the account is opened through RegisterTask, using the mobile data and the
        // tokens gathered by the status work.
        Map<String, String> map = new HashMap<>();
        map.put("mobileStrKey", authParam.getMobileNo());
        map.put("walletReqKey", Boolean.TRUE.toString());
        map.put("mobileTokenKey", authParam.getMobileNoToken());
        // The transaction password is taken from the value onWorkResult stored from
        // collect_pay_pwd and is decrypted here.
        map.put("transPwd",
            PetalPayAegisAESUtil.descryptAegisPersistent(authParam.getAccessToken()));
        map.put("guardianToken", authParam.getVerifyToken());
        // Alive data supplied by the caller takes priority. Face data collected earlier is sent
        // only when there was none and the user has a pay password.
        if (authParam.hasAliveInfo()) {
            String riskWalletAliveInfo = StringUtil.toJson(authParam.getRiskAliveInfo());
            map.put("walletAliveInfo", riskWalletAliveInfo);
        } else if (PetalPayAccountManager.getInstance(context).isHasPayPwd()) {
            GarraDorFaceInfo infoResult = authParam.getFaceInfo();
            if (infoResult != null) {
                map.put("aliveInfo", infoResult.getFaceData());
                String bizNo = infoResult.getBizNo();
                map.put("aliveBizNo", bizNo);
            }
        }

        // RegisterTask writes into this same bundle, and onAccountOpenResult reads serialNumber
        // and errorCode from it afterwards.
        Bundle bundle = new Bundle();
        RegisterTask registerTask = new RegisterTask(context, map, (code, message) ->
            onAccountOpenResult(context, bundle, code, message), bundle);
        // Registration runs on the thread pool, so onAccountOpenResult is called from that task.
        ThreadPoolManagerUtils.execute(TAG, "startAccountCheck", registerTask);
    }

    /**
     * account open result
     *
     * @param context activity
     * @param bundle  bundle
     * @param code    code
     * @param message message
     */
    private void onAccountOpenResult(Context context, Bundle bundle, int code, String message) {
        Runnable runnable;
        // Code 0 means the account was opened: the result is reported, then a bind face flow runs
        // followed by assign.
        if (code == 0) {
            LogPetalPay.error(TAG, "account open success");
            postReport("sceneResult_flag", "1");
            reportResult("PetalPay_union_pay_auth_register", 1, new Bundle());
            authParam.setBizType("UNION_PAY_BIND");
            authParam.setAutoSign(false);
            runnable = () -> assignUnionAfterOpen(context);
        } else if (code == -3) {
            ArrayList<Integer> list = new ArrayList<>();
            list.add(1);
            authParam.setOrderId(message);
            startUserStatusWork(context, list);
            return;
        } else if (code == -2) {
            authParam.setBizType("CREATE_CUST");
            authParam.setAutoSign(false);
            authParam.setRequestId(bundle.getString("serialNumber"));
            runnable = () -> onRegisterStep(context);
        } else {
            LogPetalPay.error(TAG, "account open failed, code is: " + code + "msg is " + message);
            Bundle bundle1 = new Bundle();
            String errorCode = bundle.getString("errorCode");
            // Any other code ends the flow with result 2, using the task's errorCode or "-99" when
            // that is blank.
            bundle1.putString("errorCode", StringUtil.isEmpty(errorCode, true) ?
                "-99" : errorCode);
            bundle1.putString("errorMsg", message);
            postReport("sceneResult_flag", "1");
            reportResult("PetalPay_union_pay_auth_register", 2, bundle1);
            callbackWithResult(2, bundle1);
            return;
        }
        // Only codes 0 and -2 reach this point, and each runs its chosen step after the face flow.
        startFaceFlow(context, runnable);
    }

    /**
     * register step
     *
     * @param context cotnext
     */
    private void onRegisterStep(Context context) {
        // Runs after the face step of the -2 branch, when handleFaceResult should have stored the
        // register face model.
        registerAccount(context);
    }

    private void assignUnionAfterAuth(Context context) {
        startAssignUnion(context);
    }

    private void assignUnionAfterOpen(Context context) {
        startAssignUnion(context);
    }

    private void assignUnionAfterFace(Context context) {
        startAssignUnion(context);
    }

    /**
     * register account
     *
     * @param context context
     */
    private void registerAccount(Context context) {
        // Registration cannot finish without the face model returned by the registration face
        // upload; without it the flow ends with "-99".
        if (authParam.getRegisterFaceModel() == null) {
            Bundle bundle = new Bundle();
            bundle.putString("errorCode", "-99");
            bundle.putString("errorMsg", "account register failed");
            callbackWithResult(2, bundle);
            return;
        }

        PetalPayRegisterFaceModel faceModel = authParam.getRegisterFaceModel();

        // Stores the new tokens and open id from the face model before the account refresh, which
        // needs them.
        PetalPayAccountManager.getInstance(context)
            .setPetalPayAccountAT(faceModel.getAccessToken());
        PetalPayAccountManager.getInstance(context)
            .setRefreshAccessToken(faceModel.getRefreshToken());
        PetalPayAccountManager.getInstance(context).setPetalPayOpenId(faceModel.getOpenId());
        PetalPayAccountManager.getInstance(context)
            .refreshAfterRegisterSuccess();

        // Clears the SMS receipt and send time saved in preferences.
        PetalPaySharePreference.getInstance(context)
            .putString("send_sms_receipt_key", "");
        PetalPaySharePreference.getInstance(context)
            .putInt("send_sms_time_key", 0);
        PetalPayAccountManager.setAccountOpened(context, true);

        // The refresh listener is run on the UI thread once the account-info query returns; the
        // response itself is not used.
        Runnable runnable = PetalPayAccountManager.getInstance(context).registerRefreshListener();
        CommonServiceModel.getInstance().executeQueryAccountInfo(context,
            customerInfoResponse -> runOnUiThread(runnable, customerInfoResponse),
            new QueryCustomerInfoRequest());

        // Pay-password state is updated only for "1" or "0"; any other value leaves the stored
        // state as it was.
        if (TextUtils.equals(faceModel.getTransPwdExtStatus(), "1")) {
            PetalPayAccountManager.getInstance(context).setHasPayPwd(true);
        } else if (TextUtils.equals(faceModel.getTransPwdExtStatus(), "0")) {
            PetalPayAccountManager.getInstance(context).setHasPayPwd(false);
        } else {
            LogPetalPay.info(TAG, "registerAccount getTransPwdExtStatus -1", false);
        }
        // After registering, a second face flow with UNION_PAY_BIND, not auto-signed, leads to the
        // assign step.
        authParam.setBizType("UNION_PAY_BIND");
        authParam.setAutoSign(false);
        startFaceFlow(context, () -> assignUnionAfterAuth(context));
    }

    /**
     * Bridges the query callback to the UI thread and ignores the response.
     */
    private static void runOnUiThread(Runnable runnable,
        QueryCustomerInfoResponse customerInfoResponse) {
        UIUtil.runOnUIThread(runnable);
    }

    /**
     * Failure callback of the assign task; the response is ignored and the flow ends with "-99".
     */
    private void onTransKeyFailed(GenTransKeyResp responseBeen) {
        LogPetalPay.info(TAG, "generate transKey failed", false);
        Bundle bundle = new Bundle();
        bundle.putString("errorCode", "-99");
        bundle.putString("errorMsg", "generate transKey failed");
        callbackWithResult(2, bundle);
    }

    /**
     * Single exit point of the flow. The callback is cleared after use, so only the first final
     * result reaches the caller. authParam is reset and the report context unregistered. For
     * result 2, reportResult reads errorCode and errorMsg from the bundle.
     */
    public void callbackWithResult(int failResult, Bundle bundle) {
        LogPetalPay.info(TAG, "callback with resultCode: " + failResult);
        if (callback != null) {
            bundle = bundle == null ? new Bundle() : bundle;
            callback.onResult(failResult, bundle);
        }
        callback = null;
        if (authParam != null) {
            authParam.reset();
        }
        reportResult("PetalPay_union_pay_auth_result", failResult, bundle);
        if (reportContext != null) {
            CustomReport.unregisterReportDataContext(reportContext);
            reportContext = null;
        }
    }

    private void onWorkResult(Context context, Integer result, Intent data) {
        // On success, each value the work returned is copied into authParam only when non-empty,
        // so values from earlier steps are kept. The flow then continues with the account check.
        if (result == 1) {
            SafeIntent safeIntent = new SafeIntent(data);
            String guardianToken = safeIntent.getStringExtra("guardianToken");
            if (!StringUtil.isEmpty(guardianToken, false)) {
                authParam.setVerifyToken(guardianToken);
            }
            String garraDorFaceData = safeIntent.getStringExtra("faceInfo");
            GarraDorFaceInfo infoResult = null;
            // Bad face JSON is only logged; the flow continues without face data.
            try {
                infoResult = new Gson().fromJson(garraDorFaceData, GarraDorFaceInfo.class);
            } catch (JsonSyntaxException | JsonIOException | IllegalArgumentException e) {
                LogPetalPay.error(TAG, "parse json data error");
            }
            if (infoResult != null) {
                authParam.setFaceInfo(infoResult);
            }
            String temporaryToken =
                safeIntent.getStringExtra("temporaryToken");
            if (!StringUtil.isEmpty(temporaryToken, false)) {
                // The temporary token is kept in the cardNo field and is later sent as the assign
                // request's temporary token.
                authParam.setCardNo(temporaryToken);
            }
            String transKey = safeIntent.getStringExtra("collect_pay_pwd");
            if (!StringUtil.isEmpty(transKey, false)) {
                authParam.setAccessToken(transKey);
            }
            startAccountCheck(context);
        } else {
            // Any other work result is passed to the caller unchanged, together with the intent
            // extras.
            callbackWithResult(result, new SafeIntent(data).getExtras());
        }
    }

    /**
     * Runnable for the pay-password branch of handleUserStatus, started once face data has been
     * collected.
     */
    private void onAliveCheckSuccess(Context context, ArrayList<Integer> list) {
        LogPetalPay.info(TAG, "alive face check success");
        startUserStatusWork(context, list);
    }

    private void startFaceFlow(Context context, Runnable runnable) {
        // Alive data from the caller or face data from earlier can be verified directly. Without
        // either, a full detection is started first.
        if (authParam.hasAliveInfo() || authParam.getFaceInfo() != null) {
            startAliveVerify(context, runnable);
        } else {
            startPayAliveDetectAndVerify(context, runnable);
        }
    }

    private void postReport(String error, String paramValue) {
        if (reportContext != null) {
            // postOnce is used here, so a repeated call for the same key within one context is not
            // meant to add a second value.
            reportContext.postOnce(error, paramValue);
        }
    }

    /**
     * Adds the numeric result under two keys and, for result 2 only, the error code and message
     * from the bundle; it then fires the named event.
     */
    private void reportResult(String resultCode, int failResult, Bundle bundle) {
        if (reportContext != null) {
            reportContext.postOnce("resultCode",
                String.valueOf(failResult));
            reportContext.postOnce("scene_result",
                String.valueOf(failResult));
            if (failResult == 2) {
                reportContext.postOnce("event_result",
                    bundle.getString("errorCode"));
                reportContext.postOnce("event_result_des",
                    bundle.getString("errorMsg"));
            }
            reportContext.onEvent(resultCode);
        }
    }

    private void startAssignUnion(Context context) {
        LogPetalPay.info(TAG, "startAssignUnion.", false);
        AssignApplyRequest assignApplyRequest = new AssignApplyRequest();
        // Sends the temporary token saved by the status work or by a face upload, limited to
        // authorization only, plus the wallet mobile token. A channel is added only when the
        // caller gave one.
        String temporaryToken = authParam.getCardNo();
        assignApplyRequest.setTemporaryToken(temporaryToken);
        assignApplyRequest.setOnlyAuthFlag(true);
        assignApplyRequest.setWalletMobileInfo(authParam.getMobileNoToken());
        String channel = authParam.getChannel();
        if (!StringUtil.isEmpty(channel, false)) {
            assignApplyRequest.setChannel(channel);
        }
        PetalPayAssignUnionPayTask assignUnionPayTask = new PetalPayAssignUnionPayTask(context,
            assignApplyRequest,
            responseBean -> onTransKeyFailed(responseBean),
            assignApplyResponse -> onAssignResponse(context, assignApplyResponse));
        // Assign runs on the thread pool; its two lambdas split the failure path and the response
        // path.
        ThreadPoolManagerUtils.execute(TAG, "startAssignUnion", assignUnionPayTask);
    }

    private void onAssignResponse(Context context, AssignApplyResponse assignApplyResponse) {
        handleAssignResult(context, assignApplyResponse);
    }

    private void startPayAliveDetectAndVerify(Context context, Runnable runnable) {
        LogPetalPay.info(TAG, "startPayAliveDetectAndVerify", false);
        // In auto-sign mode the SDK only collects face data. callBackFaceInfo then stores it and
        // runs the next step immediately, with no upload result involved.
        PetalPayFaceParameter parameter = new PetalPayFaceParameter.FaceBeanBuilder()
            .setTranType(authParam.getBizType())
            .setFaceChannel("Sign_UnionPay")
            .setJustCollectFaceData(authParam.isAutoSign())
            .setReportData(buildReportData(context))
            .setAuthorizeTempToken(
                PetalPayAccountManager.getInstance(context)
                    .getTempTokenForRegister())
            .build();
        String requestId = authParam.getRequestId();
        if (!StringUtil.isEmpty(requestId, false)) {
            // The request id is set only in the -2 branch of onAccountOpenResult and links the
            // face step to that registration.
            parameter.setSerialNumber(requestId);
        }
        PetalPayFaceHelper.startFaceLive(context, new PetalPayFaceCallBack() {
            @Override
            public void callBackCancel() {
                LogPetalPay.info(TAG, "callBackCancel");
                Bundle bundle = new Bundle();
                bundle.putString("errorCode", "-99");
                bundle.putString("errorMsg", "user cancel alive validation");
                callbackWithResult(3, bundle);
            }

            @Override
            public void callBackFaceInfo(GarraDorFaceInfo infoResult) {
                // The face info is stored even when not auto-signing, so a later startFaceFlow
                // goes to verification instead of detecting again.
                authParam.setFaceInfo(infoResult);
                if (authParam.isAutoSign()) {
                    runnable.run();
                }
            }

            @Override
            public void callBackFaceUpload(PetalPayFaceModel petalPayFaceModel) {
                LogPetalPay.info(TAG, "callBackFaceUpload");
                // In non-auto-sign mode the upload result decides whether the step continues.
                handleFaceResult(petalPayFaceModel, runnable);
            }

            @Override
            public void callBackFaceDetectFinish() {
            }
        }, parameter);
    }

    private void handleAssignResult(Context context, AssignApplyResponse assignApplyResponse) {
        // A null response is treated as an assign failure with "-99".
        if (assignApplyResponse == null) {
            LogPetalPay.info(TAG, "assignApplyResponse is null.", false);
            Bundle bundle = new Bundle();
            bundle.putString("errorCode", "-99");
            bundle.putString("errorMsg", "assign unionPay failed");
            callbackWithResult(2, bundle);
            return;
        }
        String resultCode = assignApplyResponse.getResultCode();
        // Success code "000000" sets the UnionPay flag, refreshes account info with no callback,
        // and ends with result 1. Any other code ends with result 2 using the server's code and
        // description.
        if (TextUtils.equals(resultCode, "000000")) {
            LogPetalPay.info(TAG, "assignUnionPay success ", false);
            PetalPayAccountManager.getInstance(context).setUnionPayFlag("1");
            CommonServiceModel.getInstance().executeQueryAccountInfo(context,
                null, new QueryCustomerInfoRequest());
            callbackWithResult(1, null);
        } else {
            LogPetalPay.info(TAG, "assignUnionPay failed. result code is " + resultCode, false);
            Bundle bundle = new Bundle();
            bundle.putString("errorCode", resultCode);
            bundle.putString("errorMsg", assignApplyResponse.getResultDesc());
            callbackWithResult(2, bundle);
        }
    }

    private LinkedHashMap<String, String> buildReportData(Context context) {
        // Trace data for the face SDK, tagged with the same channel values as the report context.
        LinkedHashMap<String, String> reportData = ReportDataUtil.findTraceReportData(context);
        reportData.put("channel", "HUAWEI_PAY");
        reportData.put("channelPage", "HUAWEI_PAY_208_02");
        return reportData;
    }

    private void handleFaceResult(PetalPayFaceModel petalPayFaceModel, Runnable runnable) {
        // Status 0 means the face step passed. The temporary token replaces cardNo, and a
        // registration model is kept for registerAccount before the next step runs.
        if (petalPayFaceModel.getStatus() == 0) {
            authParam.setCardNo(petalPayFaceModel.getTemporaryToken());
            if (petalPayFaceModel instanceof PetalPayRegisterFaceModel) {
                PetalPayRegisterFaceModel faceModel = (PetalPayRegisterFaceModel) petalPayFaceModel;
                authParam.setRegisterFaceModel(faceModel);
            }
            runnable.run();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("errorCode", petalPayFaceModel.getErrorCode());
            bundle.putString("errorMsg", petalPayFaceModel.getErrorDesc());
            callbackWithResult(2, bundle);
        }
    }

    private void startAliveVerify(Context context, Runnable runnable) {
        // In auto-sign mode the existing face data is used as is and the next step runs without
        // server verification.
        if (authParam.isAutoSign()) {
            runnable.run();
            return;
        }
        PetalPayFaceCallBack faceCallBack = new PetalPayFaceCallBack() {
            @Override
            public void callBackCancel() {
                // Cancelling alive verification ends the flow with 3 and error -99.
                LogPetalPay.error(TAG, "startAliveVerify callBackCancel");
                Bundle bundle = new Bundle();
                bundle.putString("errorCode", "-99");
                bundle.putString("errorMsg", "user cancel alive validation");
                callbackWithResult(3, bundle);
            }

            @Override
            public void callBackFaceInfo(GarraDorFaceInfo infoResult) {
            }

            @Override
            public void callBackFaceUpload(PetalPayFaceModel petalPayFaceModel) {
                LogPetalPay.info(TAG, "startAliveVerify callBackFaceUpload");
                handleFaceResult(petalPayFaceModel, runnable);
            }

            @Override
            public void callBackFaceDetectFinish() {
            }
        };
        LogPetalPay.info(TAG, "startAliveVerify", false);
        PetalPayFaceParameter parameter = new PetalPayFaceParameter.FaceBeanBuilder()
            .setTranType(authParam.getBizType())
            .setFaceChannel("Sign_UnionPay")
            .setReportData(buildReportData(context))
            .setAuthorizeTempToken(
                PetalPayAccountManager.getInstance(context).getTempTokenForRegister()).build();
        // Caller-supplied alive data is verified through the wallet alive path.
        if (authParam.hasAliveInfo()) {
            parameter.setWalletAliveVerify(true);
            parameter.setRiskAliveInfo(authParam.getRiskAliveInfo());
        }
        // A frozen account also sends the unfreeze flag and the freeze reason, so one verification
        // can unfreeze it.
        if (PetalPayAccountManager.getInstance(context).isAccountFrozen()) {
            parameter.setUnFreezeFlag(true);
            parameter.setFreezeReason(PetalPayAccountManager.getInstance(context).getAccountFreezeReason());
        }
        String requestId = authParam.getRequestId();
        if (!StringUtil.isEmpty(requestId, false)) {
            parameter.setSerialNumber(requestId);
        }
        // Face data comes from the decrypted caller alive data when present, otherwise from the
        // face info stored earlier.
        GarraDorFaceInfo faceInfo = new GarraDorFaceInfo();
        if (authParam.hasAliveInfo()) {
            faceInfo.setFaceData(authParam.getRiskAliveInfo().getAliveInfo());
        } else {
            faceInfo = authParam.getFaceInfo();
        }
        // Load errors from the verify task end the flow through onFaceLoadError; upload results go
        // to faceCallBack.
        PetalPayVerifyFaceTask request = new PetalPayVerifyFaceTask(context, faceCallBack,
            faceInfo, parameter, (errCode, errorMsg) -> onFaceLoadError(errCode, errorMsg));
        ThreadPoolManagerUtils.execute(TAG, "startAliveVerify", request);
    }

    /**
     * Ends the flow with result 2 using the verify task's load error code and message.
     */
    private void onFaceLoadError(String resultCode, String resultErrorMsg) {
        LogPetalPay.warn(TAG, "callBackLoadFaceErrorDialog: errorCode=" + resultCode, false);
        Bundle bundle = new Bundle();
        bundle.putString("errorCode", resultCode);
        bundle.putString("errorMsg", resultErrorMsg);
        callbackWithResult(2, bundle);
    }

    @NonNull
    private CheckUserStatusWork buildUserStatusWork(Context context, List<Integer> list) {
        return new CheckUserStatusWork(list, (result, data) -> onWorkResult(context, result, data));
    }
}
