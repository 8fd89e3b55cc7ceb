/*
 * Sends the checkout's user-side operations through one IUserService that is looked up on demand:
 * login guidance, account status, payment start, password and face checks, card binding, user
 * info, GRS lookup and logging or reporting. A single instance of this class is held in
 * InstanceHolder. Most public methods create the service first if the field is null, so the first
 * call can throw when the component lookup fails. Most calls that carry a tn put the transaction
 * id for that tn into the outgoing Intent or Bundle. The user-info path builds a request bundle
 * and waits for the asynchronous PetalPayInfoCallBack. handleQueryUserSuc then checks the tokens
 * and either stores the result in userInfo or reports a mapped error through handleUserInfoFail.
 * SyncResultCallBack lets a caller block on that outcome with a latch.
 */
package com.huawei.petalpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hms.framework.network.grs.IQueryUrlsCallBack;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.base.ErrorMessageFactory;
import com.huawei.petalpay.userapi.api.IUserService;
import com.huawei.petalpay.userapi.api.bean.PetalPayUserInfo;
import com.huawei.petalpay.userapi.api.bindcard.BindCardController;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.callback.PetalPayInfoCallBack;
import com.huawei.petalpay.userapi.api.callback.ResultCallBack;
import com.huawei.petalpay.userapi.api.pwd.VerifyPwdController;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 跟用户服务相关的接口，都要走这里
 */
public final class UserServiceManager {
    // 用户信息
    public PetalPayUserInfo userInfo = new PetalPayUserInfo();

    public boolean hasGuideLogin = false;

    // 是否从userApp获取过tempToken
    public boolean hasTempToken = false;

    // 用户还未成为会员
    public boolean accountNotOpened = false;

    public String pendingValue;

    /**
     * Created by createUserService on first use; most methods check it for null first, while
     * printLog only uses it when it already exists.
     */
    public IUserService userService;

    /**
     * 引导用户隐私协议、引导用户登录/注册
     *
     * @param context  context
     * @param callback callback
     */
    public final void guideUserAgreeLicenseAndLoginIn(Context context, ResultCallBack callback) {
        PetalPayLogger.logWithTag("UserServiceManager", "start guideUserAgreeLicenseAndLoginIn", false);
        // Only context is checked; on a null context the method returns silently and the callback
        // is never invoked.
        if (context == null) {
            LogUtil3.logError("UserServiceManager", "context or callback is null", false);
            return;
        }
        if (userService == null) {
            userService = createUserService();
        }
        PetalPayLogger.logWithTag("UserServiceManager",
                context instanceof Activity ? "context is Activity" : "context is not Activity", false);
        ReportUtil2.reportInfo("PetalPay_User_license_and_login", "start",
                "begin to loginSystemHwAccount");
        // The licence and login flow runs inside the service, and its outcome reaches callback
        // only through the service.
        userService.loginSystemHwAccount(context, callback);
    }

    /**
     * 检查支付账户状态
     *
     * @param activity activity
     * @param bundle   bundle
     * @param callback callback
     */
    public final void checkPaymentAccountStatus(@NonNull Activity activity, Bundle bundle, ResultCallBack callback) {
        PetalPayLogger.logWithTag("UserServiceManager", "checkPaymentAccountStatus", false);
        if (userService == null) {
            userService = createUserService();
        }
        // The activity, bundle and callback pass through unchanged; no transaction id is added on
        // this path.
        userService.checkPaymentAccountStatus(activity, bundle, callback);
    }

    /**
     * 用户服务方法
     *
     * @param activity activity
     * @param tn       tn
     */
    public final void startHuaweiPay(Activity activity, String tn) {
        PetalPayLogger.logWithTag("UserServiceManager", "startHuaweiPay", false);
        // An empty or null tn stops the call before the service is created, so nothing starts and
        // no report is sent.
        if (activity == null || TextUtils.isEmpty(tn)) {
            LogUtil3.logError("UserServiceManager", "startHuaweiPay, but activity or tn is null", false);
            return;
        }
        if (userService == null) {
            userService = createUserService();
        }
        ReportUtil2.reportInfo("PetalPay_User_start_huaweipay", "start",
                "begin to startHuaweiPay");
        // The raw tn goes to the service here, not the transaction id derived from it, together
        // with the fixed value 51217.
        userService.startHuaweiPay(activity, tn, 51217);
    }

