/*
 * Sends account-registration requests to the server and returns each typed reply. Four request
 * methods follow one path. Each checks the REGISTER function-control switch, gets the
 * authorization public key through queryPublicKey and encrypts sensitive fields with an SM4
 * session key. That key is wrapped with SM2 under the public key, the module name and temporary
 * token are attached, and a synchronous call goes through HttpRestClientRequest. Failures before
 * the network call come back as a filled-in response object instead of an exception. The only
 * shared state is the Context passed to the constructor.
 */
package com.huawei.petalpay.userapp.function.register.http.service;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.register.http.request.FastRegisterRequest;
import com.huawei.petalpay.userapp.function.register.http.request.OneClickBindRegisterRequest;
import com.huawei.petalpay.userapp.function.register.http.request.PreRegisterRequest;
import com.huawei.petalpay.userapp.function.register.http.request.QueryOneClickBindRegisterResultRequest;
import com.huawei.petalpay.userapp.function.register.http.request.RegGuardianAuthRequest;
import com.huawei.petalpay.userapp.function.register.http.request.RegUpSubmitRequest;
import com.huawei.petalpay.userapp.function.register.http.request.UploadImageReq;
import com.huawei.petalpay.userapp.function.register.http.response.PreRegisterResponse;
import com.huawei.petalpay.userapp.function.register.http.response.QueryOneClickBindRegisterResultResponse;
import com.huawei.petalpay.userapp.function.register.http.response.RegGuardianAuthResponse;
import com.huawei.petalpay.userapp.function.register.http.response.RegUpSubmitResponse;
import com.huawei.petalpay.userapp.function.register.http.response.UploadImageRsp;
import com.huawei.petalpay.userapp.function.unionpay.http.response.BindUnionPayBankCardResponse;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.control.FunctionControlManager;
import com.huawei.petalpay.usercommon.base.control.bean.FunctionControlBean;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.model.RegisterUcsResp;
import com.huawei.petalpay.usercommon.base.util.UcsHelper;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;

/**
 * 账户注册相关接口
 *
 */
public class RegisterServiceImp implements IRegisterService {
    /**
     * 日志标签
     */
    private static final String TAG = "RegisterServiceImp";
    /**
     * 传递的环境信息
     */
    private Context context;

    /**
     * The context is used by every manager, helper and HTTP request this class creates.
     */
    public RegisterServiceImp(Context context) {
        this.context = context;
    }

    /**
     * 提交注册信息
     *
     * @param req req
     * @param tempToken tempToken
     * @return response
     */
    public RegUpSubmitResponse registerAccount(RegUpSubmitRequest req, String tempToken) {
        LogPetalPay.info(TAG, "registerAccount start.", false);
        FunctionControlBean functionControlBean = FunctionControlManager.getInstance(context)
                .queryControl("REGISTER");
        // A control value of "1" stops the call at once. The method returns result code -168 with
        // the control's own message as display text, and builds or sends no request.
        if (TextUtils.equals(functionControlBean.getVal(), "1")) {
            RegUpSubmitResponse rspMsg = new RegUpSubmitResponse();
            rspMsg.setResultCode("-168");
            rspMsg.setDisplayMsg(functionControlBean.getMsg());
            LogPetalPay.info(TAG, "registerAccount end.code=" + rspMsg.getResultCode(), false);
            return rspMsg;
        }

        String url = RestClientUtil
                .getServerAddress("/register/api/v1/login/register", "VISITOR");
        GetSecurityRanCodeTask getSecurityRanCodeTask = new GetSecurityRanCodeTask();
        // A fresh SM4 key is turned into a key array. Index 0 encrypts the request fields and
        // index 1 is wrapped with SM2 for the server, so the array must hold at least two entries.
        String[] sessionKeys = getSecurityRanCodeTask.getXorSessionKeys(context, SmCryptoUtil.genSessionKeyForSm4());
        // 敏感字段加密
        encryptRequestFields(req, sessionKeys);
        // 设置UCS参数
        fillUcsInfo(req, req.getAppPublicKey());
        RegUpSubmitResponse response = new RegUpSubmitResponse();
        // Fields are encrypted and UCS data filled in place before this lookup. If the lookup
        // fails, the caller's request already holds ciphertext, and the response, now carrying -90
        // and the system-error text, is returned unsent.
        String appAuthPubKey = queryPublicKey(response);
        if (StringUtil.isEmpty(appAuthPubKey, true)) {
            return response;
        }
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(req, context, url);
        // The server gets key index 1 wrapped under the authorization public key, while the fields
        // were encrypted with index 0.
        httpRestClientRequest.setAuthSessionKey(SmCryptoUtil.encryptWithSm2(appAuthPubKey, sessionKeys[1]));
        httpRestClientRequest.setModuleName("VISITOR");
        // The caller supplies the temporary token here; preRegister instead reads it from
        // PetalPayAccountManager.
        httpRestClientRequest.setAuthorizeTempToken(tempToken);
        //调用云侧接口
        response = httpRestClientRequest.doRestClientRequest(RegUpSubmitResponse.class);
        LogPetalPay.info(TAG, "registerAccount end.", false);
        return response;
    }

