/*
 * Sends the account login requests to the server, one method per path in VerifyAccountCmdConstant.
 * Each method wraps the request in an HttpRestClientRequest and parses the reply into the matching
 * response type. authorizePetalPay, isPetalPayOpen and refreshTempToken return a local "-96"
 * response with a system-error message and a failure report instead of sending when the access
 * token is empty. When a reply carries a non-blank service flag, those three also refresh the
 * function-control data. getAccountToken and trustLoginToken first read the "LOGIN" function
 * control and answer locally with "-168" when its value is "1". Every method except refreshAT sets
 * the "VISITOR" module name.
 */
package com.huawei.petalpay.usercommon.function.account.http.service;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.control.FunctionControlManager;
import com.huawei.petalpay.usercommon.base.control.bean.FunctionControlBean;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.function.account.http.request.GetAccountTokenRequest;
import com.huawei.petalpay.usercommon.function.account.http.request.LogoutRequest;
import com.huawei.petalpay.usercommon.function.account.http.request.RefreshATRequest;
import com.huawei.petalpay.usercommon.function.account.http.request.RegisterQueryRequest;
import com.huawei.petalpay.usercommon.function.account.http.request.ThirdAuthInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.request.TrustTokenRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.GetAccountTokenResponse;
import com.huawei.petalpay.usercommon.function.account.http.response.RefreshATResponse;
import com.huawei.petalpay.usercommon.function.account.http.response.RegisterQueryResponse;
import com.huawei.petalpay.usercommon.function.account.http.response.ThirdAuthInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.response.TrustTokenResponse;

/**
 * Verify account login service implementation
 *
 */
public class VerifyAccountServiceImp implements VerifyAccountService {
    private static final String TAG = "VerifyAccountServiceImp";
    /**
     * Used for string resources, the manager singletons and every request built here.
     */
    private final Context mContext;

    public VerifyAccountServiceImp(Context context) {
        this.mContext = context;
    }

    /**
     * Checks the access token, then posts to the third-party authorization path with auto retry
     * and the access-token flag on. The server response is returned unchanged, possibly null,
     * after any control refresh.
     */
    @Override
    public ThirdAuthInfoResponse authorizePetalPay(ThirdAuthInfoRequest req) {
        LogPetalPay.info(TAG, "authorizePetalPay start.", false);
        if (StringUtil.isEmpty(req.getAccessToken(), true)) {
            ThirdAuthInfoResponse resp = new ThirdAuthInfoResponse();
            resp.setResultCode("-96");
            resp.setDisplayMsg(mContext.getResources().getString(R.string.petalpay_common_system_error));
            LogPetalPay.info(TAG, "authorizePetalPay end. accessToken is empty", false);
            // Each guarded method reports under its own second event id (013003 here, 013004 and
            // 013005 in the others), so the three failures can be told apart.
            DevOpsBiUtil.reportFail(
                    "Wallet_PetalPay_013", "Wallet_PetalPay_013003",
                    resp.getResultCode(), "accessToken is empty");
            return resp;
        }

        String requestUrl = RestClientUtil.getServerAddress(
                VerifyAccountCmdConstant.THIRD_AUTH_CMD, "VISITOR");
        HttpRestClientRequest restClientReq = new HttpRestClientRequest(req, mContext, requestUrl);
        restClientReq.setAutoRetryEnable(true);
        restClientReq.setModuleName("VISITOR");
        restClientReq.setUseHwAccessToken(true);

        ThirdAuthInfoResponse response =
                restClientReq.doRestClientRequest(ThirdAuthInfoResponse.class);
        // Control data is refreshed only when the reply, its extension and a non-blank service
        // flag are all present; otherwise the current control state stays as it is.
        if (response != null && response.getResultExtend() != null
                && !StringUtil.isEmpty(response.getResultExtend().getServiceFlag(), true)) {
            // refresh function control status
            LogPetalPay.info(TAG, "authorizePetalPay. refreshControlDataByVersion",
                    false);
            FunctionControlManager.getInstance(mContext).refreshControlDataByVersion(
                    response.getResultExtend().getServiceFlag());
        }
        LogPetalPay.info(TAG, "authorizePetalPay end.", false);
        return response;
    }

