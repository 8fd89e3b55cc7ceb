/*
 * Acts as the single entry point of the service interface and hands each call to a task, manager
 * or activity. Three static routing tables map target names to lambdas, so callers reach features
 * by name through queryPetalPayData, jumpPetalPayActivity and callPetalPayBusiness. Network
 * queries run on ThreadPoolManagerUtils and answer through a listener or a PetalResultCallBack
 * carrying a Bundle; credential registration instead blocks and returns its Bundle. Account state
 * (tokens, opened flag, openId, pay-password flag) goes through PetalPayAccountManager. The
 * support flag and the balance-hide flag are kept in PetalPaySharePreference.
 */
package com.huawei.petalpay.userapp.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.BindCardReportInfo;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.common.account.AccountLogoutCenter;
import com.huawei.petalpay.userapi.impl.common.util.PetalCommonUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.PayChangeUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.WalletInfoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.api.PetalPayUserAppService;
import com.huawei.petalpay.userapp.base.router.PetalPayUserProviderRegister;
import com.huawei.petalpay.userapp.base.util.HwAccountLoginOutTask;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.base.util.PetalPayPreLoad;
import com.huawei.petalpay.userapp.base.util.QueryBalanceAndRefreshAtTask;
import com.huawei.petalpay.userapp.base.util.QueryRedPackageFaqTask;
import com.huawei.petalpay.userapp.base.util.QuerySupportAndBalanceTask;
import com.huawei.petalpay.userapp.base.util.SendSmsTask;
import com.huawei.petalpay.userapp.function.billdetails.activity.BillDetailHelpActivity;
import com.huawei.petalpay.userapp.function.billdetails.activity.BillDetailInfoActivity;
import com.huawei.petalpay.userapp.function.billdetails.activity.BillDetailsActivity;
import com.huawei.petalpay.userapp.function.billdetails.util.QueryPetalPayBillTask;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.bindcard.WithResultBackController;
import com.huawei.petalpay.userapp.function.bindcard.combine.QrTokenBindManager;
import com.huawei.petalpay.userapp.function.cardmanager.manager.PetalBindCardModel;
import com.huawei.petalpay.userapp.function.cardmanager.view.activity.ThirdPartyEntranceControlActivity;
import com.huawei.petalpay.userapp.function.cashier.PassVerifyManager;
import com.huawei.petalpay.userapp.function.cashier.ui.CommonEntranceActivity;
import com.huawei.petalpay.userapp.function.redpacket.common.CouponAndAwardOpsBiUtil;
import com.huawei.petalpay.userapp.function.redpacket.presenter.CouponSizeTask;
import com.huawei.petalpay.userapp.function.redpacket.reponse.CouponInfoResponse;
import com.huawei.petalpay.userapp.function.redpacket.reponse.CouponQueryResponse;
import com.huawei.petalpay.userapp.function.redpacket.reponse.CouponSizeResponse;
import com.huawei.petalpay.userapp.function.redpacket.request.CouponInfoRequest;
import com.huawei.petalpay.userapp.function.redpacket.request.CouponQueryRequest;
import com.huawei.petalpay.userapp.function.redpacket.service.CouponServiceImpl;
import com.huawei.petalpay.userapp.function.redpacket.ui.activity.PetalpayUsedCouponActivity;
import com.huawei.petalpay.userapp.function.register.http.request.FastRegisterRequest;
import com.huawei.petalpay.userapp.function.register.http.response.RegUpSubmitResponse;
import com.huawei.petalpay.userapp.function.register.http.service.RegisterServiceImp;
import com.huawei.petalpay.userapp.function.register.ui.RegisterAccountActivity;
import com.huawei.petalpay.userapp.function.register.util.RegisterReportUtil;
import com.huawei.petalpay.userapp.function.register.util.RegisterTask;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionPaySupportBank;
import com.huawei.petalpay.userapp.function.unionpay.callback.UnionBankCallback;
import com.huawei.petalpay.userapp.function.unionpay.combine.UnionPayAuthManager;
import com.huawei.petalpay.userapp.function.unionpay.manager.UnionAllSupportBankManager;
import com.huawei.petalpay.userapp.function.verify.manager.LivenessDetectInterfaceManager;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.bi.PetalReporter;
import com.huawei.petalpay.usercommon.base.control.FunctionControlManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.otp.util.PetalPayCommonUtil;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.PublicKeyManager;
import com.huawei.petalpay.usercommon.function.account.PetalAuthCallback;
import com.huawei.petalpay.usercommon.function.account.PetalPayAuthHelper;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonServiceModel;
import com.huawei.petalpay.usercommon.function.account.http.service.PetalPayAuthTask;
import com.huawei.petalpay.usercommon.function.idcard.helper.JumpUploadIdCardHelper;
import com.huawei.petalpay.usercommon.function.security.model.bean.PetalPaySecurityInfo;
import com.huawei.petalpay.usercommon.function.security.model.task.QuerySecurityInfoTask;
import com.huawei.petalpay.usercommon.ui.passwords.VerifyForgetPwdActivity;
import com.huawei.petalpay.usercommon.walletapi.callback.BalanceListener;
import com.huawei.petalpay.usercommon.walletapi.callback.BillQueryListener;
import com.huawei.petalpay.usercommon.walletapi.callback.ImageStatusListener;
import com.huawei.petalpay.usercommon.walletapi.callback.OpenStatusListener;
import com.huawei.petalpay.usercommon.walletapi.callback.PetalPayLivenessDetectCallback;
import com.huawei.petalpay.usercommon.walletapi.callback.PetalResultCallBack;
import com.huawei.petalpay.usercommon.walletapi.callback.RealNameListener;
import com.huawei.petalpay.usercommon.walletapi.callback.RedPackageFaqListener;
import com.huawei.petalpay.usercommon.walletapi.callback.RegisterListener;
import com.huawei.petalpay.usercommon.walletapi.callback.SmsListener;
import com.huawei.petalpay.usercommon.walletapi.callback.SupportAndBalanceListener;
import com.huawei.petalpay.usercommon.walletapi.callback.SupportListener;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bound as the implementation of PetalPayUserAppService through the hmf annotations. The routing
 * tables below are static, so every instance shares the same entries.
 */
@ApiDefine(uri = PetalPayUserAppService.class)
@Singleton
public class PetalPayUserAppServiceImpl implements PetalPayUserAppService {

    private static final String TAG = "PetalPayUserAppServiceImpl";

    /**
     * Maps a target name to an activity launcher taking the caller Activity, its Intent extras and
     * a request code; only jumpPetalPayActivity reads it, and it holds one entry.
     */
    private static final Map<String, Caller.Three<Activity, Intent, Integer>> activityCallers = new HashMap<>();

    /**
     * Maps a target name to a data query that answers through PetalResultCallBack; only
     * queryPetalPayData reads it, and it holds three entries.
     */
    private static final Map<String, Caller.Three<Context, Bundle, PetalResultCallBack>> dataCallers = new HashMap<>();

