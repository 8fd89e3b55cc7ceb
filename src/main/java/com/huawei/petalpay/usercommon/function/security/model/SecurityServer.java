/*
 * Sends the wallet's security requests to the server and returns the parsed responses. These cover
 * app-info decoding, password security info, biometric enable/disable/update, random codes, face
 * liveness checks and real-name checks. Each request method resolves an endpoint path with a
 * module name through RestClientUtil.getServerAddress and wraps the request body in an
 * HttpRestClientRequest built with the stored Context. It then sets the module name and, per
 * endpoint, app signing, a session key, a Huawei access token or a temp token. The call returns
 * the response object directly, so the caller waits for it. startOpenBiometrics builds on
 * setBiometrics, turning its response into a callback, BI reports and a print-type report.
 */
package com.huawei.petalpay.usercommon.function.security.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.FingerPrintManagerWrapper;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;
import com.huawei.petalpay.usercommon.function.facelive.service.request.CheckAliveRequest;
import com.huawei.petalpay.usercommon.function.facelive.service.request.RealNameInfoRequest;
import com.huawei.petalpay.usercommon.function.facelive.service.request.RegisterCheckAliveRequest;
import com.huawei.petalpay.usercommon.function.facelive.service.request.RiskAliveVerifyRequest;
import com.huawei.petalpay.usercommon.function.facelive.service.response.RealNameInfoResponse;
import com.huawei.petalpay.usercommon.function.facelive.service.response.RegisterVerifyTransResponse;
import com.huawei.petalpay.usercommon.function.facelive.service.response.RiskAliveVerifyResponse;
import com.huawei.petalpay.usercommon.function.facelive.service.response.VerifyTransResponse;
import com.huawei.petalpay.usercommon.function.security.listener.BiometricsCallBack;
import com.huawei.petalpay.usercommon.function.security.model.request.BiometricsCloseRequest;
import com.huawei.petalpay.usercommon.function.security.model.request.BiometricsSetRequest;
import com.huawei.petalpay.usercommon.function.security.model.request.BiometricsUpdateRequest;
import com.huawei.petalpay.usercommon.function.security.model.request.DecodeRequest;
import com.huawei.petalpay.usercommon.function.security.model.request.QuerySecurityInfoRequest;
import com.huawei.petalpay.usercommon.function.security.model.request.SecurityRandomCodeReq;
import com.huawei.petalpay.usercommon.function.security.model.request.VerifySecurityRequest;
import com.huawei.petalpay.usercommon.function.security.model.response.BaseSecurityResponse;
import com.huawei.petalpay.usercommon.function.security.model.response.DecodeResponse;
import com.huawei.petalpay.usercommon.function.security.model.response.QuerySecurityInfoResponse;
import com.huawei.petalpay.usercommon.function.security.model.response.SecurityRandomCodeResp;
import com.huawei.petalpay.usercommon.function.security.model.response.VerifySecurityResponse;

/**
 * SecurityServer
 * Sends the security-related requests (biometrics, password security info, face verification) to the server.
 */
public class SecurityServer {

    /**
     * Log tag shared by every start/end entry below; the third argument false is passed on all of
     * those calls, but not on the result-code log in startOpenBiometrics.
     */
    private static final String TAG = "SecurityServer";
    /**
     * Endpoint paths. Paths under /register are resolved with the VISITOR module, and those under
     * /cust with PETALPAY, except the allow-not-register path, which is resolved with PETALPAY but
     * tagged PARAM_CONFIG.
     */
    private static final String SECURITY_RANDOM_CODE = "/register/api/v1/appinfo/random-code/gen";
    private static final String SECURITY_INFO_QUERY = "/cust/api/cust/v1/payment/pwd/security/info";
    private static final String REGISTER_SECURITY_INFO_QUERY = "/register/api/v1/payment/pwd/security/info";
    private static final String SECURITY_OPEN_BIO = "/cust/api/cust/v1/payment/bio-signature/enable";
    private static final String SECURITY_CLOSE_BIO = "/cust/api/cust/v1/payment/bio-signature/disable";
    private static final String SECURITY_UPDATE_CERT = "/cust/api/cust/v1/payment/cer/update";
    private static final String SECURITY_UPDATE_FP = "/cust/api/cust/v1/payment/id-list/update";
    private static final String SECURITY_INFO_VERIFY = "/cust/api/cust/v1/payment/pwd/to-verify";
    private static final String RISK_ALIVE_VERIFY = "/cust/api/cust/v1/payment/risk/face/verify";
    private static final String ALIVE_VERIFY = "/cust/api/cust/v1/payment/alive/verify";
    private static final String ALIVE_VERIFY_ALLOW_NOT_REGISTER = "/cust/api/user/v1/bind/risk/common/alive/verify";
    private static final String RISK_ALIVE_VERIFY_REGISTER = "/register/api/v1/login/alive/verify";
    private static final String REAL_NAME_VERIFY = "/cust/api/cust/v1/payment/realname/verify";
    private static final String DECODE_APPINFO_CUST = "/cust/api/cust/v1/appinfo/decode";
    private static final String DECODE_APPINFO_REGISTER = "/register/api/v1/appinfo/decode";
    private static final String WALLET_ALIVE_VERIFY = "/cust/api/cust/v1/wallet/alive/verify";