    /**
     * 公共方法
     * 启动人脸验证
     *
     * @param activity activity
     * @param bundle   bundle
     * @param tn       tn
     * @param callback callback
     */
    public final void jumpStartFaceLive(@NonNull Activity activity, Bundle bundle, String tn, ResultCallBack callback) {
        if (userService == null) {
            userService = createUserService();
        }
        ReportUtil2.reportInfo("PetalPay_jump_start_face_live", "start",
                "begin to jumpStartFaceLive");
        // The caller's bundle, which may be null, is wrapped and given the transaction id of tn
        // before the face check starts.
        userService.jumpStartFaceLive(activity, addTransactionIdToBundle(bundle, tn), callback);
    }

    /**
     * 公共方法
     * 启动绑卡流程
     *
     * @param activity        activity
     * @param bindCardParam   绑卡信息
     * @param bindCardPtl request callback
     */
    public final void startBindCard(@NonNull Activity activity, @NonNull BindCardParam bindCardParam,
        @NonNull BindCardController bindCardPtl) {
        PetalPayLogger.logWithTag("UserServiceManager", "begin to startBindCard", false);
        if (userService == null) {
            userService = createUserService();
        }
        ReportUtil2.reportInfo("PetalPay_User_startBindCard", "start",
                "begin to startBindCard");
        // Both the parameters and the controller are handed over unchanged; results reach the
        // caller through bindCardPtl.
        userService.startBindCard(activity, bindCardParam, bindCardPtl);
    }

    /**
     * 跳转添加卡界面
     *
     * @param activity activity
     * @param tn       tn
     */
    public final void jumpAddCardActivity(Activity activity, String tn) {
        PetalPayLogger.logWithTag("UserServiceManager", "jumpAddCardActivity", false);
        if (userService == null) {
            userService = createUserService();
        }
        // A fresh intent is built on every call with an empty bankCode extra, then given the
        // transaction id; 51218 is passed as the last argument.
        Intent intent = new Intent();
        intent.putExtra("bankCode", "");
        userService.jumpAddCardActivity(activity, addTransactionIdToIntent(intent, tn),
                51218);
    }

    /**
     * 上传身份证接口
     *
     * @param activity    activity
     * @param tn          tn
     * @param requestCode requestCode
     */
    public final void jumpUploadIdCard(Activity activity, String tn, int requestCode) {
        PetalPayLogger.logWithTag("UserServiceManager", "jumpUploadIdImageActivity", false);
        if (userService == null) {
            userService = createUserService();
        }
        Intent intent = new Intent();
        // Unlike jumpAddCardActivity, the request code here comes from the caller, and the intent
        // carries no extras except the transaction id.
        userService.jumpToUploadIdCard(activity, addTransactionIdToIntent(intent, tn), requestCode);
    }

    /**
     * Opens the set-password page of a newly bound account; the result comes back with request
     * code 51225.
     */
    public final void jumpNewBindSetPassword(Activity activity, String tn, Bundle bundle) {
        if (userService == null) {
            userService = createUserService();
        }
        // Uses the same bundle wrapping as jumpStartFaceLive, so a null bundle from the caller is
        // accepted.
        userService.jumpNewBindSetPassword(activity, addTransactionIdToBundle(bundle, tn), 51225);
    }

    /**
     * 验证支付密码
     *
     * @param hostActivity      hostActivity
     * @param tn                tn
     * @param paramIntent       verifyParamIntent
     * @param verifyPwdCallback request callback
     */
    public final void verifyPassword(@NonNull Activity hostActivity, String tn, Intent paramIntent,
        @NonNull VerifyPwdController verifyPwdCallback) {
        PetalPayLogger.logWithTag("UserServiceManager", "begin to verifyPassword", false);
        if (userService == null) {
            userService = createUserService();
        }
        ReportUtil2.reportInfo("PetalPay_User_verify_password", "start",
                "begin to verifyPassword");
        // The caller's intent is wrapped and given the transaction id of tn before it reaches the
        // service; results come back through verifyPwdCallback.
        userService.verifyPassword(hostActivity, addTransactionIdToIntent(paramIntent, tn),
            verifyPwdCallback);
    }

