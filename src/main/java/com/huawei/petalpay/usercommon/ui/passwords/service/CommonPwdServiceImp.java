/*
 * Runs the payment-password operations against the server and hands back each typed response.
 * Every call follows one pattern: resolve a fixed path through RestClientUtil.getServerAddress,
 * wrap the request in a new HttpRestClientRequest, set the module name, and for some calls also
 * set the auth token and app signing, then return doRestClientRequest's result. Setting, modifying
 * and resetting the password first check FunctionControlManager, and can answer locally without
 * any network call. The transport public key is served from a cache held by
 * PetalPayAccountManager, and a separate overload fetches it again and rewrites that cache. The
 * Context given to the constructor is used for every request and to reach both manager singletons.
 */
package com.huawei.petalpay.usercommon.ui.passwords.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.control.FunctionControlManager;
import com.huawei.petalpay.usercommon.base.control.bean.FunctionControlBean;
import com.huawei.petalpay.usercommon.base.http.bean.BindRiskControlInfo;
import com.huawei.petalpay.usercommon.base.http.request.BaseRequest;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.AppStolenUnfreezeReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.ModifyPasswordReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.ModifyPaySequenceReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.PasswordExistenceReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.PetalPayPwdSetRequest;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.PreResetReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.PwdRuleCheckReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.ResetPasswordReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.RiskControlStrategyRequest;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.SetPasswordReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.SmsCodeCheckReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.VerifyPasswordReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.AppStolenUnfreezeResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.ModifyPasswordResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.PasswordExistenceResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.PaymentSeqlistResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.PetalPayPwdSetResponse;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.PreResetResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.PwdRuleCheckRsp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.ResetPasswordResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.RiskControlStrategyResponse;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.SetPasswordResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.SmsCodeCheckResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.VerifyFailCountResponse;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.VerifyPayPwdResp;

public class CommonPwdServiceImp implements CommonPwdService {
    /**
     * 没有锁屏
     */
    public static final int NO_SCREEN_LOCK = 0;
    /**
     * 有锁屏
     */
    public static final int HAS_SCREEN_LOCK = 1;
    /**
     * 去验证 实名认证
     */
    public static final int GO_TO_VERIFY_REAL_NAME = 0;
    /**
     * 去验证人脸
     */
    public static final int GO_TO_VERIFY_FACE = 1;

    /**
     * Seven days in milliseconds, 7 × 24 × 60 × 60 × 1000 = 604,800,000. A cached key whose
     * timestamp is at least this far from the current time, in either direction, counts as invalid
     * and is fetched again synchronously.
     */
    public static final Long PUBLIC_KEY_INFO_CACHE_TIME = 7 * 24 * 60 * 60 * 1000L;
    private static final String TAG = "CommonPwdServiceImp";
    /**
     * One day in milliseconds, 86,400,000. A key that is still valid but older than this is
     * returned at once while a fresh one is fetched in the background. Between one and seven days
     * of age, a caller therefore gets the cached key and also triggers a refresh.
     */
    public static final Long PUBLIC_KEY_INFO_REFRESH_TIME = 24 * 60 * 60 * 1000L;
    /**
     * Passed to every HttpRestClientRequest and used to obtain the PetalPayAccountManager and
     * FunctionControlManager instances.
     */
    private Context mContext;
    private VerifyFailCountResponse mResponse;


    public CommonPwdServiceImp(Context context) {
        this.mContext = context;
    }

    /**
     * Cache-first lookup. Example: a key stamped two days ago is valid (172,800,000 < 604,800,000)
     * and due for refresh (> 86,400,000), so it is returned and a forced fetch is queued. A key
     * stamped eight days ago is invalid, so this thread blocks on a forced fetch instead.
     */
    @NonNull
    @Override
    public GenTransKeyResp genTranskey(GenTransKeyReq request) {
        LogPetalPay.info(TAG, "genTranskey start.", false);
        GenTransKeyResp transKeyResp = PetalPayAccountManager.getInstance(mContext).getCacheTransKey();
        if (isTransKeyValid(transKeyResp)) {
            LogPetalPay.info(TAG, "genTranskey end. cache value", false);
            if (isTransKeyNeedRefresh(transKeyResp)) {
                LogPetalPay.info(TAG, "refresh transKey");
                // The refresh runs on the thread pool and the current caller keeps the older key.
                // The refreshed key only reaches later callers, through the cache that the forced
                // overload writes.
                ThreadPoolManagerUtils.execute(TAG, "refreshTransKey",
                        () -> genTranskey(request, true));
            }
            return transKeyResp;
        }
        // forceUpdate is true here because this branch runs only when the cached key has already
        // failed validation.
        return genTranskey(request, true);
    }