    /**
     * Set once by the constructor and used for every request built here. verifyRealName also reads
     * its resources for the fallback error text.
     */
    private Context mContext;

    public SecurityServer(Context context) {
        mContext = context;
    }


    /**
     * decodeAppInfo
     *
     * @param decodeApp decodeApp
     * @param token     token
     * @return DecodeResponse
     */
    public DecodeResponse decodeAppInfo(DecodeRequest decodeApp, String token) {
        // Visitor-side decode. It differs from decodeAppInfoCust in the path, the VISITOR module
        // and the Huawei access token flag.
        LogPetalPay.info(TAG, "decodeAppInfo start", false);
        String decodeAppUrl = RestClientUtil.getServerAddress(DECODE_APPINFO_REGISTER,
                "VISITOR");
        HttpRestClientRequest decodeRest = new HttpRestClientRequest(decodeApp, mContext, decodeAppUrl);
        decodeRest.setModuleName("VISITOR");
        // decodeAppInfo is the only method here that turns on the Huawei access token; the token
        // argument is still passed as the session key.
        decodeRest.setUseHwAccessToken(true);
        decodeRest.setAuthSessionKey(token);

        // The response is returned as doRestClientRequest gives it, with no null fallback, so
        // callers must handle a null result themselves.
        DecodeResponse decodeResp = decodeRest.doRestClientRequest(DecodeResponse.class);
        LogPetalPay.info(TAG, "decodeAppInfo end", false);
        return decodeResp;
    }

    /**
     * decodeAppInfoCust
     *
     * @param decodeApp decodeApp
     * @param token     token
     * @return DecodeResponse
     */
    public DecodeResponse decodeAppInfoCust(DecodeRequest decodeApp, String token) {
        LogPetalPay.info(TAG, "decodeAppInfoCust start", false);
        // Customer-side decode. Same body and session key as decodeAppInfo, but under PETALPAY and
        // without the Huawei access token or app signing.
        String decodeAppUrl = RestClientUtil.getServerAddress(DECODE_APPINFO_CUST,
                "PETALPAY");
        HttpRestClientRequest decodeRest = new HttpRestClientRequest(decodeApp, mContext, decodeAppUrl);
        decodeRest.setModuleName("PETALPAY");
        decodeRest.setAuthSessionKey(token);

        DecodeResponse decodeResp = decodeRest.doRestClientRequest(DecodeResponse.class);
        LogPetalPay.info(TAG, "decodeAppInfoCust end", false);
        return decodeResp;
    }

