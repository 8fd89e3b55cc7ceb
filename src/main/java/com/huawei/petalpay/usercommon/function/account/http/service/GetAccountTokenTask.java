/*
 * Runs the login step for a request that carries an SMS verification code or a transaction
 * password, and obtains access and refresh tokens. run adds the device public key and the account
 * type to the request, and fillCodeReq signs it with the local UCS credential. The request then
 * goes to VerifyAccountServiceImp; on code CST400001, run re-authorizes through PetalPayAuthTask
 * and may send it once more. On success it saves the device keys and stores the tokens and open id
 * in PetalPayAccountManager. It then reports the login and passes the response to the callback.
 * The request object is changed in place and reused for the retry.
 */
package com.huawei.petalpay.usercommon.function.account.http.service;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.base.util.PublicKeyManager;
import com.huawei.petalpay.usercommon.base.util.UcsHelper;
import com.huawei.petalpay.usercommon.function.account.http.request.GetAccountTokenRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.GetAccountTokenResponse;
import com.huawei.secure.android.common.util.HexUtil;
import com.huawei.wisesecurity.ucs.common.exception.UcsCryptoException;
import com.huawei.wisesecurity.ucs.common.exception.UcsException;
import com.huawei.wisesecurity.ucs.credential.Credential;
import com.huawei.wisesecurity.ucs.credential.crypto.signer.CredentialSignAlg;
import com.huawei.wisesecurity.ucs.credential.crypto.signer.CredentialSigner;

import java.util.LinkedHashMap;

/**
 * 获取AT.RT的服务类
 *
 */
public class GetAccountTokenTask implements PetalPayRunnable {
    private static final String TAG = "GetAccountTokenTask";

    private Context mContext;

    private ResultCall<GetAccountTokenResponse> callback;

    private GetAccountTokenRequest codeRequest;

    public GetAccountTokenTask(Context context, ResultCall<GetAccountTokenResponse> response,
                               GetAccountTokenRequest request) {
        this.mContext = context;
        this.callback = response;
        this.codeRequest = request;
    }

    /**
     * Adds signing fields: appUcsAuth from UcsHelper, an HMAC-SHA256 Base64URL signature over the
     * hex-decoded public key, and the access key. Both UCS exceptions are only logged, so the
     * request is sent with any fields not yet set left empty.
     */
    private void fillCodeReq(final GetAccountTokenRequest request, final String publickKey) {
        try {
            Credential appCredential = UcsHelper.getInstance().getLocalCredential(mContext);
            String appUcsAuthData;
            appUcsAuthData = UcsHelper.getInstance().getAppAuthtication(mContext, appCredential,
                    publickKey);
            String signeData = new CredentialSigner.Builder()
                    .withAlg(CredentialSignAlg.HMAC_SHA256)
                    .withCredential(appCredential)
                    .withCredentialClient(UcsHelper.getInstance().getCredentialClient())
                    .build()
                    .getSignHandler()
                    .from(HexUtil.c(publickKey))
                    .signBase64Url();
            request.setUcsSignData(signeData);
            request.setAppUcsAuth(appUcsAuthData);
            // The access key is copied only when a local credential was obtained.
            if (appCredential != null) {
                request.setAccessKey(appCredential.getAccessKey());
            }
        } catch (UcsException e) {
            LogPetalPay.error(TAG, "BUILD UCS SIGNER ERROR", false);
        } catch (UcsCryptoException e) {
            LogPetalPay.error(TAG, "UCS SIGN ERROR", false);
        }
    }

    /**
     * Never returns null: a missing reply becomes a system-error response, so run can read its
     * result code directly.
     */
    private GetAccountTokenResponse getAccountTokenResp() {
        VerifyAccountServiceImp service = new VerifyAccountServiceImp(mContext);
        GetAccountTokenResponse tokenResp = service.getAccountToken(codeRequest);

        if (tokenResp == null) {
            LogPetalPay.info(TAG, "GetAccountTokenTask response failed", false);
            tokenResp = BaseResponse.initWithSystemError(new GetAccountTokenResponse());
        }
        return tokenResp;
    }

