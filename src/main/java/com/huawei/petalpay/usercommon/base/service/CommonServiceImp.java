/*
 * Sends PetalPay user-service calls through HttpRestClientRequest: SMS verification codes for the
 * logged-in, registration and safe-mobile-change flows, a client parameter list query, and the
 * safe-mobile update. Each method resolves a server address from an endpoint path and a module
 * key, wraps the caller's request with the stored Context, sets a session key, app signing or a
 * temporary token as its flow needs, then returns the parsed response. The three SMS methods turn
 * a repeat-send reply that carries a receipt number into result code "000000". Only the
 * registration method encrypts the mobile number before sending.
 */
package com.huawei.petalpay.usercommon.base.service;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.otp.request.GetSMSCodeRequest;
import com.huawei.petalpay.usercommon.base.otp.request.UpdateSafeMobileRequest;
import com.huawei.petalpay.usercommon.base.otp.response.GetSMSCodeResponse;
import com.huawei.petalpay.usercommon.base.otp.response.UpdateSafeMobileResponse;
import com.huawei.petalpay.usercommon.base.service.http.request.QueryCommonParamsRequest;
import com.huawei.petalpay.usercommon.base.service.http.response.QueryCommonParamsResponse;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;

/**
 * Common service implements
 */
public class CommonServiceImp implements CommonService {
    /**
     * Endpoint path used by updateSafeMobile.
     */
    private static final String PETALPAU_CUST_UPDATE_NEW_MOBILE = "/cust/api/cust/v1/customer/safe-mobile/update";

    private static final String TAG = "CommonUserInfoServiceImp";

    /**
     * Used to build every request, to reach PetalPayAccountManager and to load the system-error
     * string.
     */
    private final Context mContext;

    /**
     * Shared by getSMSCodeCustService and getUpdateSafeSMSCodeCustService; the two differ only in
     * how they set the session key and app signing.
     */
    private static final String PETALPAY_CUST_SMS_CODE_CMD = "/cust/api/cust/v1/verify/sms-code/send";

    private static final String PETALPAY_REGISTER_SMS_CODE_CMD = "/register/api/v1/login/sms-code/send";

    private static final String PETAL_QUERY_PARAM_LIST_CLIENT_CMD = "/client-config/api/user/v2/paras/list";

    /**
     * Constructor
     * 
     * @param context Context
     */
    public CommonServiceImp(Context context) {
        mContext = context;
    }

    /**
     * CustService GetSMSCode
     * 
     * @param req SMSCode request param
     * @param authSessionKey token data
     * @return GetSMSCodeResponse  response body
     */
    @Override
    public GetSMSCodeResponse getSMSCodeCustService(GetSMSCodeRequest req, String authSessionKey) {
        LogPetalPay.info(TAG, "getSMSCodeCustService start.", false);
        // The address is resolved under the "PETALPAY" key, the same key later set as the module
        // name.
        String url = RestClientUtil.getServerAddress(PETALPAY_CUST_SMS_CODE_CMD,
                "PETALPAY");
        HttpRestClientRequest httpRequest = new HttpRestClientRequest(req, mContext, url);
        httpRequest.setModuleName("PETALPAY");
        // An empty or null key is skipped, so the request goes out without a session key instead
        // of with a blank one.
        if (!TextUtils.isEmpty(authSessionKey)) {
            httpRequest.setAuthSessionKey(authSessionKey);
        }

        GetSMSCodeResponse getSMSCodeResponse = httpRequest.doRestClientRequest(GetSMSCodeResponse.class);
        // The rewrite needs a non-empty receipt number; a repeat reply without one keeps its
        // original result code and reaches the caller unchanged.
        if (BaseResponse.isRepeatSendSmsCode(getSMSCodeResponse)
                && !TextUtils.isEmpty(getSMSCodeResponse.getReceiptNo())) {
            // 重复发送验证码时，返回码转换成000000继续流程
            getSMSCodeResponse.setResultCode("000000");
            LogPetalPay.info(TAG, "getSMSCodeCustService repeat and replace with success");
        }
        // A null result from the HTTP layer becomes a system-error response, so this method never
        // returns null to its caller.
        if (null == getSMSCodeResponse) {
            getSMSCodeResponse = BaseResponse.initWithSystemError(new GetSMSCodeResponse());
        }
        LogPetalPay.info(TAG, "getSMSCodeCustService end.", false);
        return getSMSCodeResponse;
    }