    /**
     * querySecurityInfo
     *
     * @param isVisitor        true to query through the register (visitor) address
     * @param querySecurityReq querySecurityReq
     * @return QuerySecurityInfoResponse
     */
    public QuerySecurityInfoResponse querySecurityInfo(boolean isVisitor, QuerySecurityInfoRequest querySecurityReq) {
        LogPetalPay.info(TAG, "querySecurityInfo start", false);

        // Starts empty, but both branches below replace it, so the request always gets a resolved
        // address.
        String querySecurityInfo = "";
        // isVisitor picks both the path and the module used to resolve it: true means
        // REGISTER_SECURITY_INFO_QUERY with VISITOR, false means SECURITY_INFO_QUERY with
        // PETALPAY.
        if (isVisitor) {
            querySecurityInfo = RestClientUtil.getServerAddress(REGISTER_SECURITY_INFO_QUERY,
                    "VISITOR");
        } else {
            querySecurityInfo = RestClientUtil.getServerAddress(SECURITY_INFO_QUERY, "PETALPAY");
        }

        HttpRestClientRequest querySecurityRest = new HttpRestClientRequest(querySecurityReq, mContext, querySecurityInfo);
        // A module name is set only on the PETALPAY branch. The visitor request keeps whatever
        // module HttpRestClientRequest uses when none is set.
        if (!isVisitor) {
            querySecurityRest.setModuleName("PETALPAY");
        }
        // No session key and no app signing are set for this query in either branch.
        QuerySecurityInfoResponse querySecurityResp = querySecurityRest.
                doRestClientRequest(QuerySecurityInfoResponse.class);
        LogPetalPay.info(TAG, "querySecurityInfo end", false);
        return querySecurityResp;
    }

    /**
     * setBiometrics
     *
     * @param biometricsSetRequest biometricsSetRequest
     * @return BaseSecurityResponse
     */
    public BaseSecurityResponse setBiometrics(BiometricsSetRequest biometricsSetRequest) {
        LogPetalPay.info(TAG, "setBiometrics start", false);
        // Despite its name, decodeAppUrl holds the bio-signature enable address here.
        String decodeAppUrl = RestClientUtil.getServerAddress(SECURITY_OPEN_BIO, "PETALPAY");
        HttpRestClientRequest decodeRest = new HttpRestClientRequest(biometricsSetRequest, mContext, decodeAppUrl);
        // Enabling biometrics is app-signed but carries no session key. The server response is the
        // only result; this method has no callback or BI report of its own.
        decodeRest.setNeedAppSign(true);
        decodeRest.setModuleName("PETALPAY");
        BaseSecurityResponse openBiometricsResponse = decodeRest.doRestClientRequest(BaseSecurityResponse.class);
        LogPetalPay.info(TAG, "setBiometrics end", false);
        return openBiometricsResponse;
    }

    /**
     * closeBiometrics
     *
     * @param biometricsSetRequest biometricsSetRequest
     * @return BaseSecurityResponse
     */
    public BaseSecurityResponse closeBiometrics(BiometricsCloseRequest biometricsSetRequest) {
        LogPetalPay.info(TAG, "closeBiometrics start", false);
        // Same setup as setBiometrics (PETALPAY module, app signing, no session key), pointed at
        // the disable path.
        String closeBioStr = RestClientUtil.getServerAddress(SECURITY_CLOSE_BIO, "PETALPAY");
        HttpRestClientRequest closeBioStrRest = new HttpRestClientRequest(biometricsSetRequest, mContext, closeBioStr);
        closeBioStrRest.setNeedAppSign(true);
        closeBioStrRest.setModuleName("PETALPAY");
        BaseSecurityResponse closeBiometricsResponse = closeBioStrRest.doRestClientRequest(BaseSecurityResponse.class);
        LogPetalPay.info(TAG, "closeBiometrics end", false);
        return closeBiometricsResponse;
    }

    /**
     * updateBiometrics
     * updates the biometric ID list
     *
     * @param biometricsSetRequest biometricsSetRequest
     * @return BaseSecurityResponse
     */
    public BaseSecurityResponse updateBiometrics(BiometricsUpdateRequest biometricsSetRequest) {
        LogPetalPay.info(TAG, "updateBiometrics start", false);
        // Posts to the id-list update path. Like enable and disable, it is app-signed under
        // PETALPAY without a session key.
        String closeBioStr = RestClientUtil.getServerAddress(SECURITY_UPDATE_FP, "PETALPAY");
        HttpRestClientRequest closeBioStrRest = new HttpRestClientRequest(biometricsSetRequest,
                mContext, closeBioStr);
        closeBioStrRest.setNeedAppSign(true);
        closeBioStrRest.setModuleName("PETALPAY");
        BaseSecurityResponse updateBiometricsResponse = closeBioStrRest.doRestClientRequest(BaseSecurityResponse.class);
        LogPetalPay.info(TAG, "updateBiometrics end", false);
        return updateBiometricsResponse;
    }