    /**
     * Token acquisition interface, the login action that refreshes the password after success
     *
     * @param req Token request
     */
    @Override
    public GetAccountTokenResponse getAccountToken(GetAccountTokenRequest req) {
        // Either returns the local "-168" response or sends the login-token request with the
        // stored auth session key. The caller gets the parsed reply, which is not checked for
        // null.
        LogPetalPay.info(TAG, "LoginServiceImp --> getAccountToken start.", false);
        FunctionControlManager functionControlManager = FunctionControlManager.getInstance(mContext);
        FunctionControlBean controlBean =
                functionControlManager.queryControl("LOGIN");
        GetAccountTokenResponse response;
        // A control value of "1" blocks login: no request is sent, and the response carries the
        // control's own message for display.
        if (TextUtils.equals(controlBean.getVal(), "1")) {
            response = new GetAccountTokenResponse();
            response.setResultCode("-168");
            response.setDisplayMsg(controlBean.getMsg());
            LogPetalPay.info(TAG,
                    "LoginServiceImp --> getAccountToken end. code=" + response.getResultCode(),
                    false);
        } else {
            String authSessionKey = PetalPayAccountManager.getInstance(mContext)
                    .getAuthSessionKey();
            // An empty key is only logged; the request still goes out with that empty value.
            if (StringUtil.isEmpty(authSessionKey, true)) {
                LogPetalPay.info(TAG, "LoginServiceImp --> authSessionKey failed.", false);
                // do not return here, the request is still sent
            }
            String getAccountUrl = RestClientUtil.getServerAddress(VerifyAccountCmdConstant.
                    LOGIN_UP_CMD, "VISITOR");
            HttpRestClientRequest restClientReq = new HttpRestClientRequest(req, mContext,
                    getAccountUrl);
            // Only this method sets a session key, and it sets neither auto retry nor the
            // access-token flag.
            restClientReq.setAuthSessionKey(authSessionKey);
            restClientReq.setModuleName("VISITOR");

            response = restClientReq.doRestClientRequest(GetAccountTokenResponse.class);
            LogPetalPay.info(TAG, "LoginServiceImp --> getAccountToken end.", false);
        }
        return response;
    }

    @Override
    public RegisterQueryResponse isPetalPayOpen(RegisterQueryRequest req) {
        LogPetalPay.info(TAG, "isPetalPayOpen start.", false);
        if (StringUtil.isEmpty(req.getAccessToken(), true)) {
            RegisterQueryResponse resp = new RegisterQueryResponse();
            resp.setResultCode("-96");
            resp.setDisplayMsg(mContext.getResources().getString(R.string.petalpay_common_system_error));
            LogPetalPay.info(TAG, "isPetalPayOpen end. accessToken is empty", false);
            DevOpsBiUtil.reportFail(
                    "Wallet_PetalPay_013", "Wallet_PetalPay_013004",
                    resp.getResultCode(), "accessToken is empty");
            return resp;
        }

        String requestUrl = RestClientUtil.getServerAddress(
                VerifyAccountCmdConstant.REGISTER_QUERY_CMD, "VISITOR");
        HttpRestClientRequest restClientReq = new HttpRestClientRequest(req, mContext, requestUrl);
        restClientReq.setAutoRetryEnable(true);
        restClientReq.setModuleName("VISITOR");
        restClientReq.setUseHwAccessToken(true);

        RegisterQueryResponse response =
                restClientReq.doRestClientRequest(RegisterQueryResponse.class);
        if (response != null && response.getResultExtend() != null
                && !StringUtil.isEmpty(response.getResultExtend().getServiceFlag(), true)) {
            // refresh function status
            LogPetalPay.info(TAG, "isPetalPayOpen. refreshControlDataByVersion",
                    false);
            FunctionControlManager.getInstance(mContext).refreshControlDataByVersion(
                    response.getResultExtend().getServiceFlag());
        }
        LogPetalPay.info(TAG, "isPetalPayOpen end.", false);
        return response;
    }

    /**
     * User actively logs out of the account
     *
     * @param req Logout parameter
     */
    @Override
    public BaseResponse logoutAccount(LogoutRequest req) {
        // Has no token guard and no auto retry; app signing is turned on and the parsed
        // BaseResponse is returned directly.
        LogPetalPay.info(TAG, "logoutAccount start.", false);
        String url = RestClientUtil.getServerAddress(
                VerifyAccountCmdConstant.LOGOUT_CMD, "VISITOR");
        HttpRestClientRequest restClientReq = new HttpRestClientRequest(req, mContext, url);
        restClientReq.setModuleName("VISITOR");
        restClientReq.setNeedAppSign(true);
        BaseResponse response = restClientReq.doRestClientRequest(BaseResponse.class);
        LogPetalPay.info(TAG, "logoutAccount end.", false);
        return response;
    }