    /**
     * Copies the UCS sign data, app UCS auth and access key that UcsHelper builds from the app
     * public key into the request body.
     */
    private void fillUcsInfo(RegUpSubmitRequest req, String appPublicKey) {
        RegisterUcsResp reqUcs = UcsHelper.getInstance().getRegisterUcsInfo(context, appPublicKey);
        req.setUcsSignData(reqUcs.getUcsSignData());
        req.setAppUcsAuth(reqUcs.getAppUcsAuth());
        req.setAccessKey(reqUcs.getAccessKey());
    }

    /**
     * Encrypts each sensitive field in place with SM4 under sessionKeys[0]. Any field that
     * StringUtil.isEmpty reports as empty is skipped and left as it was, so an empty value is
     * never turned into ciphertext. Example: a request with only mobile number and verify code set
     * ends with just those two replaced.
     */
    private void encryptRequestFields(RegUpSubmitRequest req, String[] sessionKeys) {
        if (!StringUtil.isEmpty(req.getMobileNo(), true)) {
            req.setMobileNo(SmCryptoUtil.encryptWithSm4(sessionKeys[0], req.getMobileNo()));
        }
        if (!StringUtil.isEmpty(req.getVerifyCode(), true)) {
            req.setVerifyCode(SmCryptoUtil.encryptWithSm4(sessionKeys[0], req.getVerifyCode()));
        }
        if (!StringUtil.isEmpty(req.getCtfCode(), true)) {
            req.setCtfCode(SmCryptoUtil.encryptWithSm4(sessionKeys[0], req.getCtfCode()));
        }
        if (!StringUtil.isEmpty(req.getRealName(), true)) {
            req.setRealName(SmCryptoUtil.encryptWithSm4(sessionKeys[0], req.getRealName()));
        }
        if (!StringUtil.isEmpty(req.getTransPwd(), true)) {
            req.setTransPwd(SmCryptoUtil.encryptWithSm4(sessionKeys[0], req.getTransPwd()));
        }
        if (!StringUtil.isEmpty(req.getAliveInfo(), true)) {
            req.setAliveInfo(SmCryptoUtil.encryptWithSm4(sessionKeys[0], req.getAliveInfo()));
        }
        if (!StringUtil.isEmpty(req.getStartTime(), true)) {
            req.setStartTime(SmCryptoUtil.encryptWithSm4(sessionKeys[0], req.getStartTime()));
        }
        if (!StringUtil.isEmpty(req.getExpireTime(), true)) {
            req.setExpireTime(SmCryptoUtil.encryptWithSm4(sessionKeys[0], req.getExpireTime()));
        }
        if(!StringUtil.isEmpty(req.getContactAddress(), true)) {
            req.setContactAddress(SmCryptoUtil.encryptWithSm4(sessionKeys[0],req.getContactAddress()));
        }
        // The wallet liveness holder may be absent. When it is present, only its aliveInfo string
        // is replaced and the holder object is kept.
        if (req.getWalletAliveInfo() != null) {
            String walletAliveInfo = req.getWalletAliveInfo().getAliveInfo();
            if (!StringUtil.isEmpty(walletAliveInfo, true)) {
                String encryptedWalletAliveInfo = SmCryptoUtil.encryptWithSm4(sessionKeys[0], walletAliveInfo);
                req.getWalletAliveInfo().setAliveInfo(encryptedWalletAliveInfo);
            }
        }
    }