    /**
     * getSecurityRandomCode
     *
     * @param securityRandomCodeReq securityRandomCodeReq
     * @return SecurityRandomCodeResp
     */
    public SecurityRandomCodeResp getSecurityRandomCode(SecurityRandomCodeReq securityRandomCodeReq) {
        LogPetalPay.info(TAG, "getSecurityRandomCode start", false);
        // Random code generation is a visitor call, with neither app signing nor a session key.
        String randomCodeUrl = RestClientUtil.getServerAddress(SECURITY_RANDOM_CODE, "VISITOR");
        HttpRestClientRequest randomCodeRest = new HttpRestClientRequest(securityRandomCodeReq, mContext, randomCodeUrl);
        randomCodeRest.setModuleName("VISITOR");
        SecurityRandomCodeResp securityRandomCodeResp = randomCodeRest.doRestClientRequest(SecurityRandomCodeResp.class);
        LogPetalPay.info(TAG, "getSecurityRandomCode end", false);
        return securityRandomCodeResp;
    }

    /**
     * startOpenBiometrics
     *
     * @param context              context
     * @param biometricsSetRequest biometricsSetRequest
     * @param openBiometricsCallback openBiometricsCallback
     */
    public void startOpenBiometrics(Context context, BiometricsSetRequest biometricsSetRequest,
                                        BiometricsCallBack.OpenBiometricsCallback openBiometricsCallback) {
        // Runs the enable request on the caller's thread before any result handling, so this
        // method blocks until setBiometrics returns.
        BaseResponse openBiometricsResponse = setBiometrics(biometricsSetRequest);
        QuerySecurityInfoResponse querySecurityResp;
        String resultCode;
        // Default failure text from resources. It is kept only when the response is null; a
        // non-null response replaces it with its display message, even when the call succeeds.
        String fail = context.getString(R.string.petalpay_payment_setting_fail);
        // Maps the response to a code. Non-null: code and message come from the server. Null: code
        // becomes -99 and the resource text stays.
        if (null != openBiometricsResponse) {
            resultCode = openBiometricsResponse.getResultCode();
            fail = openBiometricsResponse.getDisplayMsg();
        } else {
            // Only the local resultCode feeds the code below; querySecurityResp is not read after
            // this block.
            querySecurityResp = new QuerySecurityInfoResponse();
            querySecurityResp.setResultCode("-99");
            resultCode = "-99";
        }
        LogPetalPay.info(TAG, "openBiometric returnCode is " + resultCode);
        // "000000" is the success code. Worked case: a response with code 000000 calls
        // onBiometricsOpenSuccess and reportSuccess. A null response gives -99, which calls
        // onBiometricsOpenFail("-99", resource text) and reportFail with the same pair.
        if (TextUtils.equals(resultCode, "000000")) {
            // The callback is optional in both branches. A null callback skips only the
            // notification; BI reporting still runs.
            if (openBiometricsCallback != null) {
                openBiometricsCallback.onBiometricsOpenSuccess();
            }
            // Success and failure are reported under the same two BI identifiers, so they can be
            // paired.
            DevOpsBiUtil.reportSuccess("Wallet_PetalPay_020",
                    "Wallet_PetalPay_020008", true);
        } else {
            if (openBiometricsCallback != null) {
                openBiometricsCallback.onBiometricsOpenFail(resultCode, fail);
            }
            DevOpsBiUtil.reportFail("Wallet_PetalPay_020",
                    "Wallet_PetalPay_020008", resultCode, fail);
        }
        // Runs after either branch with the final code and a success flag computed by the same
        // "000000" test. This report is sent even when no callback was given.
        FingerPrintManagerWrapper.onReportForPrintType(resultCode, TextUtils.equals(resultCode, "000000"));
    }