    /**
     * A non-blank verify code gives event 027003 and LOGIN_SMS, and a non-blank transaction
     * password gives 027004 and LOGIN_PWD. If both are set the password wins because it is checked
     * second; if neither is set, both values stay empty.
     */
    private void reportLogin(GetAccountTokenResponse tokenResponse) {
        String eventId = "";
        String loginType = "";
        if (!StringUtil.isEmpty(codeRequest.getVerifyCode(), true)) {
            eventId = "Wallet_PetalPay_027003";
            loginType = "LOGIN_SMS";
        }
        if (!StringUtil.isEmpty(codeRequest.getTransPwd(), true)) {
            eventId = "Wallet_PetalPay_027004";
            loginType = "LOGIN_PWD";
        }
        String resultCode = "0";
        String resultDesc = "login success";
        String recoreType = "0";
        // Any code other than 000000 is reported with the server's own code and description and
        // record type -2.
        if (!TextUtils.equals(tokenResponse.getResultCode(), "000000")) {
            resultCode = tokenResponse.getResultCode();
            resultDesc = tokenResponse.getResultDesc();
            recoreType = "-2";
        }
        DevOpsBiUtil.report("Wallet_PetalPay_027", eventId, resultCode, resultDesc, recoreType,
                true, null);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("loginType", loginType);
        BusinessBiUtil.report(mContext, "wallet",
                "action_petal_login", map);

    }

    @Override
    public void run() {
        LogPetalPay.info(TAG, "GetAccountTokenTask start.", false);
        // Element 1 is sent as the app public key and is also the data that gets signed; the whole
        // array is saved only after a successful reply.
        String[] keyStrs = PublicKeyManager.getInstance(mContext).getDeviceKeys();
        codeRequest.setAppPublicKey(keyStrs[1]);
        String accountType = PetalPayAccountManager.getInstance(mContext).getAccountType();
        // An empty account type is only logged, and the request still goes out with it.
        if (TextUtils.isEmpty(accountType)) {
            LogPetalPay.error(TAG, "accountType is null", false);
        }
        codeRequest.setAccountType(accountType);
        fillCodeReq(codeRequest, keyStrs[1]);

        GetAccountTokenResponse tokenResp = getAccountTokenResp();

        // Re-authorization runs synchronously. Only if it succeeds is the same, already signed
        // request sent again, and that second reply is kept whatever its code.
        if (TextUtils.equals(tokenResp.getResultCode(), "CST400001")) {
            LogPetalPay.warn(TAG, "temp token invalid", false);
            boolean isSuccess = new PetalPayAuthTask(mContext).syncAuthorizeLogin();

            if (isSuccess) {
                tokenResp = getAccountTokenResp();
            }
        }

        // Both values are read before reportLogin and written back after it, so the callback sees
        // displayMsg in resultDesc while the report used the server's original description.
        String resultCode = tokenResp.getResultCode();
        String resultDesc = tokenResp.getDisplayMsg();
        // With no callback nothing is saved or reported: key storage, token storage and BI
        // reporting all sit inside this check.
        if (callback != null) {
            if (TextUtils.equals(resultCode, "000000")) {
                // Keys are stored under the request's clientTransId before the tokens are written.
                PublicKeyManager.getInstance(mContext).saveKey(codeRequest.clientTransId, keyStrs);
                LogPetalPay.info(TAG, "GetAccountTokenTask save success", false);
                String accountAT = tokenResp.getAccessToken();
                String accountRT = tokenResp.getRefreshToken();
                String openId = tokenResp.getOpenId();
                LogPetalPay.info(TAG, "AT.RT is OK", false);
                PetalPayAccountManager.getInstance(mContext).setRefreshAccessToken(accountRT);
                PetalPayAccountManager.getInstance(mContext).setPetalPayAccountAT(accountAT);
                PetalPayAccountManager.getInstance(mContext).setPetalPayOpenId(openId);
            }
            reportLogin(tokenResp);
            tokenResp.setResultDesc(resultDesc);
            tokenResp.setResultCode(resultCode);
            callback.onResult(tokenResp);
        }
        LogPetalPay.info(TAG, "GetAccountTokenTask end.", false);
    }
}