    /**
     * Registered service to obtain SM code parameters
     * 
     * @param req SMSCode request param
     * @return GetSMSCodeResponse  response body
     */
    @Override
    public GetSMSCodeResponse getSMSCodeRegisterService(GetSMSCodeRequest req) {
        LogPetalPay.info(TAG, "getSMSCodeRegisterService start.", false);
        // Registration runs before login, so this call uses the "VISITOR" address and module with
        // a temporary token instead of a logged-in session.
        String url = RestClientUtil.getServerAddress(PETALPAY_REGISTER_SMS_CODE_CMD, "VISITOR");
        HttpRestClientRequest httpRequest = new HttpRestClientRequest(req, mContext, url);
        PetalPayAccountManager instance = PetalPayAccountManager.getInstance(mContext);
        // Get a temporary TOKEN
        String authorizeTempToken = instance.getTempTokenForRegister();
        // With no mobile number, the encryption block is skipped and the request is sent with only
        // the temporary token and no session key.
        if (!StringUtil.isEmpty(req.getMobileNo(), true)) {
            GetSecurityRanCodeTask getRandomTask = new GetSecurityRanCodeTask();
            // gen xor session key，Xorkey[0]: sm4Key
            String[] xorSessionKeys = getRandomTask.getXorSessionKeys(mContext, SmCryptoUtil.genSessionKeyForSm4());
            // Sm4 use sessionKey to encrypt mobileNo
            String encryptMobileNo = SmCryptoUtil.encryptWithSm4(xorSessionKeys[0], req.getMobileNo());
            // If the authorization public key is locally empty, the server is called to obtain it
            String authorizePublicKey = PetalPayAccountManager.getInstance(mContext).getAuthorizePublicKey();
            // No stored authorization key: fetch one with a genTranskey call before encrypting the
            // session key.
            if (StringUtil.isEmpty(authorizePublicKey, true)) {
                LogPetalPay.error(TAG, "getSMSCodeRegisterService --> authorizePublicKey null.",
                        false);
                CommonPwdServiceImp pwdService = new CommonPwdServiceImp(mContext);
                GenTransKeyResp genTransKeyResp = pwdService.genTranskey(new GenTransKeyReq());
                // Either a non-"000000" result or an empty public key stops the flow here, before
                // any SMS request is sent and before req is changed.
                if (!TextUtils.equals(genTransKeyResp.getResultCode(), "000000")
                        || StringUtil.isEmpty(genTransKeyResp.getPublicKey(), true)) {
                    LogPetalPay.warn(TAG, "GenTransKey response failed or publicKey is empty",
                            false);
                    GetSMSCodeResponse response = new GetSMSCodeResponse();
                    // "-90" with the localized system-error text is the failure reply built here,
                    // instead of a network response.
                    response.setResultCode("-90");
                    response.setResultDesc(mContext.getResources()
                            .getString(R.string.petalpay_error_system_error));
                    return response;
                }
                // The fetched key is used for this call only; the shown code does not write it
                // back to PetalPayAccountManager.
                authorizePublicKey = genTransKeyResp.getPublicKey();
            }
            // Sm2 authorized public key encrypts xorSessionKeys[1]
            String encryptSessionKey = SmCryptoUtil.encryptWithSm2(authorizePublicKey, xorSessionKeys[1]);
            // The mobile number in req is replaced with the SM4 ciphertext, so the caller's
            // request object no longer holds the plain number after this call.
            req.setMobileNo(encryptMobileNo);
            // The HTTP request is rebuilt from req after the number is replaced, and it carries
            // the SM2-encrypted session key, which the server needs to recover the SM4 key.
            httpRequest = new HttpRestClientRequest(req, mContext, url);
            httpRequest.setAuthSessionKey(encryptSessionKey);
        }
        // The temporary token and "VISITOR" module apply on both paths, whether or not the request
        // was rebuilt above.
        httpRequest.setAuthorizeTempToken(authorizeTempToken);
        httpRequest.setModuleName("VISITOR");
        GetSMSCodeResponse getSMSCodeResponse = httpRequest.doRestClientRequest(GetSMSCodeResponse.class);
        if (BaseResponse.isRepeatSendSmsCode(getSMSCodeResponse)
                && !TextUtils.isEmpty(getSMSCodeResponse.getReceiptNo())) {
            // A repeat send with a receipt number is treated as success here too, so the
            // registration flow can go on with that receipt.
            getSMSCodeResponse.setResultCode("000000");
            LogPetalPay.info(TAG, "getSMSCodeRegisterService repeat and replace with success");
        }
        LogPetalPay.info(TAG, "getSMSCodeRegisterService end.", false);
        return getSMSCodeResponse;
    }