    /**
     * verifySecurityInfo
     *
     * @param token               token
     * @param securityInfoRequest securityInfoRequest
     * @return VerifySecurityResponse
     */
    public VerifySecurityResponse verifySecurityInfo(String token, VerifySecurityRequest securityInfoRequest) {
        LogPetalPay.info(TAG, "verifySecurityInfo start", false);
        // Password verification is both app-signed and bound to the caller's session token under
        // PETALPAY.
        String decodeAppUrl = RestClientUtil.getServerAddress(SECURITY_INFO_VERIFY, "PETALPAY");
        HttpRestClientRequest decodeRest = new HttpRestClientRequest(securityInfoRequest, mContext, decodeAppUrl);
        decodeRest.setNeedAppSign(true);
        decodeRest.setAuthSessionKey(token);
        decodeRest.setModuleName("PETALPAY");
        VerifySecurityResponse decodeResp = decodeRest.doRestClientRequest(VerifySecurityResponse.class);
        LogPetalPay.info(TAG, "verifySecurityInfo end", false);
        return decodeResp;
    }

    /**
     * verifyAliveFaceRisk
     *
     * @param aliveVerifyRequest aliveVerifyRequest
     * @param token              token
     * @return RiskAliveVerifyResponse
     */
    public RiskAliveVerifyResponse verifyAliveFaceRisk(RiskAliveVerifyRequest aliveVerifyRequest, String token) {
        LogPetalPay.info(TAG, "verifyAliveFaceRisk start", false);
        // Risk face check: PETALPAY path and module, session token and app signing. The response
        // comes back as RiskAliveVerifyResponse rather than VerifyTransResponse.
        String decodeAppUrl = RestClientUtil.getServerAddress(RISK_ALIVE_VERIFY, "PETALPAY");

        HttpRestClientRequest aliveVerifyRest = new HttpRestClientRequest(aliveVerifyRequest, mContext, decodeAppUrl);
        aliveVerifyRest.setModuleName("PETALPAY");
        aliveVerifyRest.setAuthSessionKey(token);

        aliveVerifyRest.setNeedAppSign(true);
        RiskAliveVerifyResponse aliveVerifyResponse = aliveVerifyRest.doRestClientRequest(RiskAliveVerifyResponse.class);
        LogPetalPay.info(TAG, "verifyAliveFaceRisk end", false);
        return aliveVerifyResponse;
    }

    /**
     * verifyAliveFace
     *
     * @param aliveVerifyRequest aliveVerifyRequest
     * @param token              token
     * @return VerifyTransResponse
     */
    public VerifyTransResponse verifyAliveFace(CheckAliveRequest aliveVerifyRequest, String token) {
        LogPetalPay.info(TAG, "verifyAliveFace start", false);
        // Same setup as verifyAliveFaceRisk (module, session key, signing), but with the plain
        // alive-verify path and a CheckAliveRequest body.
        String faceVerifyUrl = RestClientUtil.getServerAddress(ALIVE_VERIFY, "PETALPAY");
        HttpRestClientRequest faceVerifyRequest = new HttpRestClientRequest(aliveVerifyRequest, mContext, faceVerifyUrl);
        faceVerifyRequest.setModuleName("PETALPAY");
        faceVerifyRequest.setAuthSessionKey(token);
        faceVerifyRequest.setNeedAppSign(true);
        VerifyTransResponse verifyTransResponse = faceVerifyRequest.doRestClientRequest(VerifyTransResponse.class);
        LogPetalPay.info(TAG, "verifyAliveFace end", false);
        return verifyTransResponse;
    }

    /**
     * verifyAliveFaceAllowNotRegister
     *
     * @param aliveVerifyRequest aliveVerifyRequest
     * @param token              token
     * @return VerifyTransResponse
     */
    public VerifyTransResponse verifyAliveFaceAllowNotRegister(CheckAliveRequest aliveVerifyRequest, String token) {
        LogPetalPay.info(TAG, "verifyAliveFaceAllowNotRegister start", false);
        // The address is resolved with the PETALPAY module, but the request is tagged
        // PARAM_CONFIG. It is still signed and carries the session token.
        String faceVerifyUrl = RestClientUtil.getServerAddress(ALIVE_VERIFY_ALLOW_NOT_REGISTER,
                "PETALPAY");
        HttpRestClientRequest faceVerifyRequest = new HttpRestClientRequest(aliveVerifyRequest, mContext, faceVerifyUrl);
        faceVerifyRequest.setModuleName("PARAM_CONFIG");
        faceVerifyRequest.setAuthSessionKey(token);
        faceVerifyRequest.setNeedAppSign(true);
        VerifyTransResponse verifyTransResponse = faceVerifyRequest.doRestClientRequest(VerifyTransResponse.class);
        LogPetalPay.info(TAG, "verifyAliveFaceAllowNotRegister end", false);
        return verifyTransResponse;
    }