    /**
     * 查询公钥
     *
     * @param respBase 返回值
     * @return 公钥值
     */
    public String queryPublicKey(BaseResponse respBase) {
        LogPetalPay.info(TAG, "Get or query public key.", false);
        // A non-empty key already held by PetalPayAccountManager is returned with no server call.
        String publicKey = PetalPayAccountManager.getInstance(context).getAuthorizePublicKey();
        if (!StringUtil.isEmpty(publicKey, true)) {
            return publicKey;
        }
        CommonPwdServiceImp commonPwdServiceImp = new CommonPwdServiceImp(context);
        GenTransKeyReq genTransKeyReq = new GenTransKeyReq();
        // Without a held key, a new transaction key is requested from the server through
        // CommonPwdServiceImp.
        GenTransKeyResp genTransKeyResp = commonPwdServiceImp.genTranskey(genTransKeyReq);

        // Both failure cases are handled the same way: a result code other than 000000, or a
        // success with an empty key. respBase gets -90 and the localized system-error text, and an
        // empty string is returned so callers can test for it.
        if (!TextUtils.equals(genTransKeyResp.getResultCode(), "000000")
                || StringUtil.isEmpty(genTransKeyResp.getPublicKey(), true)) {
            LogPetalPay.warn(TAG, "GenTransKey response failed or publicKey is empty", false);
            respBase.setResultCode("-90");
            respBase.setResultDesc(context.getResources().getString(R.string.petalpay_error_system_error));
            return "";
        }
        // The fetched key is only returned; this method does not store it back in
        // PetalPayAccountManager.
        return genTransKeyResp.getPublicKey();
    }

    /**
     * 预注册
     *
     * @param req req
     * @return rsp
     */
    public PreRegisterResponse preRegister(PreRegisterRequest req) {
        LogPetalPay.info(TAG, "preRegisterAccount start.", false);
        FunctionControlBean functionControlBean = FunctionControlManager.getInstance(context)
                .queryControl("REGISTER");
        // Same REGISTER switch check as registerAccount, returning -168 with the control message.
        if (TextUtils.equals(functionControlBean.getVal(), "1")) {
            PreRegisterResponse rspMsg = new PreRegisterResponse();
            rspMsg.setResultCode("-168");
            rspMsg.setDisplayMsg(functionControlBean.getMsg());
            LogPetalPay.info(TAG, "preRegisterAccount end.code=" + rspMsg.getResultCode(), false);
            return rspMsg;
        } else {
            String url = RestClientUtil
                    .getServerAddress("/register/api/v1/login/pre-register", "VISITOR");
            PreRegisterResponse response = new PreRegisterResponse();
            // Here the key lookup runs before any encryption, so a lookup failure leaves the
            // request untouched.
            String authPublicKey = queryPublicKey(response);
            if (StringUtil.isEmpty(authPublicKey, true)) {
                return response;
            }
            GetSecurityRanCodeTask getSecurityRanCodeTask = new GetSecurityRanCodeTask();
            String[] sessionKeys = getSecurityRanCodeTask.getXorSessionKeys(context, SmCryptoUtil.genSessionKeyForSm4());
            // 敏感字段加密
            req.setRealName(SmCryptoUtil.encryptWithSm4(sessionKeys[0], req.getRealName()));
            // realName and ctfCode are encrypted with no emptiness check, unlike the per-field
            // checks in encryptRequestFields.
            req.setCtfCode(SmCryptoUtil.encryptWithSm4(sessionKeys[0], req.getCtfCode()));
            HttpRestClientRequest request = new HttpRestClientRequest(req, context, url);
            request.setAuthSessionKey(SmCryptoUtil.encryptWithSm2(authPublicKey, sessionKeys[1]));
            request.setModuleName("VISITOR");
            // The temporary token is the stored register token, not a parameter.
            request.setAuthorizeTempToken(PetalPayAccountManager.getInstance(context).getTempTokenForRegister());
            response = request.doRestClientRequest(PreRegisterResponse.class);
            LogPetalPay.info(TAG, "preRegisterAccount end.", false);
            return response;
        }
    }

    /**
     * 上传身份证图片
     *
     * @param req req
     * @return resp
     */
    public UploadImageRsp uploadIdCardImage(UploadImageReq req) {
        LogPetalPay.info(TAG, "uploadIdCardImage start.", false);
        String url = RestClientUtil
                .getServerAddress("/cust/api/user/v1/image/upload", "PETALPAY");
        // This method has no REGISTER switch check, key lookup or encryption. The image request
        // goes as built to a PETALPAY server address under module PARAM_CONFIG.
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(req, context, url);
        httpRestClientRequest.setModuleName("PARAM_CONFIG");
        httpRestClientRequest.setAuthorizeTempToken(PetalPayAccountManager.getInstance(context).getTempTokenForRegister());
        UploadImageRsp uploadImageRsp = httpRestClientRequest.doRestClientRequest(UploadImageRsp.class);
        LogPetalPay.info(TAG, "uploadIdCardImage end.", false);
        return uploadImageRsp;
    }