    /**
     * When forceUpdate is false and the cached key is valid, the cache is returned unchanged and
     * no refresh is considered. Otherwise a fetch is made and the cache is rewritten only if the
     * fetched key passes the same validity test.
     */
    @NonNull
    @Override
    public GenTransKeyResp genTranskey(GenTransKeyReq request, boolean forceUpdate) {
        LogPetalPay.info(TAG, "genTranskey start.", false);
        GenTransKeyResp transKeyResp = PetalPayAccountManager.getInstance(mContext).getCacheTransKey();
        if (isTransKeyValid(transKeyResp) && !forceUpdate) {
            LogPetalPay.info(TAG, "genTranskey has cache value", false);
        } else {
            // The fetch sends a new BaseRequest under the PARAM_CONFIG module, with no auth token
            // and no app signature.
            String serverAddress = RestClientUtil.getServerAddress("/client-config/api/user/v2/paras/public-key",
                    "PETALPAY");
            HttpRestClientRequest mHttpClientRequest = new HttpRestClientRequest(new BaseRequest(), mContext, serverAddress);
            mHttpClientRequest.setModuleName("PARAM_CONFIG");
            transKeyResp = mHttpClientRequest.doRestClientRequest(GenTransKeyResp.class);
            // A null result is turned into a system-error response, so this method never returns
            // null, in line with its @NonNull annotation.
            if (transKeyResp == null) {
                transKeyResp = BaseResponse.initWithSystemError(new GenTransKeyResp());
            }
            // Only a valid key is saved. A failed fetch leaves the previous cache entry in place,
            // so a later call can still fall back to it while that entry stays within the
            // seven-day window.
            if (isTransKeyValid(transKeyResp)) {
                PetalPayAccountManager.getInstance(mContext).saveCacheTransKey(transKeyResp);
            }
        }
        LogPetalPay.info(TAG, "genTranskey end.", false);
        return transKeyResp;
    }

    /**
     * Valid means a non-empty public key plus a timestamp, in seconds, that lies within seven days
     * of now. Example: a timestamp three days old gives 259,200,000 ms, which is less than
     * 604,800,000, so the key is valid.
     */
    private static boolean isTransKeyValid(GenTransKeyResp response) {
        if (response == null) {
            return false;
        }
        // The timestamp is multiplied by 1000L so the seconds-to-milliseconds conversion is done
        // in long arithmetic. Math.abs makes a timestamp in the future count by its distance from
        // now, just as a past one does.
        return !TextUtils.isEmpty(response.getPublicKey())
                && Math.abs(System.currentTimeMillis() - (response.getTimestamp() * 1000L))
                < PUBLIC_KEY_INFO_CACHE_TIME;
    }


    /**
     * True for a null response, an empty key, or an age beyond one day. In genTranskey this runs
     * only after isTransKeyValid has passed, so in practice just the age test decides the result.
     */
    private static boolean isTransKeyNeedRefresh(GenTransKeyResp response) {
        if (response == null) {
            return true;
        }
        return TextUtils.isEmpty(response.getPublicKey())
                || Math.abs(System.currentTimeMillis() - (response.getTimestamp() * 1000L))
                > PUBLIC_KEY_INFO_REFRESH_TIME;
    }

    /**
     * When the MODIFY_PWD control value equals "1", the method builds a "-168" response carrying
     * the control's message and makes no request. Otherwise it sends a request signed by the app
     * and carrying the caller's auth token.
     */
    @Override
    public ModifyPasswordResp modifyPayPassword(ModifyPasswordReq request, String authToken) {
        LogPetalPay.info(TAG, "modifyPayPassword start.", false);
        FunctionControlBean functionControl = FunctionControlManager.getInstance(mContext).queryControl("MODIFY_PWD");
        ModifyPasswordResp response;
        if (TextUtils.equals(functionControl.getVal(), "1")) {
            response = new ModifyPasswordResp();
            response.setResultCode("-168");
            response.setDisplayMsg(functionControl.getMsg());
            LogPetalPay.info(TAG, "modifyPayPassword end. code=" + response.getResultCode(), false);
        } else {
            String serverAddress = RestClientUtil.getServerAddress("/cust/api/cust/v1/payment/pwd/modify",
                    "PETALPAY");
            HttpRestClientRequest mHttpClientRequest =
                    new HttpRestClientRequest(request, mContext, serverAddress);
            mHttpClientRequest.setAuthSessionKey(authToken);
            mHttpClientRequest.setNeedAppSign(true);
            mHttpClientRequest.setModuleName("PETALPAY");
            response = mHttpClientRequest.doRestClientRequest(ModifyPasswordResp.class);
            LogPetalPay.info(TAG, "modifyPayPassword end.", false);
        }
        return response;
    }