    /**
     * verifyAliveFaceForRegister
     *
     * @param checkAliveRequest checkAliveRequest
     * @param token             token
     * @param tempToken         tempToken
     * @return RegisterVerifyTransResponse
     */
    public RegisterVerifyTransResponse verifyAliveFaceForRegister(RegisterCheckAliveRequest checkAliveRequest,
                                                              String token, String tempToken) {
        LogPetalPay.info(TAG, "verifyAliveFaceForRegister start", false);
        // Register-side liveness check under VISITOR, without app signing.
        String faceVerifyUrl = RestClientUtil.getServerAddress(RISK_ALIVE_VERIFY_REGISTER, "VISITOR");
        HttpRestClientRequest faceVerifyRequest = new HttpRestClientRequest(checkAliveRequest, mContext, faceVerifyUrl);
        faceVerifyRequest.setModuleName("VISITOR");
        faceVerifyRequest.setAuthSessionKey(token);
        // Besides the session key, this request carries the temporary authorization token. No
        // other method here sets one.
        faceVerifyRequest.setAuthorizeTempToken(tempToken);
        RegisterVerifyTransResponse registerAliveResp = faceVerifyRequest.doRestClientRequest(RegisterVerifyTransResponse.class);
        LogPetalPay.info(TAG, "verifyAliveFaceForRegister end", false);
        return registerAliveResp;
    }

    /**
     * verifyRealName
     *
     * @param realNameInfoRequest realNameInfoRequest
     * @param token               token
     * @return RealNameInfoResponse
     */
    public RealNameInfoResponse verifyRealName(RealNameInfoRequest realNameInfoRequest, String token) {
        LogPetalPay.info(TAG, "verifyRealName start", false);
        // The closeBioStr names are reused here for the real-name address and request.
        String closeBioStr = RestClientUtil.getServerAddress(REAL_NAME_VERIFY, "PETALPAY");
        HttpRestClientRequest closeBioStrRest = new HttpRestClientRequest(realNameInfoRequest,
                mContext, closeBioStr);
        closeBioStrRest.setModuleName("PETALPAY");
        closeBioStrRest.setAuthSessionKey(token);
        closeBioStrRest.setNeedAppSign(true);
        RealNameInfoResponse realNameResp = closeBioStrRest.doRestClientRequest(RealNameInfoResponse.class);
        // A null response is replaced with code -99 and the localized system-error text in
        // resultDesc, so this method never returns null, unlike the other request methods.
        if (realNameResp == null) {
            realNameResp = new RealNameInfoResponse();
            realNameResp.setResultCode("-99");
            realNameResp.setResultDesc(mContext.getResources().getString(R.string.petalpay_common_system_error));
        }
        LogPetalPay.info(TAG, "verifyRealName end", false);
        return realNameResp;
    }

    /**
     * verifyWalletAliveFace
     *
     * @param aliveVerifyRequest aliveVerifyRequest
     * @param token              token
     * @return VerifyTransResponse
     */
    public VerifyTransResponse verifyWalletAliveFace(CheckAliveRequest aliveVerifyRequest, String token) {
        LogPetalPay.info(TAG, "verifyWalletAliveFace start", false);
        // Wallet liveness check, built exactly like verifyAliveFace but sent to the wallet
        // alive-verify path. A null response is returned as is.
        String faceVerifyUrl = RestClientUtil.getServerAddress(WALLET_ALIVE_VERIFY, "PETALPAY");
        HttpRestClientRequest faceVerifyRequest = new HttpRestClientRequest(aliveVerifyRequest, mContext, faceVerifyUrl);
        faceVerifyRequest.setModuleName("PETALPAY");
        faceVerifyRequest.setAuthSessionKey(token);
        faceVerifyRequest.setNeedAppSign(true);
        VerifyTransResponse verifyTransResponse = faceVerifyRequest.doRestClientRequest(VerifyTransResponse.class);
        LogPetalPay.info(TAG, "verifyWalletAliveFace end", false);
        return verifyTransResponse;
    }


}