    /**
     * Maps a target name to a business flow that also receives an opaque request object; only
     * callPetalPayBusiness reads it. All three maps are written only in the static initializer and
     * only read afterwards.
     */
    private static final Map<String, Caller.Four<Context, Bundle, Object, PetalResultCallBack>> businessCallers =
            new HashMap<>();

    static {
        // Runs once, when the class is loaded and before any table lookup; the getInstance result
        // is discarded, so the call is made only for its side effects.
        PetalReporter.doInit();
        PassVerifyManager.getInstance();

        // The key strings are the contract with callers: a target spelled any other way takes the
        // not-found path. The boxed Integer request code is unboxed into jumpOneClickBindCard's
        // int parameter.
        activityCallers.put("OneClickBindCardActivity", (activity, intent, request) ->
                jumpOneClickBindCard(activity, intent, request));
        // Data targets forward context, Bundle and callback unchanged; the bank-list query is
        // local, while the two protocol queries live in their managers.
        dataCallers.put("OneClickSupportBank", ((context, data, callback) -> querySupportBankList(context, data,
                callback)));
        dataCallers.put("qrTokenBindProtocol", ((context, data, callback) -> QrTokenBindManager.queryQRTokenBindProtocol
                (context, data, callback)));
        dataCallers.put("UnionAssignProtocol", ((context, data, callback) -> UnionPayAuthManager.queryUnionPayAuthProtocol
        (context, data, callback)));

        // Business targets also pass the caller's opaque request object straight through to the
        // manager that starts the flow.
        businessCallers.put("QRTokenBind", ((context, bundle, o, callback) -> QrTokenBindManager.jumpQRTokenBindActivity(context, bundle, o
                , callback)));
        businessCallers.put("UnionAssign", ((context, bundle, o, callback) -> UnionPayAuthManager.jumpUnionAuth(context, bundle, o,
                callback)));
    }

    /**
     * Only an Activity can start the page; any other Context, including null, is logged and
     * nothing happens, with no result delivered. Source is fixed to "paychange" and the page name
     * to empty.
     */
    @Override
    public void openAccount(Context context, int requestCode) {
        LogPetalPay.info(TAG, "openAccount", false);
        if (context instanceof Activity) {
            JumpPageCommonUtil.jumpToUserAppControlWithPage((Activity) context, "", requestCode, "paychange");
        } else {
            LogPetalPay.info(TAG, "openAccount context is not activity", false);
        }
    }

    /**
     * Passes null extras, so a "wallet_home" request reaches jumpToAccountBalanceWithInfo with no
     * extras map.
     */
    @Override
    public void openPetalPayPage(Activity activity, String pageName) {
        openPetalPayPage(activity, pageName, null);
    }

    /**
     * Same Activity check as the int overload, but with a fixed request code of 421 and the
     * caller's source string, so results come back to onActivityResult under that code.
     */
    @Override
    public void openAccount(Context context, String source) {
        LogPetalPay.info(TAG, "openAccount, source=" + source, false);
        if (context instanceof Activity) {
            JumpPageCommonUtil.jumpToUserAppControlWithPage((Activity) context, "", 421, source);
        } else {
            LogPetalPay.info(TAG, "openAccount context is not activity", false);
        }
    }

    /**
     * A null context returns before any work, and the callback is never invoked. Otherwise the
     * fetch and the callback both run on a pool thread, not on the caller's thread.
     */
    @Override
    public void queryCouponDetail(Context context, String couponTemplateId, final PetalResultCallBack callback) {
        if (context == null) {
            LogPetalPay.warn(TAG, "queryCouponDetail is null", false);
            return;
        }
        // The Bundle is created here and filled by fetchCouponDetail on the worker thread; the
        // same object is handed to the callback.
        final Bundle queryResultBundle = new Bundle();
        ThreadPoolManagerUtils.execute(TAG, "queryCouponDetail", () -> fetchCouponDetail(couponTemplateId,
                context, queryResultBundle, callback));
    }

    @Override
    public void reportCouponStart() {
        CouponAndAwardOpsBiUtil.reportCouponStart();
    }

    @Override
    public void reportCouponCancel() {
        CouponAndAwardOpsBiUtil.reportCouponCancel();
    }

    /**
     * Unlike queryCouponDetail, the result Bundle is built before the null check, but a null
     * context still returns without calling back.
     */
    @Override
    public void queryCoupon(Context context, String queryType, final PetalResultCallBack callback) {
        final Bundle queryResultBundle = new Bundle();
        if (context == null) {
            LogPetalPay.warn(TAG, "queryCoupon is null", false);
            return;
        }
        ThreadPoolManagerUtils.execute(TAG, "queryCoupon", () -> fetchCoupons(queryType, context,
                queryResultBundle, callback));
    }