    /**
     * This request carries neither an auth token nor an app signature, unlike the
     * password-changing calls.
     */
    @Override
    public PaymentSeqlistResp modifyPaymentSeq(ModifyPaySequenceReq request) {
        LogPetalPay.info(TAG, "modifyPaymentSeq start.", false);
        String serverAddress = RestClientUtil.getServerAddress("/cust/api/cust/v1/payment/pay-seq/modify",
                "PETALPAY");
        HttpRestClientRequest mHttpClientRequest = new HttpRestClientRequest(request, mContext, serverAddress);
        mHttpClientRequest.setModuleName("PETALPAY");
        PaymentSeqlistResp response = mHttpClientRequest.doRestClientRequest(PaymentSeqlistResp.class);
        LogPetalPay.info(TAG, "modifyPaymentSeq end.", false);
        return response;
    }

    /**
     * This request is sent with both the auth token and the app signature under the PETALPAY
     * module.
     */
    @Override
    public AppStolenUnfreezeResp appUnfreezeResetPassword(AppStolenUnfreezeReq request, String authToken) {
        LogPetalPay.info(TAG, "appUnfreezeResetPassword start.", false);
        String serverAddress = RestClientUtil.getServerAddress("/cust/api/cust/v1/customer/stolen-unfreeze",
                "PETALPAY");
        HttpRestClientRequest mHttpClientRequest = new HttpRestClientRequest(request, mContext, serverAddress);
        mHttpClientRequest.setAuthSessionKey(authToken);
        mHttpClientRequest.setNeedAppSign(true);
        mHttpClientRequest.setModuleName("PETALPAY");
        AppStolenUnfreezeResp response = mHttpClientRequest.doRestClientRequest(AppStolenUnfreezeResp.class);
        LogPetalPay.info(TAG, "appUnfreezeResetPassword end.", false);
        return response;
    }

    /**
     * Uses the PARAM_CONFIG module, the same one as the transport-key fetch, and sends the token
     * without an app signature.
     */
    @Override
    public PwdRuleCheckRsp checkPwdRule(PwdRuleCheckReq req, String at) {
        LogPetalPay.info(TAG, "checkPwd start.", false);
        String serverAddress = RestClientUtil.getServerAddress("/cust/api/user/v1/payment/pwd/ruleCheck",
                "PETALPAY");
        HttpRestClientRequest mHttpClientRequest = new HttpRestClientRequest(req, mContext, serverAddress);
        mHttpClientRequest.setModuleName("PARAM_CONFIG");
        mHttpClientRequest.setAuthSessionKey(at);
        PwdRuleCheckRsp rsp = mHttpClientRequest.doRestClientRequest(PwdRuleCheckRsp.class);
        LogPetalPay.info(TAG, "checkPwd end.", false);
        return rsp;
    }

    /**
     * A null result is replaced by a default of NO_SCREEN_LOCK with two two-step verification
     * attempts. Callers therefore always get a strategy object, even when the request fails.
     */
    @Override
    public RiskControlStrategyResponse queryRiskControl(RiskControlStrategyRequest request) {
        LogPetalPay.info(TAG, "queryRiskControl start.", false);
        String serverAddress = RestClientUtil.getServerAddress("/cust/api/cust/v1/payment/pwd/risk-control-strategy",
                "PETALPAY");
        HttpRestClientRequest mHttpClientRequest = new HttpRestClientRequest(request, mContext, serverAddress);
        mHttpClientRequest.setModuleName("PETALPAY");
        RiskControlStrategyResponse response = mHttpClientRequest.doRestClientRequest(RiskControlStrategyResponse.class);
        if (response == null) {
            LogPetalPay.info(TAG, "queryRiskControl end, response is null", false);
            response = new RiskControlStrategyResponse();
            response.setRiskControlStrategy(NO_SCREEN_LOCK);
            response.setTwoStepVerifyTimes(2);
        } else {
            LogPetalPay.info(TAG, "queryRiskControl end.", false);
        }
        return response;
    }