    /**
     * 公共方法
     * 通过用户服务显示弹窗
     *
     * @param activity activity
     * @param dialogFlag   dialogFlag
     * @param bundle bundle
     * @param callback callback
     */
    public final void showDialog(@NonNull Activity activity, @NonNull String dialogFlag, Bundle bundle, ResultCallBack callback) {
        PetalPayLogger.logWithTag("UserServiceManager", "showDialog, type: " + dialogFlag, false);
        if (userService == null) {
            userService = createUserService();
        }
        ReportUtil2.reportInfo("PetalPay_show_user_dialog", "start",
                "begin to showDialog " + dialogFlag);
        // dialogFlag also goes into the report text, so each dialog type can be told apart in the
        // reports.
        userService.showDialog(activity, dialogFlag, bundle, callback);
    }

    /**
     * 查询用户服务信息
     *
     * @param activity activity
     * @param tn       tn
     * @param callback request callback
     */
    public final void getUserInfo(Activity activity, String tn,
        RequestCallback2 callback) {
        // This is the plain query: it does not refresh the refresh token and is not limited to the
        // hwAt. See fetchUserInfoFromUserApp for the bundle it builds.
        fetchUserInfoFromUserApp(activity, tn, false, false, callback);
    }

    /**
     * 创建 IUserService
     *
     * @return IUserService
     */
    public final void printLog(int level, String message) {
        // Unlike petalPayLog, this never creates the service, so logging still works before the
        // lookup has happened. In that case it falls back to android.util.Log with the tag
        // PetalPay at the given level.
        if (userService != null) {
            userService.petalPayLog(ContextHolder2.Holder.INSTANCE.context, level, "PetalPay", message);
        } else {
            Log.println(level, "PetalPay", message);
        }
    }

    public final IUserService createUserService() {
        // The lookup result is stored in the field before the null check. A failed lookup
        // therefore leaves the field null, and every later caller that creates the service on
        // demand retries the lookup and throws again.
        IUserService userService = ComponentRepository.b().lookup("PetalPayUserAPI").b(IUserService.class);
        this.userService = userService;
        if (userService == null) {
            LogUtil3.logError("UserServiceManager", "createUserService failed", false);
            // The exception propagates out of whichever public method started the creation; none
            // of them catch it.
            throw new NullPointerException("mIUserService is null");
        }
        return userService;
    }

    /**
     * 从userApp获取grs信息
     *
     * @param mContext mContext
     * @param callBack callBack
     * @param isHAOnly isHAOnly
     */
    public final void getGrsFromUserApp(@NonNull final Context mContext, @NonNull final IQueryUrlsCallBack callBack,
        final boolean isHAOnly) {
        PetalPayLogger.logWithTag("UserServiceManager", "start getGrsFromUserApp", false);
        if (userService == null) {
            userService = createUserService();
        }
        // The query runs on the shared pool, so callBack fires on a worker thread rather than the
        // caller's thread.
        Runnable queryGrsRunnable = new Runnable() {
            @Override
            public void run() {
                // serveCode is always null on this path, and isHAOnly is passed through unchanged.
                queryGrsUrls(mContext, null, isHAOnly, callBack);
            }
        };
        // The method returns as soon as the task is queued; the result is delivered only through
        // callBack.
        ThreadPoolManager2.SingletonHolder.instance.executor.execute(queryGrsRunnable);
    }

    /**
     * 获取华为支付通道是否开通
     *
     * @param context  context
     * @param callback callback
     */
    public final void getHuaweiPayStatus(Context context, ResultCallBack callback) {
        PetalPayLogger.logWithTag("UserServiceManager", "getHuaweiPayStatus", false);
        // On a null context it returns without calling back.
        if (context == null) {
            LogUtil3.logError("UserServiceManager",
                "getHuaweiPayStatus, but context or callback is null", false);
            return;
        }
        if (userService == null) {
            userService = createUserService();
        }
        // Both the report and the service call run on a pool thread, so this method returns before
        // the status is known.
        Runnable getHuaweiStatusRunnable = new Runnable() {
            @Override
            public void run() {
                ReportUtil2.reportInfo("PetalPay_User_get_huaweipay_status",
                        "start", "begin to getHuaweiPayStatus");
                userService.getHuaweiPayStatus(context, "ONLINEPAY", null, callback);
            }
        };
        ThreadPoolManager2.SingletonHolder.instance.executor.execute(getHuaweiStatusRunnable);
    }