    /**
     * UpdateSafeSMSCodeCustService
     * 
     * @param req SMSCode request param
     * @param authSessionKey token data
     * @return GetSMSCodeResponse  response body
     */
    @Override
    public GetSMSCodeResponse getUpdateSafeSMSCodeCustService(GetSMSCodeRequest req, String authSessionKey) {
        LogPetalPay.info(TAG, "getUpdateSafeSMSCodeCustService start.", false);
        String url = RestClientUtil.getServerAddress(PETALPAY_CUST_SMS_CODE_CMD,
                "PETALPAY");
        HttpRestClientRequest httpRequest = new HttpRestClientRequest(req, mContext, url);
        httpRequest.setModuleName("PETALPAY");

        // Unlike getSMSCodeCustService, the key is set even when empty, and app signing is turned
        // on for this safe-mobile-change flow.
        httpRequest.setAuthSessionKey(authSessionKey);
        httpRequest.setNeedAppSign(true);

        GetSMSCodeResponse getSMSCodeResponse = httpRequest.doRestClientRequest(GetSMSCodeResponse.class);
        if (BaseResponse.isRepeatSendSmsCode(getSMSCodeResponse)
                && !TextUtils.isEmpty(getSMSCodeResponse.getReceiptNo())) {
            // A repeat send with a receipt number is reported as success.
            getSMSCodeResponse.setResultCode("000000");
            LogPetalPay.info(TAG, "getUpdateSafeSMSCodeCustService repeat and replace with success");

        }
        LogPetalPay.info(TAG, "getUpdateSafeSMSCodeCustService end.", false);
        return getSMSCodeResponse;
    }

    /**
     * QueryCommonParamsInfo
     * 
     * @param req parmars ID request info
     * @return QueryCommonParamsResponse
     */
    @Override
    public QueryCommonParamsResponse queryCommonParamsInfo(QueryCommonParamsRequest req) {
        LogPetalPay.info(TAG, "queryCommonParamsInfo start.", false);
        // The address is resolved under "PETALPAY" while the module name is "PARAM_CONFIG"; the
        // two keys are set separately.
        String url = RestClientUtil.getServerAddress(PETAL_QUERY_PARAM_LIST_CLIENT_CMD,
                "PETALPAY");
        HttpRestClientRequest httpRequest = new HttpRestClientRequest(req, mContext, url);
        httpRequest.setModuleName("PARAM_CONFIG");
        // The response is returned as the HTTP layer gives it, with no null fallback and no
        // result-code rewrite.
        QueryCommonParamsResponse queryCommonParamsResponse = httpRequest.doRestClientRequest
                (QueryCommonParamsResponse.class);
        LogPetalPay.info(TAG, "queryCommonParamsInfo end.", false);
        return queryCommonParamsResponse;
    }

    /**
     * Update safe mobile
     *
     * @param req updateSafeMobileRequest
     * @param authSessionKey authSessionKey
     * @return UpdateSafeMobileResponse
     */
    @Override
    public UpdateSafeMobileResponse updateSafeMobile(UpdateSafeMobileRequest req, String authSessionKey) {
        LogPetalPay.info(TAG, "updateSafeMobile start.", false);
        String url = RestClientUtil.getServerAddress(PETALPAU_CUST_UPDATE_NEW_MOBILE,
                "PETALPAY");
        HttpRestClientRequest httpRequest = new HttpRestClientRequest(req, mContext, url);
        httpRequest.setAuthSessionKey(authSessionKey);
        // App signing is turned on together with the caller's session key, the same settings as
        // getUpdateSafeSMSCodeCustService.
        httpRequest.setNeedAppSign(true);
        httpRequest.setModuleName("PETALPAY");
       
        UpdateSafeMobileResponse getSMSCodeResponse = httpRequest.doRestClientRequest(UpdateSafeMobileResponse.class);
        LogPetalPay.info(TAG, "updateSafeMobile end.", false);
        return getSMSCodeResponse;
    }

}