    /**
     * The endpoint depends on whether an account access token is stored. When it is empty, the
     * VISITOR module and the register path are used; otherwise the PETALPAY module and the cust
     * path are used.
     */
    @Override
    public VerifyFailCountResponse queryFailCount(BaseRequest request) {
        LogPetalPay.info(TAG, "queryFailCount start.", false);
        String module;
        String url;
        if (TextUtils.isEmpty(PetalPayAccountManager.getInstance(mContext).getPetalPayAccountAT())) {
            module = "VISITOR";
            url = "/register/api/v1/payment/pwd/fail-count/query";
        } else {
            module = "PETALPAY";
            url = "/cust/api/cust/v1/payment/pwd/fail-count/query";
        }
        // The same module string resolves the address and is set as the module name, which keeps
        // host and module paired in each branch.
        String serverAddress = RestClientUtil.getServerAddress(url,
                module);
        HttpRestClientRequest mHttpClientRequest = new HttpRestClientRequest(request, mContext, serverAddress);
        mHttpClientRequest.setModuleName(module);
        VerifyFailCountResponse response = mHttpClientRequest.doRestClientRequest(VerifyFailCountResponse.class);
        LogPetalPay.info(TAG, "queryFailCount end.", false);
        return response;
    }

    /**
     * Sent without an auth token or app signature under the PETALPAY module.
     */
    @Override
    public PasswordExistenceResp queryPasswordExistence(PasswordExistenceReq request) {
        LogPetalPay.info(TAG, "queryPasswordExistence start.", false);
        String serverAddress = RestClientUtil.getServerAddress("/cust/api/cust/v1/payment/pwd/status",
                "PETALPAY");
        HttpRestClientRequest mHttpClientRequest = new HttpRestClientRequest(request, mContext, serverAddress);
        mHttpClientRequest.setModuleName("PETALPAY");
        PasswordExistenceResp response = mHttpClientRequest.doRestClientRequest(PasswordExistenceResp.class);
        LogPetalPay.info(TAG, "queryPasswordExistence end.", false);
        return response;
    }

    /**
     * Gated by the RESET_PWD control. A value of "1" yields a local "-168" response with the
     * control's message and makes no request.
     */
    @Override
    public ResetPasswordResp resetPayPassword(ResetPasswordReq request, String authToken) {
        LogPetalPay.info(TAG, "resetPayPassword start.", false);
        FunctionControlBean functionControl = FunctionControlManager.getInstance(mContext).queryControl("RESET_PWD");
        ResetPasswordResp response;
        if (TextUtils.equals(functionControl.getVal(), "1")) {
            response = new ResetPasswordResp();
            response.setResultCode("-168");
            response.setDisplayMsg(functionControl.getMsg());
            LogPetalPay.info(TAG, "getUploadIdCard end. code=" + response.getResultCode(), false);
        } else {
            String serverAddress = RestClientUtil.getServerAddress("/cust/api/cust/v1/payment/pwd/reset",
                    "PETALPAY");
            HttpRestClientRequest mHttpClientRequest = new HttpRestClientRequest(request, mContext, serverAddress);
            mHttpClientRequest.setAuthSessionKey(authToken);
            mHttpClientRequest.setNeedAppSign(true);
            mHttpClientRequest.setModuleName("PETALPAY");
            response = mHttpClientRequest.doRestClientRequest(ResetPasswordResp.class);
            LogPetalPay.info(TAG, "resetPayPassword end.", false);
        }
        return response;
    }

    /**
     * Gated by the INIT_PWD control. A value of "1" returns a local "-168" response; otherwise the
     * request goes to the v1 init path with the token and app signature.
     */
    @Override
    public SetPasswordResp setPayPassword(SetPasswordReq request, String authToken) {
        LogPetalPay.info(TAG, "setPayPassword start.", false);
        FunctionControlBean functionControl = FunctionControlManager.getInstance(mContext).queryControl("INIT_PWD");

        SetPasswordResp response;
        if (TextUtils.equals(functionControl.getVal(), "1")) {
            response = new SetPasswordResp();
            response.setResultCode("-168");
            response.setDisplayMsg(functionControl.getMsg());
            LogPetalPay.info(TAG, "setPayPassword end. code=" + response.getResultCode(), false);
        } else {
            String serverAddress = RestClientUtil.getServerAddress("/cust/api/cust/v1/payment/pwd/init",
                    "PETALPAY");
            HttpRestClientRequest mHttpClientRequest = new HttpRestClientRequest(request, mContext, serverAddress);
            mHttpClientRequest.setAuthSessionKey(authToken);
            mHttpClientRequest.setNeedAppSign(true);
            mHttpClientRequest.setModuleName("PETALPAY");
            response = mHttpClientRequest.doRestClientRequest(SetPasswordResp.class);
            LogPetalPay.info(TAG, "setPayPassword end.", false);
        }
        return response;
    }