    /**
     * 从userApp获取用户信息
     *
     * @param activity       activity
     * @param tn             tn
     * @param isNeedRefreshRT isNeedRefreshRT
     * @param isHwAtOnly     isHwAtOnly
     * @param callback       request callback
     */
    public final void fetchUserInfoFromUserApp(Activity activity, String tn, boolean isNeedRefreshRT,
                                         boolean isHwAtOnly, RequestCallback2 callback) {
        PetalPayLogger.logWithTag("UserServiceManager", "start to getUserInfoFromUserApp", false);
        // A null activity returns without invoking callback, so a caller waiting on
        // SyncResultCallBack never has its latch counted down.
        if (activity == null) {
            LogUtil3.logError("UserServiceManager", "activity or callback is null", false);
            return;
        }
        if (userService == null) {
            userService = createUserService();
        }
        Bundle bundle = new Bundle();
        int flag;
        // Example: if tn does not need Petal login guidance, flag is 3 and isAllowNoLogin is true;
        // otherwise flag is 35 and isAllowNoLogin is false.
        if (!InnerParamsUtil.getIsNeedGuidePetalLogin(tn)) {
            PetalPayLogger.logWithTag("UserServiceManager", "not need guide petal login cause: when get user info", false);
            flag = 3;
        } else {
            flag = 35;
        }
        bundle.putInt("flag_is_need_guide", flag);
        bundle.putBoolean("isAllowNoLogin", !InnerParamsUtil.getIsNeedGuidePetalLogin(tn));
        // The refresh, no-register and temp-token requests are always set to true; only the
        // refresh-token and hwAt-only options vary with the arguments.
        bundle.putBoolean("isNeedRefresh", true);
        bundle.putBoolean("isNeedRefreshRT", isNeedRefreshRT);
        bundle.putBoolean("isAllowNoRegister", true);
        bundle.putBoolean("isOnlyHwAt", isHwAtOnly);    // 仅获取hwAt
        // mIsNeedHwAuth is added only in hwAt-only mode and is never set to false.
        if (isHwAtOnly) {
            bundle.putBoolean("mIsNeedHwAuth", true);
        }
        bundle.putBoolean("isNeedTempToken", true);

        // The transaction type is derived from the scene of tn and sent along so the user service
        // knows the kind of payment.
        String transType = ContractNavigator.getTransTypeBySceneType(tn);
        PetalPayLogger.logWithTag("UserServiceManager", "getUserInfoFromUserApp transType is: " + transType, false);
        bundle.putString("transType", transType);

        LaunchStep.LaunchStepBuilder launchStepBuilder = new LaunchStep.LaunchStepBuilder();
        launchStepBuilder.cacheKey = tn;
        launchStepBuilder.stepName = "petalpay_launch_before_get_user_info";
        // Measured from the last latency mark stored for tn, this gives the launch delay before
        // the user-info request. startTime below is separate and feeds only the duration in the
        // failure report.
        launchStepBuilder.elapsedMillis = System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(tn);
        launchStepBuilder.sceneDesc = "in getUserInfoFromUserApp(), start to get user info";
        LaunchStep launchStep = launchStepBuilder.build();
        ReportEvent2.Builder biEventBuilder = new ReportEvent2.Builder();
        biEventBuilder.sceneId = "scene_petal_checkout_launch";
        biEventBuilder.resultFlag = false;
        biEventBuilder.sceneResult = "0";
        biEventBuilder.eventId = "PetalPay_before_get_user_info";
        biEventBuilder.eventGroup = "start";
        biEventBuilder.eventSubType = "before getting user info";
        biEventBuilder.innerParamsString = tn;
        LatencyUtil.logSubFlow(launchStep, biEventBuilder, false, false);
        long startTime = System.currentTimeMillis();
        // handleQueryUserSuc later reads isOnlyHwAt from the local bundle built above, not from
        // the bundle returned by addTransactionIdToBundle.
        userService.getPetalPayUserInfo(activity, addTransactionIdToBundle(bundle, tn), new PetalPayInfoCallBack() {
            @Override
            public void queryInfoSuccess(PetalPayUserInfo petalPayUserInfo) {
                handleQueryUserSuc(petalPayUserInfo, tn, callback, startTime, bundle);
                // The flag is set only after handleQueryUserSuc has already told the callback of
                // success or failure. This class only ever sets it to true, never back to false.
                if (petalPayUserInfo != null && !petalPayUserInfo.isAccountOpened()) {
                    accountNotOpened = true;
                }
            }

            @Override
            public void queryInfoFail(String errorCode, String errorMsg) {
                // Failures reported by the service go straight to the shared failure path, with
                // the same startTime for the duration.
                handleUserInfoFail(errorCode, errorMsg, callback, startTime);
            }
        });
    }