    /**
     * RT token refresh interface
     *
     * @param req Refresh request parameters
     */
    @Override
    public RefreshATResponse refreshAT(RefreshATRequest req) {
        // Unlike the other calls, sets no module name; auto retry and app signing are both on.
        LogPetalPay.info(TAG, "LoginServiceImp --> refreshAT start.", false);
        String refreshATUrl = RestClientUtil.getServerAddress(
                VerifyAccountCmdConstant.REFRESH_AT_CMD, "VISITOR");
        HttpRestClientRequest restClientReq = new HttpRestClientRequest(req, mContext, refreshATUrl);
        restClientReq.setAutoRetryEnable(true);
        restClientReq.setNeedAppSign(true);
        RefreshATResponse response = restClientReq.doRestClientRequest(RefreshATResponse.class);
        LogPetalPay.info(TAG, "LoginServiceImp --> refreshAT end.", false);
        return response;
    }

    @Override
    public RegisterQueryResponse refreshTempToken(RegisterQueryRequest req) {
        LogPetalPay.info(TAG, "refreshTempToken start.", false);
        if (StringUtil.isEmpty(req.getAccessToken(), true)) {
            RegisterQueryResponse resp = new RegisterQueryResponse();
            resp.setResultCode("-96");
            resp.setDisplayMsg(mContext.getResources().getString(R.string.petalpay_common_system_error));
            LogPetalPay.info(TAG, "refreshTempToken end. accessToken is empty", false);
            DevOpsBiUtil.reportFail(
                    "Wallet_PetalPay_013", "Wallet_PetalPay_013005",
                    resp.getResultCode(), "accessToken is empty");
            return resp;
        }

        String requestUrl = RestClientUtil.getServerAddress(
                VerifyAccountCmdConstant.GEN_TEMP_TOKEN_CMD, "VISITOR");
        HttpRestClientRequest restClientReq = new HttpRestClientRequest(req, mContext, requestUrl);
        restClientReq.setAutoRetryEnable(true);
        restClientReq.setModuleName("VISITOR");
        restClientReq.setUseHwAccessToken(true);

        RegisterQueryResponse response =
                restClientReq.doRestClientRequest(RegisterQueryResponse.class);
        if (response != null && response.getResultExtend() != null
                && !StringUtil.isEmpty(response.getResultExtend().getServiceFlag(), true)) {
            // refresh function control status
            LogPetalPay.info(TAG, "refreshTempToken. refreshControlDataByVersion",
                    false);
            FunctionControlManager.getInstance(mContext).refreshControlDataByVersion(
                    response.getResultExtend().getServiceFlag());
        }
        LogPetalPay.info(TAG, "refreshTempToken end.", false);
        return response;
    }

    @Override
    public TrustTokenResponse trustLoginToken(TrustTokenRequest req) {
        LogPetalPay.info(TAG, "trustLoginToken start.", false);
        FunctionControlManager functionControlManager = FunctionControlManager.getInstance(mContext);
        FunctionControlBean controlBean =
                functionControlManager.queryControl("LOGIN");
        TrustTokenResponse response;
        // Same "LOGIN" control gate as getAccountToken, answering "-168" with the control's
        // message without sending.
        if (TextUtils.equals(controlBean.getVal(), "1")) {
            response = new TrustTokenResponse();
            response.setResultCode("-168");
            response.setDisplayMsg(controlBean.getMsg());
            LogPetalPay.info(TAG,
                    "trustLoginToken end. code=" + response.getResultCode(),
                    false);
        } else {
            String getAccountUrl = RestClientUtil.getServerAddress(VerifyAccountCmdConstant.
                    TRUSTED_TOKEN_CMD, "VISITOR");
            HttpRestClientRequest restClientReq = new HttpRestClientRequest(req, mContext,
                    getAccountUrl);
            // Auto retry is on here, and no session key or access-token flag is set, since the
            // request carries its own signature fields.
            restClientReq.setAutoRetryEnable(true);
            restClientReq.setModuleName("VISITOR");

            response = restClientReq.doRestClientRequest(TrustTokenResponse.class);
            LogPetalPay.info(TAG, "trustLoginToken end.", false);
        }
        return response;
    }
}