    /**
     * 快速注册
     */
    public RegUpSubmitResponse fastRegisterAccount(FastRegisterRequest request) {
        LogPetalPay.info(TAG, "fast registerAccount start.", false);
        FunctionControlBean functionControlBean = FunctionControlManager.getInstance(context)
                .queryControl("REGISTER");
        // Same REGISTER switch check and -168 early return as the other registration calls.
        if (TextUtils.equals(functionControlBean.getVal(), "1")) {
            RegUpSubmitResponse response = new RegUpSubmitResponse();
            response.setResultCode("-168");
            response.setDisplayMsg(functionControlBean.getMsg());
            LogPetalPay.info(TAG, "fast registerAccount end.code=" + response.getResultCode(), false);
            return response;
        }
        String url = RestClientUtil
                .getServerAddress("/register/api/v1/login/fast-register", "VISITOR");
        // The account access token is queried synchronously through the account wrapper, and the
        // account type is fixed to HUAWEI_UP before UCS data is added.
        request.setAccessToken(HwAccountManagerWrapper.syncQueryAccountAT(context));
        request.setAccountType("HUAWEI_UP");
        RegisterUcsResp reqUcs = UcsHelper.getInstance().getRegisterUcsInfo(context, request.getAppPublicKey());
        request.setUcsSignData(reqUcs.getUcsSignData());
        request.setAppUcsAuth(reqUcs.getAppUcsAuth());
        request.setAccessKey(reqUcs.getAccessKey());
        // No public key, session key or module name is set on this request, only the stored
        // register temp token.
        HttpRestClientRequest restClientRequest = new HttpRestClientRequest(request, context, url);
        restClientRequest.setAuthorizeTempToken(PetalPayAccountManager.getInstance(context).getTempTokenForRegister());
        RegUpSubmitResponse response = restClientRequest.doRestClientRequest(RegUpSubmitResponse.class);
        LogPetalPay.info(TAG, "fast registerAccount end.", false);

        return response;
    }

    /**
     * 监护人认证
     */
    public RegGuardianAuthResponse registerGuardianAuth(RegGuardianAuthRequest req, String tempToken) {
        LogPetalPay.info(TAG, "registerGuardianAuth start.", false);
        FunctionControlBean functionControlBean = FunctionControlManager.getInstance(context)
                .queryControl("REGISTER");
        // Same REGISTER switch check and -168 early return as registerAccount.
        if (TextUtils.equals(functionControlBean.getVal(), "1")) {
            RegGuardianAuthResponse response = new RegGuardianAuthResponse();
            response.setResultCode("-168");
            response.setDisplayMsg(functionControlBean.getMsg());
            LogPetalPay.info(TAG, "registerGuardianAuth end.code=" + response.getResultCode(), false);
            return response;
        }

        String url = RestClientUtil
                .getServerAddress("/register/api/v1/login/guardian-auth", "VISITOR");
        RegGuardianAuthResponse response = new RegGuardianAuthResponse();
        // Same order as preRegister: the key lookup comes first, then the guardian name and
        // certificate code are encrypted with index 0, and index 1 is wrapped.
        String authPublicKey = queryPublicKey(response);
        if (StringUtil.isEmpty(authPublicKey, true)) {
            return response;
        }
        GetSecurityRanCodeTask getSecurityRanCodeTask = new GetSecurityRanCodeTask();
        String[] sessionKeys = getSecurityRanCodeTask.getXorSessionKeys(context, SmCryptoUtil.genSessionKeyForSm4());
        // 敏感字段加密
        req.setGuardianRealName(SmCryptoUtil.encryptWithSm4(sessionKeys[0], req.getGuardianRealName()));
        req.setGuardianCtfCode(SmCryptoUtil.encryptWithSm4(sessionKeys[0], req.getGuardianCtfCode()));
        HttpRestClientRequest request = new HttpRestClientRequest(req, context, url);
        request.setAuthSessionKey(SmCryptoUtil.encryptWithSm2(authPublicKey, sessionKeys[1]));
        request.setModuleName("VISITOR");
        // The token is supplied by the caller, as in registerAccount.
        request.setAuthorizeTempToken(tempToken);
        response = request.doRestClientRequest(RegGuardianAuthResponse.class);
        LogPetalPay.info(TAG, "registerGuardianAuth end.", false);
        return response;
    }