    /**
     * checkUserInfoIsValid
     * info need to check: accountState、hwAt、accessToken
     *
     * @param petalPayUserInfo PetalPayUserInfo
     * @param tn               tn
     * @param callback         request callback
     * @param startTime        startTime
     * @param bundle           bundle
     */
    private void handleQueryUserSuc(PetalPayUserInfo petalPayUserInfo, String tn, RequestCallback2 callback,
        long startTime, BaseBundle bundle) {
        PetalPayLogger.logWithTag("UserServiceManager", "handleQueryUserSuc come in", false);
        // Null info counts as a failure with code 10901, which handleUserInfoFail may remap
        // outside China.
        if (petalPayUserInfo == null) {
            handleUserInfoFail("10901", "petalPayUserInfo is null", callback, startTime);
            return;
        }

        // The temp token is stored for tn even when empty, and hasTempToken records whether one
        // came back. Both happen before any check below can fail.
        String tempToken = petalPayUserInfo.getTempToken();
        hasTempToken = !TextUtils.isEmpty(tempToken);
        InnerParamsUtil.setTempToken(tn, tempToken);

        // In hwAt-only mode with a non-empty hwAt, only that token is copied into the existing
        // userInfo (created if null) and the rest of the response is dropped. If the hwAt is
        // empty, the full checks below run and fail on it.
        if (bundle.getBoolean("isOnlyHwAt") && !TextUtils.isEmpty(petalPayUserInfo.getHwAccessToken())) {
            getUserInfo().setHwAccessToken(petalPayUserInfo.getHwAccessToken());
            callback.onSuccess();
            LaunchStep.LaunchStepBuilder launchStepBuilder = new LaunchStep.LaunchStepBuilder();
            launchStepBuilder.cacheKey = tn;
            launchStepBuilder.stepName = "petalpay_get_user_info_end";
            launchStepBuilder.elapsedMillis = System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(tn);
            launchStepBuilder.sceneDesc = "in getPetalPayUserInfo, getPetalPayUserInfo end";
            LaunchStep launchStep = launchStepBuilder.build();
            ReportEvent2.Builder biEventBuilder = new ReportEvent2.Builder();
            biEventBuilder.eventId = "PetalPay_User_refresh_user_info";
            biEventBuilder.eventGroup = "success";
            biEventBuilder.eventType = "1";
            biEventBuilder.eventSubType = "succeed to get user info hwAT";
            biEventBuilder.sceneId = "scene_petal_checkout_all_progress";
            biEventBuilder.sceneResult = "0";
            biEventBuilder.resultFlag = false;
            LatencyUtil.logSubFlow(launchStep, biEventBuilder, false, false);
            return;
        }

        // Every full query needs a hwAt; without one it fails with 10901.
        if (TextUtils.isEmpty(petalPayUserInfo.getHwAccessToken())) {
            handleUserInfoFail("10901", "hwAT is empty", callback, startTime);
            return;
        }

        boolean isAtNull = TextUtils.isEmpty(petalPayUserInfo.getAccessToken());
        PetalPayLogger.logWithTag("UserServiceManager", "checkUserInfoIsValid, accessToken is null : " + isAtNull,
            false);
        ReportUtil2.reportEventWithParams("PetalPay_User_access_token_null",
            String.valueOf(isAtNull), "checkUserInfoIsValid, accessToken is null : " + isAtNull, null);
        // An empty access token matters only for an opened account; an unopened account passes
        // with an empty one. Guidance needed gives 10901; a guide-login scene gives 10401 when the
        // CP did not ask for guidance and 10901 otherwise; any other scene carries on.
        if (petalPayUserInfo.isAccountOpened() && isAtNull) {
            if (InnerParamsUtil.getIsNeedGuidePetalLogin(tn)) {
                handleUserInfoFail("10901", "accessToken is Empty", callback, startTime);
                return;
            } else {
                if (ContractNavigator.isNeedGuidePetalLoginScene(tn)) {
                    if (!ContractNavigator.isNeedGuidePetalLoginByCp(tn)) {
                        handleUserInfoFail("10401", "user cancel login", callback, startTime);
                    } else {
                        handleUserInfoFail("10901", "accessToken is Empty", callback,
                                startTime);
                    }
                    return;
                }
                PetalPayLogger.logWithTag("UserServiceManager",
                    "checkUserInfoIsValid isNeedGuidePetalLoginScene return false", false);
            }
        }

        // The stored user info is replaced only after every check has passed; any failure leaves
        // the previous userInfo in place.
        userInfo = petalPayUserInfo;
        callback.onSuccess();
        LaunchStep.LaunchStepBuilder launchStepBuilder = new LaunchStep.LaunchStepBuilder();
        launchStepBuilder.cacheKey = tn;
        launchStepBuilder.stepName = "petalpay_get_user_info_end";
        launchStepBuilder.elapsedMillis = System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(tn);
        launchStepBuilder.sceneDesc = "in getPetalPayUserInfo, getPetalPayUserInfo end";
        LaunchStep launchStep = launchStepBuilder.build();
        ReportEvent2.Builder biEventBuilder = new ReportEvent2.Builder();
        biEventBuilder.eventId = "PetalPay_User_refresh_user_info";
        biEventBuilder.eventGroup = "success";
        biEventBuilder.eventType = "1";
        biEventBuilder.eventSubType = "succeed to get user info";
        biEventBuilder.sceneId = "scene_petal_checkout_all_progress";
        biEventBuilder.sceneResult = "0";
        biEventBuilder.resultFlag = false;
        LatencyUtil.logSubFlow(launchStep, biEventBuilder, false, false);
    }