    /**
     * Uses the same INIT_PWD control as setPayPassword, so one switch value blocks both. When the
     * call is allowed, it posts to the v2 init path.
     */
    @Override
    public PetalPayPwdSetResponse setPayPasswordV2(PetalPayPwdSetRequest request, String authToken) {
        LogPetalPay.info(TAG, "setPayPasswordV2 start.", false);
        FunctionControlBean functionControl = FunctionControlManager.getInstance(mContext).queryControl("INIT_PWD");

        PetalPayPwdSetResponse response;
        if (TextUtils.equals(functionControl.getVal(), "1")) {
            response = new PetalPayPwdSetResponse();
            response.setResultCode("-168");
            response.setDisplayMsg(functionControl.getMsg());
            LogPetalPay.info(TAG, "setPayPasswordV2 end. code=" + response.getResultCode(), false);
        } else {
            String serverAddress = RestClientUtil.getServerAddress("/cust/api/cust/v2/payment/pwd/init",
                    "PETALPAY");
            HttpRestClientRequest mHttpClientRequest = new HttpRestClientRequest(request, mContext, serverAddress);
            mHttpClientRequest.setAuthSessionKey(authToken);
            mHttpClientRequest.setNeedAppSign(true);
            mHttpClientRequest.setModuleName("PETALPAY");
            response = mHttpClientRequest.doRestClientRequest(PetalPayPwdSetResponse.class);
            LogPetalPay.info(TAG, "setPayPasswordV2 end.", false);
        }
        return response;
    }

    /**
     * The password check is sent with the auth token and app signature under the PETALPAY module.
     */
    @Override
    public VerifyPayPwdResp verifyPayPwd(VerifyPasswordReq req, String authToken) {
        LogPetalPay.info(TAG, "verify pay password http start.", false);
        String serverAddress = RestClientUtil.getServerAddress("/cust/api/cust/v1/payment/pwd/verify",
                "PETALPAY");
        HttpRestClientRequest mHttpClientRequest = new HttpRestClientRequest(req, mContext, serverAddress);
        mHttpClientRequest.setAuthSessionKey(authToken);
        mHttpClientRequest.setNeedAppSign(true);
        mHttpClientRequest.setModuleName("PETALPAY");
        VerifyPayPwdResp response = mHttpClientRequest.doRestClientRequest(VerifyPayPwdResp.class);
        LogPetalPay.info(TAG, "verify pay password http end.", false);
        return response;
    }

    /**
     * Mutates the caller's request by attaching risk-control information built locally before the
     * request is wrapped and sent.
     */
    @Override
    public PreResetResp verifyPreBindCard(PreResetReq req, String authToken) {
        LogPetalPay.info(TAG, "verifyPreBindCard http start.", false);
        String serverAddress = RestClientUtil.getServerAddress("/cust/api/cust/v1/payment/pwd/pre-reset",
                "PETALPAY");
        req.setRiskControlInfo(new BindRiskControlInfo().buildRiskControlInfo());
        HttpRestClientRequest mHttpClientRequest = new HttpRestClientRequest(req, mContext, serverAddress);
        mHttpClientRequest.setNeedAppSign(true);
        mHttpClientRequest.setModuleName("PETALPAY");
        mHttpClientRequest.setAuthSessionKey(authToken);
        PreResetResp response = mHttpClientRequest.doRestClientRequest(PreResetResp.class);
        // A repeat-SMS result is rewritten as success ("000000") only when it carries a non-empty
        // request number and bindResetType equals 2. In that case the caller goes on with the
        // existing requestNo instead of seeing an error.
        if (BaseResponse.isRepeatSendSmsCode(response) && !TextUtils.isEmpty(response.getRequestNo())
                && response.getBindResetType() == 2) {
            response.setResultCode("000000");
            LogPetalPay.info(TAG, "verifyPreBindCard repeat and replace with success");
        }
        LogPetalPay.info(TAG, "verifyPreBindCard http end.", false);
        return response;
    }

    /**
     * The SMS code check is signed by the app but sets no auth token.
     */
    @Override
    public SmsCodeCheckResp verifySMSCodeCheck(SmsCodeCheckReq req) {
        LogPetalPay.info(TAG, "verifySMSCodeCheck http start.", false);
        String serverAddress = RestClientUtil.getServerAddress("/cust/api/cust/v1/payment/pwd/sms-code/check",
                "PETALPAY");
        HttpRestClientRequest mHttpClientRequest = new HttpRestClientRequest(req, mContext, serverAddress);
        mHttpClientRequest.setNeedAppSign(true);
        mHttpClientRequest.setModuleName("PETALPAY");
        SmsCodeCheckResp response = mHttpClientRequest.doRestClientRequest(SmsCodeCheckResp.class);
        LogPetalPay.info(TAG, "verifySMSCodeCheck http end.", false);
        return response;
    }

}