    /**
     * 一键绑卡注册
     */
    public BindUnionPayBankCardResponse oneClickBindRegister(OneClickBindRegisterRequest req) {
        LogPetalPay.info(TAG, "oneClickBindRegister start.", false);
        FunctionControlBean functionControlBean = FunctionControlManager.getInstance(context)
                .queryControl("REGISTER");
        // Same REGISTER switch check; the early reply here is a BindUnionPayBankCardResponse.
        if (TextUtils.equals(functionControlBean.getVal(), "1")) {
            BindUnionPayBankCardResponse response = new BindUnionPayBankCardResponse();
            response.setResultCode("-168");
            response.setDisplayMsg(functionControlBean.getMsg());
            LogPetalPay.info(TAG, "oneClickBindRegister end.code=" + response.getResultCode(), false);
            return response;
        }


        String url = RestClientUtil
                .getServerAddress("/register/api/v1/login/one-click-bind-card/register", "VISITOR");
        BindUnionPayBankCardResponse response = new BindUnionPayBankCardResponse();
        String authPublicKey = queryPublicKey(response);
        if (StringUtil.isEmpty(authPublicKey, true)) {
            return response;
        }

        // ucs
        RegisterUcsResp ucsResp = UcsHelper.getInstance().getRegisterUcsInfo(context, req.getAppPublicKey());
        req.setUcsSignData(ucsResp.getUcsSignData());
        req.setAppUcsAuth(ucsResp.getAppUcsAuth());
        req.setAccessKey(ucsResp.getAccessKey());
        // 敏感字段加密
        String sessionKey = SmCryptoUtil.genSessionKeyForSm4();
        String realName = SmCryptoUtil.encryptWithSm4(sessionKey, req.getRealName());
        String ctfCode = SmCryptoUtil.encryptWithSm4(sessionKey, req.getCtfCode());
        String mobileNo = SmCryptoUtil.encryptWithSm4(sessionKey, req.getMobileNo());
        String aliveInfo = SmCryptoUtil.encryptWithSm4(sessionKey, req.getAliveInfo());
        String transPwd = SmCryptoUtil.encryptWithSm4(sessionKey, req.getTransPwd());
        // All five fields are encrypted before any is assigned, and none is checked for emptiness.
        req.setRealName(realName);
        req.setCtfCode(ctfCode);
        req.setMobileNo(mobileNo);
        req.setAliveInfo(aliveInfo);
        req.setTransPwd(transPwd);
        HttpRestClientRequest request = new HttpRestClientRequest(req, context, url);
        request.setAuthSessionKey(SmCryptoUtil.encryptWithSm2(authPublicKey, sessionKey));
        request.setModuleName("VISITOR");
        request.setAuthorizeTempToken(PetalPayAccountManager.getInstance(context).getTempTokenForRegister());
        response = request.doRestClientRequest(BindUnionPayBankCardResponse.class);
        LogPetalPay.info(TAG, "preRegisterAccount end.", false);
        return response;
    }

    /**
     * 查询一键绑卡注册结果
     */
    public QueryOneClickBindRegisterResultResponse queryOneClickBindRegisterResult(QueryOneClickBindRegisterResultRequest req) {
        // This query makes no REGISTER switch check, so it runs even while registration is
        // switched off.
        String url = RestClientUtil
                .getServerAddress("/register/api/v1/login/one-click-bind-card/register/result/query", "VISITOR");
        QueryOneClickBindRegisterResultResponse response = new QueryOneClickBindRegisterResultResponse();
        String authPublicKey = queryPublicKey(response);
        if (StringUtil.isEmpty(authPublicKey, true)) {
            return response;
        }
        // A session key is generated and wrapped with SM2 for the request, though no field here is
        // encrypted with it.
        String sessionKey = SmCryptoUtil.genSessionKeyForSm4();
        HttpRestClientRequest request = new HttpRestClientRequest(req, context, url);
        request.setAuthSessionKey(SmCryptoUtil.encryptWithSm2(authPublicKey, sessionKey));
        request.setModuleName("VISITOR");
        request.setAuthorizeTempToken(PetalPayAccountManager.getInstance(context).getTempTokenForRegister());
        response = request.doRestClientRequest(QueryOneClickBindRegisterResultResponse.class);
        LogPetalPay.info(TAG, "preRegisterAccount end.", false);
        return response;
    }
}