    /**
     * handleUserInfoFail
     *
     * @param errorCode error code
     * @param errorMsg  error msg
     * @param callback  callback
     * @param startTime startTime
     */
    public final void handleUserInfoFail(String errorCode, String errorMsg, @NonNull RequestCallback2 callback,
                                    long startTime) {
        LogUtil3.logError("UserServiceManager", "handleUserInfoFail, errorCode: " + errorCode
                + ", errorMsg: " + errorMsg, false);
        // Outside China every error code is replaced by 10910, both in the callback and in the
        // report's event group. For example, 10401 "user cancel login" reaches the caller as
        // 10910.
        if (!HwAccountManagerWrapper.isChina()) {
            errorCode = "10910";
        }
        callback.onFailed(ErrorMessageFactory.createErrorMessage(errorCode, errorMsg));

        // The duration is counted from the startTime the caller passes; the user-info path takes
        // it just before sending the request.
        String delayTotal = String.valueOf(System.currentTimeMillis() - startTime);
        ReportEvent2 biEvent = new ReportEvent2();
        biEvent.eventType = "1";
        biEvent.eventId = "PetalPay_User_refresh_user_info";
        biEvent.startTime = 0L;
        biEvent.eventSubType = errorMsg;
        biEvent.eventGroup = errorCode;
        biEvent.delayTotal = delayTotal;
        biEvent.transactionId = null;
        // Failures are reported with sceneResult 2, while the success reports in
        // handleQueryUserSuc use 0.
        biEvent.sceneResult = "2";
        biEvent.openType = null;
        ReportEvent2.setSuccess(biEvent, false);
        biEvent.sceneId = "scene_petal_checkout_all_progress";
        biEvent.params = null;
        biEvent.transactionId = null;
        biEvent.amount = 0L;
        biEvent.innerParamsString = null;
        biEvent.innerParams = null;
        biEvent.duration = 0L;
        biEvent.result = null;
        biEvent.report();
    }

    /**
     * 保存交易id到intent
     *
     * @param intent intent
     * @param tn     tn
     * @return Intent
     */
    @NonNull
    public final Intent addTransactionIdToIntent(@Nullable Intent intent, String tn) {
        // Returns a new wrapper rather than the caller's intent; the transaction id is looked up
        // from tn at the time of the call.
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.putExtra("transactionId", InnerParamsUtil.getTransactionId(tn));
        return safeIntent;
    }