    /**
     * Runs on a worker thread and blocks on the coupon request. A null response is replaced by a
     * synthetic one with code "-99" and the localized system-error text, so the branch below
     * always has an object to read. In that case the failure is reported to BI twice: first with
     * empty strings here, then with "-99" below.
     */
    private static void fetchCoupons(String queryType, Context context, Bundle queryResultBundle,
                                     final PetalResultCallBack callback) {
        CouponQueryRequest couponRequest = new CouponQueryRequest();
        couponRequest.setQueryType(queryType);
        CouponQueryResponse response = new CouponServiceImpl(context).queryCoupon(couponRequest);
        if (null == response) {
            response = new CouponQueryResponse();
            response.setResultCode("-99");
            response.setResultDesc(context.getResources().getString(R.string.petalpay_error_system_error));
            CouponAndAwardOpsBiUtil.reportCouponFailureMessage("", "");
        }
        // "000000" is the only success code. The success path fills queryCoupon_resultCode and
        // queryCoupon_json; any other code fills queryCoupon_resultCode and queryCoupon_resultMsg
        // instead.
        if (TextUtils.equals("000000", response.getResultCode())) {
            LogPetalPay.info(TAG, "couponQuery success", false);
            CouponAndAwardOpsBiUtil.reportCouponSuccessMessage("000000");
            queryResultBundle.putString("queryCoupon_resultCode", response.getResultCode());
            Gson gson = new Gson();
            try {
                // The coupon list is serialized to a JSON string with Gson. If serialization
                // throws, the exception is only logged, and the Bundle then carries the result
                // code without a queryCoupon_json key.
                queryResultBundle.putString("queryCoupon_json", gson.toJson(response.getCouponsInfoList()));
            } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
                LogPetalPay.warn(TAG, "response.getActivityAwardList Exception", false);
            }
        } else {
            LogPetalPay.info(TAG, "couponQuery failed and resultCode is:" + response.getResultCode(), false);
            CouponAndAwardOpsBiUtil.reportCouponFailureMessage(response.getResultCode(), response.getDisplayMsg());
            queryResultBundle.putString("queryCoupon_resultCode", response.getResultCode());
            queryResultBundle.putString("queryCoupon_resultMsg", response.getDisplayMsg());
        }
        // Always called, on success or failure, with code 0 as the marker for this query; the
        // detail query uses 1 and the size query uses 2. The callback is not null-checked.
        callback.onResult(0, queryResultBundle);
    }

    /**
     * Registers synchronously and returns only after the register request finishes, so it blocks
     * the calling thread. Empty channel and channelPage mean no reserve JSON is attached.
     */
    @Override
    public Bundle sysRegisterByCredential(@NonNull Context context, @NonNull String requestType, String transId) {
        LogPetalPay.info(TAG, "sysRegisterByCredential start", false);
        FastRegisterRequest request = buildRegisterRequest(requestType, transId, "", "");

        return registerWithRequest(context, requestType, request);
    }

    /**
     * Reads the keys requestType, transId, channel and channelPage. A missing key yields null: a
     * null requestType matches neither channel literal, and it is stored as a null entryType in
     * the report map.
     */
    @Override
    public Bundle sysRegisterByCredential(@NonNull Context context, Map<String, String> dataMap) {
        LogPetalPay.info(TAG, "sysRegisterByCredential::start", false);
        FastRegisterRequest request = buildRegisterRequest(dataMap.get("requestType"),
                dataMap.get("transId"),
                dataMap.get("channel"),
                dataMap.get("channelPage"));
        return registerWithRequest(context, dataMap.get("requestType"), request);
    }

    /**
     * The channel is set only when requestType equals one of the two card literals; any other
     * value leaves it unset. The service transaction id is set every time.
     */
    private FastRegisterRequest buildRegisterRequest(@NonNull String requestType, String transId,
                                                     String channel, String channelPage) {
        FastRegisterRequest request = new FastRegisterRequest();

        if (TextUtils.equals(requestType, "HUAWEI_CARD")) {
            request.setChannel("HUAWEI_CARD");
        }
        if (TextUtils.equals(requestType, "COIN_CARD")) {
            request.setChannel("COIN_CARD");
        }

        request.setServiceTransId(transId);
        // The reserve field is set only when both channel values are non-empty. For example,
        // channel "a", channelPage "b" and transId "t" give a JSON object with those three keys,
        // in HashMap iteration order.
        if (!TextUtils.isEmpty(channel)
                && !TextUtils.isEmpty(channelPage)) {
            Map<String, String> couponInfo = new HashMap<>();
            couponInfo.put("channel", channel);
            couponInfo.put("channelPage", channelPage);
            couponInfo.put("transactionId", transId);
            String json = new GsonBuilder().disableHtmlEscaping().create().toJson(couponInfo);
            request.setReserve(json);
        }
        return request;
    }

    /**
     * Has three outcomes: wallet unsupported, account already opened (reported, then an early
     * return), or a real register call. The Bundle's int resultCode is only ever 0 (success) or 2
     * (everything else), while the report receives the detailed string code.
     */
    private Bundle registerWithRequest(@NonNull Context context, @NonNull String requestType,
                                       @NonNull FastRegisterRequest request) {
        LogPetalPay.info(TAG, "sysRegisterByCredential start", false);
        Bundle registerResultBundle = new Bundle();
        String resultMsg;
        // Starts as 2 and is set to 0 only on the success branch, so every path that does not
        // succeed returns 2.
        int result = 2;
        String resultCode;
        LinkedHashMap<String, String> registerMap = new LinkedHashMap<>();
        if (!PayChangeUtil.isWalletSupportPetalPay(context)) {
            // This path never calls the server; the report gets "2" and a fixed English message,
            // and the Bundle gets resultCode 2.
            resultCode = 2 + "";
            resultMsg = "Wallet does not support petalpay";
        } else if (PetalPayAccountManager.isAccountOpened(context)) {
            LogPetalPay.info(TAG, "Balance account has been enabled.", false);
            // This branch reports and returns on its own. Without the return, it would fall
            // through to the shared report below with resultCode and resultMsg never assigned.
            String failResultCode = 2 + "";
            String failResultMsg = "The account has been enabled.";
            registerMap.put("entranceType", requestType);
            RegisterReportUtil.reportPayResult(registerMap, failResultCode, failResultMsg);
            registerResultBundle.putString("resultMsg", failResultMsg);
            registerResultBundle.putInt("resultCode", result);
            return registerResultBundle;
        } else {

            // The device key pair must have at least two elements; element 1 is sent as the app
            // public key. The whole pair is saved under the request's clientTransId only after the
            // server accepts the registration.
            String[] keyPairArray = PublicKeyManager.getInstance(context).getDeviceKeys();
            request.setAppPublicKey(keyPairArray[1]);

            RegisterServiceImp registerServiceImp = new RegisterServiceImp(context);
            RegUpSubmitResponse response = registerServiceImp.fastRegisterAccount(request);
            // A null response becomes a synthetic "-99" failure with no display message, so the
            // failure branch runs and resultMsg comes from getDisplayMsg.
            if (response == null) {
                response = new RegUpSubmitResponse();
                response.setResultCode("-99");
            }
            LogPetalPay.info(TAG, "registerSubmit returnCode is " + response.getResultCode());
            // Success stores the access token, refresh token, opened flag and openId before the
            // refresh, account-info query and wallet notice below are called.
            if (TextUtils.equals(response.getResultCode(), "000000")) {
                result = 0;
                PublicKeyManager.getInstance(context).saveKey(request.clientTransId, keyPairArray);
                resultMsg = response.getDisplayMsg();
                PetalPayAccountManager.getInstance(context).setPetalPayAccountAT(response.getAccessToken());
                PetalPayAccountManager.getInstance(context).setRefreshAccessToken(response.getRefreshToken());
                PetalPayAccountManager.setAccountOpened(context, true);
                PetalPayAccountManager.getInstance(context).setPetalPayOpenId(response.getOpenId());
                // A pay-password status of "1" sets the flag and "0" clears it; any other value,
                // including null, leaves the stored flag unchanged.
                if (TextUtils.equals(response.getTransPwdExtStatus(), "1")) {
                    PetalPayAccountManager.getInstance(context).setHasPayPwd(true);
                } else if (TextUtils.equals(response.getTransPwdExtStatus(), "0")) {
                    PetalPayAccountManager.getInstance(context).setHasPayPwd(false);
                } else {
                    LogPetalPay.info(TAG, "registerAccount getTransPwdExtStatus -1", false);
                }

                PetalPayAccountManager.getInstance(context).refreshAfterRegisterSuccess();

                //注册成功主动查询一次用户信息
                CommonServiceModel.getInstance().executeQueryAccountInfo(context, null, new QueryCustomerInfoRequest());
                // tell wallet regist success
                PayChangeUtil.noticePetalPayCreateAccount(context);
                // report
                BusinessBiUtil.report(context, TAG, "action_register_success_result");
            } else {
                result = 2;
                resultMsg = response.getDisplayMsg();
                //注册失败上报
                BusinessBiUtil.report(context, TAG, "action_register_fail_result");
            }
            // For example, a server code of "123456" is sent to the report as is, while the
            // returned Bundle carries int 2 and the server's display message.
            resultCode = response.getResultCode();
        }
        // Both non-early paths report here, with requestType as entranceType, before the Bundle is
        // filled.
        registerMap.put("entranceType", requestType);
        RegisterReportUtil.reportPayResult(registerMap, resultCode, resultMsg);
        registerResultBundle.putString("resultMsg", resultMsg);
        registerResultBundle.putInt("resultCode", result);
        LogPetalPay.info(TAG, "sysRegisterByCredential end", false);
        return registerResultBundle;
    }

    /**
     * Only "wallet_home" reaches the balance page with extras. Any other name, null included, goes
     * to the control page with request code 0 and source "wallet", and the extras are dropped.
     */
    @Override
    public void openPetalPayPage(Activity activity, String pageName,
                                 LinkedHashMap<String, String> extras) {
        LogPetalPay.info(TAG, "openPetalPayPage, pageName:" + pageName, false);
        if (TextUtils.equals(pageName, "wallet_home")) {
            JumpPageCommonUtil.jumpToAccountBalanceWithInfo(activity, extras);
        } else {
            JumpPageCommonUtil.jumpToUserAppControlWithPage(activity, pageName, 0, "wallet");
        }
    }

    /**
     * Copies the caller's extras into a BindCardParam. Missing strings become null; licenseAgree
     * and supportAutoOneClick default to false and canGuideSetPass to true. The "finishMode" extra
     * goes to WithResultBackController.
     */
    private static void jumpOneClickBindCard(Activity context, Intent extras, int requestCode) {
        LogPetalPay.info(TAG, "jumpOneClickBindCardActivity", false);
        BindCardParam bindCardParam = new BindCardParam();
        SafeIntent safeIntent = new SafeIntent(extras);
        bindCardParam.setTargetBankCode(safeIntent.getStringExtra("bankCode"));
        bindCardParam.setLimitCardType(safeIntent.getStringExtra("cardType"));
        bindCardParam.setEncryptAccountName(safeIntent.getStringExtra("accountName"));
        bindCardParam.setEncryptIdNo(safeIntent.getStringExtra("idNo"));
        bindCardParam.setEncryptMobileNo(safeIntent.getStringExtra("mobileNo"));
        bindCardParam.setLicenseAgree(safeIntent.getBooleanExtra("licenseAgree", false));
        bindCardParam.setSupportAutoOneClick(safeIntent.getBooleanExtra("supportAutoOneClick", false));
        bindCardParam.setCanGuideSetPass(safeIntent.getBooleanExtra("canGuideSetPass", true));
        bindCardParam.setPreferCardType(safeIntent.getStringExtra("preferCardType"));
        // Channel and channelPage are written into the report info object returned by the
        // parameter, not onto the parameter itself.
        BindCardReportInfo reportInfo = bindCardParam.getReportInfo();
        reportInfo.setChannel(safeIntent.getStringExtra("channel"));
        reportInfo.setChannelPage(safeIntent.getStringExtra("channelPage"));
        String extraInfo = safeIntent.getStringExtra("finishMode");
        BindCardHelper.startOutsideBindCard(context, requestCode, bindCardParam,
                new WithResultBackController(extraInfo));
    }

    /**
     * Follows the same pattern as fetchCoupons: a null response becomes "-99" with the
     * system-error text. The detail string is stored directly under queryCouponDetail_detail, with
     * no Gson step, and the callback always gets code 1.
     */
    private static void fetchCouponDetail(String couponTemplateId, Context context, Bundle queryResultBundle,
                                          final PetalResultCallBack callback) {
        CouponInfoRequest couponRequest = new CouponInfoRequest();
        couponRequest.setCouponTemplateId(couponTemplateId);
        CouponInfoResponse response = new CouponServiceImpl(context).queryCouponInfo(couponRequest);
        if (null == response) {
            response = new CouponInfoResponse();
            response.setResultCode("-99");
            response.setResultDesc(context.getResources().getString(R.string.petalpay_error_system_error));
            CouponAndAwardOpsBiUtil.reportCouponFailure("", "");
        }
        if (TextUtils.equals("000000", response.getResultCode())) {
            LogPetalPay.info(TAG, "couponInfo success", false);
            CouponAndAwardOpsBiUtil.reportCouponSuccessWithFlag("000000");
            queryResultBundle.putString("queryCouponDetail_resultCode", response.getResultCode());
            queryResultBundle.putString("queryCouponDetail_detail", response.getDetailInfo());
        } else {
            LogPetalPay.info(TAG, "couponInfo failedand resultCode is:" + response.getResultCode(), false);
            CouponAndAwardOpsBiUtil.reportCouponFailure(response.getResultCode(), response.getDisplayMsg());
            queryResultBundle.putString("queryCouponDetail_resultCode", response.getResultCode());
            queryResultBundle.putString("queryCouponDetail_resultMsg", response.getDisplayMsg());
        }
        callback.onResult(1, queryResultBundle);
    }

    /**
     * A null callback returns before any bank query is made. The lookup uses the application
     * context from AppContextWrapper. Both success and failure end in a single callback call: code
     * 1 with supportBankList JSON, or code 2 with errorCode and errorMsg.
     */
    private static void querySupportBankList(Context context, Bundle data, PetalResultCallBack callback) {
        LogPetalPay.info(TAG, "queryOneClickBindSupportList");
        if (null == callback) {
            return;
        }
        SafeBundle safeBundle = new SafeBundle(data);
        // The key is read through SafeBundle's i0 accessor.
        final String channelCode = safeBundle.i0("channelCode");
        UnionAllSupportBankManager.getInstance().getAllSupportedBanks(AppContextWrapper.getApplicationContext(),
                new UnionBankCallback() {
                    @Override
                    public void onBankListLoaded(List<PetalUnionPaySupportBank> bankList) {
                        // A null list is sent to onError with code "EMPTY_LIST", so the caller
                        // sees the failure callback with code 2 instead of an empty JSON list.
                        if (bankList == null) {
                            onError("EMPTY_LIST", "support bank list is null");
                        } else {
                            LogPetalPay.info(TAG, "queryAllSupportOneClickBank success");
                            // An empty or null channelCode selects filter 3, the exact literal
                            // selects 1, and any other non-empty value selects 2. For example, ""
                            // gives 3 and "Visa" gives 2.
                            int payChannel = TextUtils.isEmpty(channelCode) ? 3 : "UnionPay".equals(channelCode) ? 1 : 2;
                            List<PetalUnionPaySupportBank> resultList = BindCardHelper.filterUnionBanks(bankList,
                                    payChannel);

                            Bundle responseData = new Bundle();
                            responseData.putString("supportBankList", StringUtil.toJson(resultList));
                            callback.onResult(1, responseData);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errMsg) {
                        LogPetalPay.warn(TAG, "queryAllSupportOneClickBank fail, code: " + errorCode, false);
                        Bundle responseData = new Bundle();
                        responseData.putString("errorCode", errorCode);
                        responseData.putString("errorMsg", errMsg);
                        callback.onResult(2, responseData);
                    }
                });
    }

    /**
     * Passes the auth task's open flag or failure straight to the listener. The listener is not
     * null-checked here, unlike in queryRealName.
     */
    @Override
    public void queryOpenStatus(Context context, final OpenStatusListener openStatusListener) {
        LogPetalPay.info(TAG, "queryOpenStatus", false);
        PetalPayAuthTask petalPayAuthTask = new PetalPayAuthTask(context);
        petalPayAuthTask.isPetalPayAccountOpen(new PetalAuthCallback() {
            @Override
            public void onSuccess(boolean isPetalPayOpen) {
                openStatusListener.openStatus(isPetalPayOpen);
            }

            @Override
            public void onFail(String failCode, String failMsg) {
                openStatusListener.error(failCode, failMsg);
            }
        });
    }

    /**
     * The plain onSuccess only logs. The listener hears only through onSuccessWithRealNameInfo or
     * onFail, and both of those tolerate a null listener.
     */
    @Override
    public void queryRealName(Context context, final RealNameListener realNameListener) {
        LogPetalPay.info(TAG, "queryRealName", false);
        PetalPayAuthTask auth = new PetalPayAuthTask(context);
        auth.authorizeLogin(new PetalAuthCallback() {
            @Override
            public void onSuccess(boolean isPetalPayOpen) {
                LogPetalPay.info(TAG, "queryRealName success", false);
            }

            @Override
            public void onFail(String failCode, String failMsg) {
                if (null != realNameListener) {
                    realNameListener.errorListener(failCode, failMsg);
                }
            }

            @Override
            public void onSuccessWithRealNameInfo(boolean isPetalPayOpen, boolean isRealName, String failCode, String failMsg,
                    String realName) {
                if (null != realNameListener) {
                    realNameListener.realNameListener(isPetalPayOpen, isRealName, failCode, failMsg, realName);
                }
            }
        });
    }

    /**
     * The task runs on the pool, so BillQueryListener is called from that thread's context, not
     * the caller's.
     */
    @Override
    public void queryPetalPayBill(Context context, String queryData, final BillQueryListener billQueryListener) {
        LogPetalPay.info(TAG, "queryPetalPayBill", false);
        ThreadPoolManagerUtils.execute(TAG, "queryPetalPayBill", new QueryPetalPayBillTask(context,
                queryData, billQueryListener));
    }

    @Override
    public void queryPetalPayRedPackageFaqUrl(Context context,
                                              RedPackageFaqListener redPackageFaqListener) {
        LogPetalPay.info(TAG, "queryPetalPayRedPackageFaqUrl", false);
        ThreadPoolManagerUtils.execute(TAG, "queryPetalPayRedPackageFaqUrl",
                new QueryRedPackageFaqTask(context, redPackageFaqListener));
    }

    /**
     * A null context returns without calling back. CouponSizeTask runs on the pool and hands its
     * response to handleCouponSizeResponse through the lambda.
     */
    @Override
    public void queryCouponSize(Context context, final PetalResultCallBack callback) {
        if (context == null) {
            LogPetalPay.warn(TAG, "queryCouponSize is null", false);
            return;
        }
        final Bundle queryResultBundle = new Bundle();
        ThreadPoolManagerUtils.execute(TAG, "queryCouponSize",
                new CouponSizeTask(context, (response) ->
                        handleCouponSizeResponse(queryResultBundle, callback, response)));
    }

    /**
     * Unlike the other two coupon paths, the response is used without a null check. The size goes
     * under queryCouponDetail_size and the code under queryCouponSize_resultCode, so readers must
     * use these exact keys. The callback always gets code 2.
     */
    private static void handleCouponSizeResponse(Bundle queryResultBundle, final PetalResultCallBack callback,
                                                 CouponSizeResponse response) {
        if (TextUtils.equals("000000", response.getResultCode())) {
            LogPetalPay.info(TAG, "couponSize success", false);
            CouponAndAwardOpsBiUtil.reportCouponSuccessDefault("000000");
            queryResultBundle.putString("queryCouponSize_resultCode", response.getResultCode());
            queryResultBundle.putInt("queryCouponDetail_size", response.getSize());
        } else {
            LogPetalPay.info(TAG, "couponSize failedand resultCode is:" + response.getResultCode(), false);
            CouponAndAwardOpsBiUtil.reportCouponFailureDefault(response.getResultCode(), response.getDisplayMsg());
            queryResultBundle.putString("queryCouponSize_resultCode", response.getResultCode());
            queryResultBundle.putString("queryCouponDetail_resultMsg", response.getDisplayMsg());
        }
        callback.onResult(2, queryResultBundle);
    }

    @Override
    public void queryImageStatus(Context context, final ImageStatusListener imageStatusListener) {
        LogPetalPay.info(TAG, "queryImageStatus", false);
        CommonServiceModel.getInstance().executeQueryAccountInfo(context,
                queryDetailResponse -> notifyImageStatus(imageStatusListener, queryDetailResponse),
                new QueryCustomerInfoRequest());
    }

    /**
     * Image status stays 0 unless the result code is "000000" and account info is present. It is
     * sent as a decimal string, so a status of 3 arrives as "3".
     */
    private static void notifyImageStatus(ImageStatusListener imageStatusListener,
                                          QueryCustomerInfoResponse queryDetailResponse) {
        int imageStatus = 0;
        if (TextUtils.equals("000000", queryDetailResponse.getResultCode())) {
            PetalPayAccountInfo accountInfo = queryDetailResponse.getPetalPayAccountInfo();
            if (null != accountInfo) {
                imageStatus = accountInfo.getIdImageStatus();
            }
        }
        if (null != imageStatusListener) {
            imageStatusListener.imageStatus(imageStatus + "");
        }
    }

    /**
     * A null or empty body returns "" without calling the parser.
     */
    @Override
    public String parseSmsCode(Context context, String smsBody) {

        LogPetalPay.info(TAG, "parseSmsCode", false);

        if (TextUtils.isEmpty(smsBody)) {
            LogPetalPay.info(TAG, "smsBody is empty", false);
            return "";
        }

        return PetalPayCommonUtil.parseSmsCode(context, smsBody);
    }

    @Override
    public void sendPetalPaySms(Context context, String phoneNumber, SmsListener smsListener) {
        LogPetalPay.info(TAG, "sendPetalPaySms", false);
        ThreadPoolManagerUtils.execute(TAG, "sendPetalPaySms", new SendSmsTask(context, phoneNumber, smsListener));
    }

    /**
     * An unknown or null target (HashMap.get(null) returns null here) calls back with code 2 and a
     * null Bundle. A found caller receives the callback as given, even if it is null.
     */
    @Override
    public void queryPetalPayData(Context context, Bundle bundle, String target, PetalResultCallBack callBack) {
        LogPetalPay.info(TAG, "queryPetalPayData: " + target);
        Caller.Three<Context, Bundle, PetalResultCallBack> caller = dataCallers.get(target);
        if (caller == null) {
            LogPetalPay.error(TAG, "can not find target: " + target);
            if (callBack != null) {
                callBack.onResult(2, null);
            }
            return;
        }

        caller.onCall(context, bundle, callBack);
    }

    /**
     * An unknown target is only logged: nothing starts and no result comes back. The int request
     * code is boxed to match the table's Integer type.
     */
    @Override
    public void jumpPetalPayActivity(Activity context, Intent extras, int requestCode, String target) {
        LogPetalPay.info(TAG, "jumpPetalPayActivity: " + target);
        Caller.Three<Activity, Intent, Integer> caller = activityCallers.get(target);
        if (caller == null) {
            LogPetalPay.error(TAG, "can not find target: " + target);
            return;
        }

        caller.onCall(context, extras, requestCode);
    }

    /**
     * Refreshes control data first, then runs an open-status check whose outcome is only logged.
     * It warms state and returns nothing to the caller.
     */
    @Override
    public void asyncDataLoader(Context context) {
        FunctionControlManager.getInstance(context).refreshControlData();
        PetalPayAuthTask petalPayAuthTask = new PetalPayAuthTask(context);
        petalPayAuthTask.isPetalPayAccountOpen(new PetalAuthCallback() {
            @Override
            public void onSuccess(boolean isPetalPayOpen) {
                LogPetalPay.info(TAG, "asyncDataLoader, isPetalPayOpen: " + isPetalPayOpen);
            }

            @Override
            public void onFail(String failCode, String failMsg) {
                LogPetalPay.info(TAG, "asyncDataLoader fail: " + failCode + ", msg: " + failMsg);
            }
        });
    }


    @Override
    public void queryCardBinInfo(Context context, Bundle bundle, PetalResultCallBack petalResultCallBack) {
        LogPetalPay.info(TAG, "queryCardBinInfo", false);
        PetalBindCardModel.getInstance().queryCardBinInfo(context, bundle, petalResultCallBack);
    }

    @Override
    public void queryPetalCardDetailInfo(Context context, Bundle bundle,
                                         PetalResultCallBack petalResultCallBack) {
        LogPetalPay.info(TAG, "queryPetalCardDetailInfo", false);
        PetalBindCardModel.getInstance().queryCardDetailInfo(context, bundle, petalResultCallBack);
    }


    /**
     * True only when the raw status equals 1; petalPayStatusQuery below returns that same raw
     * value.
     */
    @Override
    public boolean isPetalPayAccountReady(Context context) {
        LogPetalPay.info(TAG, "isPetalPayAccountReady", false);
        return PetalPayAuthHelper.queryPetalPayStatus(context) == 1;
    }

    @Override
    public int petalPayStatusQuery(Context context) {
        LogPetalPay.info(TAG, "petalPayStatusQuery", false);
        return PetalPayAuthHelper.queryPetalPayStatus(context);
    }

    /**
     * Adds unionBind=true to the caller's own Bundle before delegating, so the caller sees that
     * key afterward. A null Bundle throws here.
     */
    @Override
    public void preBindCard(Context context, Bundle bundle, PetalResultCallBack petalResultCallBack) {
        LogPetalPay.info(TAG, "preBindCard", false);
        bundle.putBoolean("unionBind", true);
        PetalBindCardModel.getInstance().preBindCard(context, bundle, petalResultCallBack);
    }

    @Override
    public void bindCard(Context context, Bundle bundle, PetalResultCallBack petalResultCallBack) {
        LogPetalPay.info(TAG, "bindCard", false);
        PetalBindCardModel.getInstance().bindCard(context, bundle, petalResultCallBack);
    }

    @Override
    public void bindAndRegister(Context context, Bundle bundle, PetalResultCallBack petalResultCallBack) {
        LogPetalPay.info(TAG, "bindAndRegister", false);
        PetalBindCardModel.getInstance().bindAndRegister(context, bundle, petalResultCallBack);
    }

    @Override
    public void queryBindingProtocols(Context context, PetalResultCallBack petalResultCallBack) {
        LogPetalPay.info(TAG, "queryBindingProtocols", false);
        PetalBindCardModel.getInstance().queryProtocols(context, petalResultCallBack);
    }

    @Override
    public void queryPetalBankListInfo(Context context, PetalResultCallBack petalResultCallBack) {
        LogPetalPay.info(TAG, "queryPetalBankListInfo", false);
        PetalBindCardModel.getInstance().queryBankListInfo(context, petalResultCallBack);
    }

    @Override
    public void jumpPetalPayCardListActivity(Activity activity, int requestCode) {
        LogPetalPay.info(TAG, "jumpPetalPayCardListActivity", false);
        JumpPageCommonUtil.jumpToBindBankCard(activity, requestCode);
    }

    /**
     * A missing "type" key reads as -1, which takes the final else branch along with every value
     * other than 0 and 1.
     */
    @Override
    public void jumpToPetalPayBillDetail(Activity context, Bundle bundle) {
        if (bundle == null) {
            LogPetalPay.error(TAG, "jumpToPetalPayBillDetail bundle is null.", false);
            return;
        }
        LogPetalPay.info(TAG, "jumpToPetalPayBillDetail start.", false);
        int type = bundle.getInt("type", -1);
        //进入类型为 0：帮助类
        if (type == 0) {
            // Type 0 opens the help screen with the caller's whole Bundle copied into the extras.
            Intent detailIntent = new SafeIntent(new Intent());
            detailIntent.setClass(context, BillDetailHelpActivity.class);
            detailIntent.putExtras(bundle);
            SafeStartActivityUtil.startActivity(context, detailIntent);
            LogPetalPay.info(TAG, "jumpToPetalPayBillDetail end.", false);
            return;
        }
        Intent detailIntent;
        // Type 1 does not forward the caller's Bundle: it builds a new one with billType "6" and
        // fromOutSide copied, which defaults to false when absent.
        if (type == 1) {//独立账单详情界面
            detailIntent = new SafeIntent(null);
            detailIntent.setClass(context, BillDetailsActivity.class);
            Bundle detailBundle = new Bundle();
            detailBundle.putString("billType","6");
            detailBundle.putBoolean("fromOutSide", bundle.getBoolean("fromOutSide"));
            detailIntent.putExtras(detailBundle);
        } else {//非帮助类
            detailIntent = new SafeIntent(new Intent());
            detailIntent.setClass(context, BillDetailInfoActivity.class);
            detailIntent.putExtras(bundle);
        }
        SafeStartActivityUtil.startActivity(context, detailIntent);
        LogPetalPay.info(TAG, "jumpToPetalPayBillDetail end.", false);
    }

    /**
     * Shares ThirdPartyEntranceControlActivity with jumpToDeletePetalBillInfo; busiType tells the
     * two apart. Because busiType is put after putExtras, it replaces any busiType already in the
     * Bundle.
     */
    @Override
    public void jumpToUnBindCard(Activity activity, Bundle bundle, int requestCode) {
        LogPetalPay.info(TAG, "jumpToUnBindCard", false);
        SafeIntent intent = new SafeIntent(null);
        intent.putExtras(bundle);
        intent.setClass(activity, ThirdPartyEntranceControlActivity.class);
        intent.putExtra("busiType", "unBind");
        SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
    }

    /**
     * Same launch as unbind, but with busiType "deleteBill"; the result comes back under the
     * caller's request code.
     */
    @Override
    public void jumpToDeletePetalBillInfo(Activity activity, Bundle bundle, int requestCode) {
        LogPetalPay.info(TAG, "jumpToDeletePetalBillInfo", false);
        SafeIntent intent = new SafeIntent(null);
        intent.putExtras(bundle);
        intent.setClass(activity, ThirdPartyEntranceControlActivity.class);
        intent.putExtra("busiType", "deleteBill");
        SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
    }

    /**
     * The BI event is reported before the activity starts, so it is recorded even if the launch
     * fails.
     */
    @Override
    public void jumpPetalPayUsedCoupon(Context context) {
        LogPetalPay.info(TAG, "jumpPetalPayUsedCoupon", false);
        CouponAndAwardOpsBiUtil.reportCouponEvent();
        Intent usedCoupon = new SafeIntent(null);
        usedCoupon.setClass(context, PetalpayUsedCouponActivity.class);
        SafeStartActivityUtil.startActivity(context, usedCoupon);
    }


    /**
     * Returns false and starts nothing when the intent is not recognized. Otherwise it copies the
     * intent, keeping its data and extras, retargets it to CommonEntranceActivity and returns
     * true.
     */
    @Override
    public boolean checkAndJumpPetalDeepLink(Activity context, Intent intent, int requestCode) {
        LogPetalPay.info(TAG, "checkAndJumpPetalDeepLink", false);
        if (!isPetalDeepLink(intent)) {
            return false;
        }
        Intent actionIntent = new SafeIntent(intent);
        actionIntent.setClass(context, CommonEntranceActivity.class);

        // NeedClearTopFlag, which defaults to true, picks one of two flag sets. addFlags ORs them
        // in and keeps the flags already on the intent.
        actionIntent.addFlags(actionIntent.getBooleanExtra("NeedClearTopFlag", true) ? 75497472
                : 8388608);
        // Must run before startActivityForResult: Android rejects a launch that both forwards a
        // result and requests one, throwing an AndroidRuntimeException.
        removeForwardResultFlag(actionIntent);
        // thirdFlag is true whenever the external package name differs from the wallet package
        // literal, including when it is null.
        actionIntent.putExtra("thirdFlag", !TextUtils.equals(WalletInfoUtil.getActivityExternalPackageName(context),
                "com.huawei.wallet"));
        SafeStartActivityUtil.startActivityForResult(context, actionIntent, requestCode);
        return true;
    }

    /**
     * The presence check is what makes the XOR a clear. Without it, XOR would set the bit on
     * intents that did not have it.
     */
    private static void removeForwardResultFlag(@NonNull Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) == Intent.FLAG_ACTIVITY_FORWARD_RESULT) {
            LogPetalPay.info(TAG, "remove forward result flag");
            intent.setFlags(intent.getFlags() ^ Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        }
    }

    /**
     * Two rules. First, the scheme "action" parameter equals the paychange open-page action and
     * "goal" is "RedPackage". Second, either the scheme action or the intent action contains the
     * petalpay package prefix.
     */
    private boolean isPetalDeepLink(Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        String routeAction = PetalCommonUtil.getSchemeParameter("action", intent);
        String goal = PetalCommonUtil.getSchemeParameter("goal",intent);
        if (TextUtils.equals(routeAction, "com.huawei.wallet.paychange.openpage")
                && TextUtils.equals("RedPackage", goal)){
            LogPetalPay.info(TAG, "isPetalAction from paychange::true", false);
            return true;
        }

        // For example, the paychange open-page action with goal "Other" fails the first rule. It
        // also fails here, because that action string does not contain the petalpay prefix, so the
        // method returns false.
        if ((!TextUtils.isEmpty(routeAction) && routeAction.contains("com.huawei.petalpay"))
                || (!TextUtils.isEmpty(action) && action.contains("com.huawei.petalpay"))) {
            LogPetalPay.info(TAG, "isPetalAction::true", false);
            return true;
        }

        LogPetalPay.info(TAG, "isPetalAction::false", false);
        return false;
    }

    /**
     * Non-Activity contexts are only logged, with the same message openAccount uses.
     */
    @Override
    public void jumpWithholdQueryActivity(Context context) {
        LogPetalPay.info(TAG, "jumpWithholdQueryActivity", false);
        if (context instanceof Activity) {
            JumpPageCommonUtil.jumpToWithholdLabel((Activity) context);
        } else {
            LogPetalPay.info(TAG, "openAccount context is not activity", false);
        }
    }

    /**
     * Keeps the caller's extras and action; only the target class is replaced with
     * VerifyForgetPwdActivity.
     */
    @Override
    public void jumpToPassWordReSet(Context context, Intent intent) {
        LogPetalPay.info(TAG, "jumpToPassWordReSet", false);
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.setClass(context, VerifyForgetPwdActivity.class);
        SafeStartActivityUtil.startActivity(context, safeIntent);
    }

    /**
     * A null intent is replaced with an empty one. Otherwise flag_from_outside is written into the
     * caller's own intent object.
     */
    @Override
    public void jumpToPassWordSetting(Context context, int requestCode, Intent intent) {
        LogPetalPay.info(TAG, "jumpToPassWordSetting", false);
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra("flag_from_outside", true);
        JumpPageCommonUtil.jumpToGuidePassSettingFromContext(context, intent, requestCode);
    }

    /**
     * Retargets the caller's intent to CommonEntranceActivity and selects the inner reset flow
     * through its "action" extra. It uses startActivity, not startActivityForResult.
     */
    @Override
    public void jumpToPassWordForget(Context context, int requestCode, Intent intent) {
        LogPetalPay.info(TAG, "jumpToPassWordForget", false);
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.setClass(context, CommonEntranceActivity.class);
        safeIntent.putExtra("action", "action_pwd_reset_inner");
        SafeStartActivityUtil.startActivity(context, safeIntent);
    }

    /**
     * The request code is fixed at 0.
     */
    @Override
    public void jumpToPaymentSetting(Context context, Intent intent) {
        LogPetalPay.info(TAG, "jumpToPaymentSetting", false);
        JumpPageCommonUtil.jumpToPaymentSetting(context, intent, 0);
    }

    @Override
    public void jumpToPetalPayUploadIDCard(Activity activity, String scene, int requestCode) {
        JumpUploadIdCardHelper.startForActivity(activity, scene, requestCode);
    }

    /**
     * Logged in means both tokens are non-empty and the access token has not expired. For example,
     * a present access token with an empty refresh token gives false whatever the expiry; the
     * expiry check still runs.
     */
    @Override
    public boolean hasLogin(Context context) {
        String accountAT = PetalPayAccountManager.getInstance(context).getPetalPayAccountAT();
        boolean hasBind = !(StringUtil.isEmpty(accountAT, true) || StringUtil.isEmpty(
                PetalPayAccountManager.getInstance(context).getRefreshAccessToken(), true));
        boolean isATValid = !PetalPayAccountManager.getInstance(context).judgeIsAccessTokenExpired();
        LogPetalPay.info(TAG, "hasLogin : " + hasBind + "and isATValid is" + isATValid, false);
        return hasBind && isATValid;
    }

    @Override
    public String queryPetalPayAT(Context context) {
        LogPetalPay.info(TAG, "queryPetalPayAT", false);
        return PetalPayAccountManager.getInstance(context).getPetalPayAccountAT();
    }

    /**
     * Writes empty strings rather than removing the entries, so hasLogin returns false afterward
     * and queryPetalPayAT returns "".
     */
    @Override
    public void clearPetalAtAndRt(Context context) {
        PetalPayAccountManager.getInstance(context).setPetalPayAccountAT("");
        PetalPayAccountManager.getInstance(context).setRefreshAccessToken("");
    }

    @Override
    public void queryPetalBalance(Context context, BalanceListener balanceListener) {
        LogPetalPay.info(TAG, "queryPetalBalance", false);
        ThreadPoolManagerUtils.execute(TAG, "queryPetalBalance",
                new QueryBalanceAndRefreshAtTask(context, balanceListener));
    }

    /**
     * Only logs; no initialization takes place before the license is agreed.
     */
    @Override
    public void initPetalPayBeforeAgreeLicense(Context context) {
        LogPetalPay.info(TAG, "initPetalPayAfterAgreeLicense", false);
    }

    /**
     * Preloading runs on the pool, so this returns at once.
     */
    @Override
    public void initPetalPayAfterAgreeLicense(Context context) {
        LogPetalPay.info(TAG, "initPetalPayAfterAgreeLicense", false);
        ThreadPoolManagerUtils.execute(TAG, "PetalPayPreLoad", new PetalPayPreLoad(context));
    }

    @Override
    public void initPetalPayRouter() {
        LogPetalPay.info(TAG, "initPetalPayRouter", false);
        new PetalPayUserProviderRegister().registerProviders();
    }

    /**
     * The activity's local class name is passed as the page argument, with source "login" and
     * refresh on.
     */
    @Override
    public void loginPetal(Activity activity, int requestCode) {
        LogPetalPay.info(TAG, "loginPetal, requestCode:" + requestCode, false);
        JumpPageCommonUtil.jumpToUserAppControlWithRefresh(activity, activity.getLocalClassName(), requestCode,
                "login", true);
    }

    /**
     * Runs on the pool with a fresh Bundle, and the result reaches RegisterListener from the task.
     * Compare sysRegisterByCredential, which blocks.
     */
    @Override
    public void registerPetalPay(Context context, Map<String, String> dataMap, RegisterListener registerListener) {
        LogPetalPay.info(TAG, "registerPetalPay", false);
        ThreadPoolManagerUtils.execute(TAG, "registerPetalPay",
                new RegisterTask(context, dataMap, registerListener, new Bundle()));
    }

    /**
     * notifyLogout runs synchronously before the cleanup task is queued, so logout listeners are
     * told before the stored data is removed.
     */
    @Override
    public void removeInfoByLoginOut(Context context) {
        LogPetalPay.info(TAG, "removeInfoByLoginOut", false);
        AccountLogoutCenter.notifyLogout();
        ThreadPoolManagerUtils.execute(TAG, "removeInfoByLoginOut", new HwAccountLoginOutTask(context));
    }

    @Override
    public void querySupportInfo(Context context, Boolean callWallet, SupportListener supportListener) {
        LogPetalPay.info(TAG, "querySupportInfo", false);
        // A null listener returns before the preference is read or written.
        if (supportListener == null) {
            LogPetalPay.error(TAG, "listener is null");
            return;
        }
        PetalPaySharePreference sharePreference = PetalPaySharePreference.getInstance(context);
        boolean result = true;
        // The first call with no stored key writes true and reports true. Later calls return
        // whatever is stored, including a false written elsewhere.
        if (sharePreference.contains("is_support_petal_pay_key")) {
            result = sharePreference.getBoolean("is_support_petal_pay_key", false);
        } else {
            sharePreference.putBoolean("is_support_petal_pay_key", true);
        }
        LogPetalPay.info(TAG, "querySupportInfo end, isSupport: " + result, false);
        supportListener.supportInfo(result);
    }

    /**
     * 查询用户是否支持Petalpay并返回余额信息
     */
    @Override
    public void querySupportAndBalanceInfo(Context context, Boolean callWallet, SupportAndBalanceListener supportAndBalanceListener) {
        LogPetalPay.info(TAG, "querySupportAndBalanceInfo", false);
        QuerySupportAndBalanceTask querySupportAndBalanceTask =
                new QuerySupportAndBalanceTask(context, callWallet, supportAndBalanceListener);
        // Runs checkSupportAndBalance on the calling thread; the listener is called from within
        // the task.
        querySupportAndBalanceTask.checkSupportAndBalance();
    }

    /**
     * Tri-state: "" when the key has never been written, otherwise "true" or "false". After
     * setBalanceHide has been called once, it never returns "" again.
     */
    @Override
    public String getBalanceHideStatus(Context context) {
        PetalPaySharePreference sharePreference = PetalPaySharePreference.getInstance(context);
        if (!sharePreference.contains("petalpay_whether_hide_balance")) {
            return "";
        }
        return Boolean.toString(sharePreference.getBoolean("petalpay_whether_hide_balance"
                , false));
    }

    @Override
    public void setBalanceHide(@NonNull Context context, boolean isHide) {
        PetalPaySharePreference sharePreference = PetalPaySharePreference.getInstance(context);
        sharePreference.putBoolean("petalpay_whether_hide_balance", isHide);
    }

    /**
     * Synchronous: returns the security info fetched from the wallet directly, with no callback,
     * since the task gets null as its third argument.
     */
    @Override
    public PetalPaySecurityInfo querySecurityInfo(Context context, String openId) {
        LogPetalPay.info(TAG, "querySecurityInfo", false);
        QuerySecurityInfoTask querySecurityInfoTask = new QuerySecurityInfoTask(openId, context, null);
        return querySecurityInfoTask.sysQueryFromWallet();
    }

    /**
     * Same lookup rule as queryPetalPayData: an unknown or null target calls back with code 2 and
     * a null Bundle. The opaque request object is passed to the found caller unchanged.
     */
    @Override
    public void callPetalPayBusiness(Context context, Bundle requestBundle, Object request, String target,
                                     PetalResultCallBack callback) {
        LogPetalPay.info(TAG, "callPetalPayBusiness: " + target);
        Caller.Four<Context, Bundle, Object, PetalResultCallBack> caller = businessCallers.get(target);
        if (caller == null) {
            LogPetalPay.error(TAG, "can not find target: " + target);
            if (callback != null) {
                callback.onResult(2, null);
            }
            return;
        }

        caller.onCall(context, requestBundle, request, callback);
    }

    @Override
    public void startLivenessDetect(Activity activity, Bundle requestBundle, PetalPayLivenessDetectCallback livenessDetectCallback) {
        LivenessDetectInterfaceManager.getInstance().startLivenessDetect(activity, requestBundle,
                livenessDetectCallback);
    }

    /**
     * Starts RegisterAccountActivity with a plain Intent that carries no extras.
     */
    @Override
    public void userAppEntrance(Activity activity) {
        SafeStartActivityUtil.startActivity(activity, new Intent(activity, RegisterAccountActivity.class));
    }
}