    /**
     * 保存交易id到bundle
     *
     * @param bundle bundle
     * @param tn     tn
     * @return Bundle
     */
    @NonNull
    public final Bundle addTransactionIdToBundle(@Nullable Bundle bundle, String tn) {
        // Wraps the bundle, which may be null, and gives the wrapper the transaction id for tn
        // under the key transactionId. The Bundle returned is the one the wrapper yields.
        SafeBundle safeBundle = new SafeBundle(bundle);
        safeBundle.W0("transactionId", InnerParamsUtil.getTransactionId(tn));
        return safeBundle.i();
    }

    /**
     * 通过用户服务查询grs地址并回调结果
     */
    private void queryGrsUrls(Context mContext, String serveCode, boolean isHAOnly,
        IQueryUrlsCallBack callBack) {
        ReportUtil2.reportInfo("PetalPay_User_query_grs", "start", "start getGrsUrls");
        long startTime = System.currentTimeMillis();
        // Runs synchronously on the pool thread. userService must already exist, which
        // getGrsFromUserApp ensures before it queues the task.
        Map<String, String> grsMap = userService.getGrsUrls(mContext, serveCode, isHAOnly);
        String eventGroup = "success";
        String resultFlag = "getGrsUrls success";
        // A null or empty map counts as failure and is reported as -1; exactly one of the two
        // callbacks fires on each call.
        if (grsMap == null || grsMap.isEmpty()) {
            eventGroup = "failed";
            resultFlag = "grsMap is empty";
            callBack.onCallBackFail(-1);
        } else {
            callBack.onCallBackSuccess(grsMap);
        }
        ReportUtil2.reportDuration("PetalPay_User_query_grs", eventGroup, resultFlag, startTime);
    }

    public final void reportDataBI(String eventId, String eventGroup, String eventSubType, LinkedHashMap<String, String> map) {
        if (userService == null) {
            userService = createUserService();
        }
        Context context = ContextHolder2.Holder.INSTANCE.context;
        // Uses the context held by ContextHolder2 rather than one from the caller, so it can be
        // called from anywhere once that holder is set.
        userService.reportDataBI(context, eventId, eventGroup, eventSubType, map);
    }

    /**
     * Unlike printLog, this creates the service when it is missing, so it can throw; it logs under
     * the tag petalpay_checkout.
     */
    public final void petalPayLog(int logLevel, String text) {
        if (userService == null) {
            userService = createUserService();
        }
        Context context = ContextHolder2.Holder.INSTANCE.context;
        userService.petalPayLog(context, logLevel, "petalpay_checkout", text);
    }

    /**
     * 获取 userinfo，为空时新建
     *
     * @return PetalPayUserInfo
     */
    public final PetalPayUserInfo getUserInfo() {
        // Other code can rely on a non-null result here even after userInfo has been set to null.
        if (userInfo == null) {
            userInfo = new PetalPayUserInfo();
        }
        return userInfo;
    }

    /**
     * 单实例持有者
     */
    public static final class InstanceHolder {
        /**
         * The JVM runs class initialization once, on first access to instance, so the manager is
         * created lazily and only once.
         */
        public static final UserServiceManager instance = new UserServiceManager();
    }

    public static final class SyncResultCallBack implements RequestCallback2 {
        /**
         * Only index 0 is written, so the array needs at least one slot; the caller reads it after
         * the latch opens.
         */
        public final boolean[] rtnResult;

        /**
         * Each outcome counts down once, so a latch of count 1 releases the waiting thread on the
         * first success or failure.
         */
        public final CountDownLatch countDownLatch;

        public SyncResultCallBack(boolean[] result, CountDownLatch latch) {
            rtnResult = result;
            countDownLatch = latch;
        }

        @Override
        public final void onFailed(ErrorMessage errorMessage) {
            // The result is written before the count-down, so a thread released by await sees the
            // stored value.
            rtnResult[0] = false;
            countDownLatch.countDown();
        }

        @Override
        public final void onSuccess() {
            rtnResult[0] = true;
            countDownLatch.countDown();
        }
    }
}
