/*
 * Obtains a trusted-login access token and refresh token, either by calling the trust-token
 * service or, when no refresh is due, by returning the tokens the account manager already holds.
 * getTrustTokenResponse builds the request from the device number, a request timestamp and element
 * 1 of the key array. It has fillCodeReq attach an HMAC-SHA256 credential signature, then sends
 * the request through VerifyAccountServiceImp. On result "000000" it stores the returned tokens,
 * and it reports the outcome. run performs that work and passes the response to the optional
 * callback, while a static lock makes every instance wait for any other task already inside
 * getTrustTokenResponse.
 */
package com.huawei.petalpay.usercommon.function.account.http.service;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.base.util.PetalPayInfoCache;
import com.huawei.petalpay.usercommon.base.util.PetalPayTimeUtil;
import com.huawei.petalpay.usercommon.base.util.PublicKeyManager;
import com.huawei.petalpay.usercommon.base.util.UcsHelper;
import com.huawei.petalpay.usercommon.function.account.http.request.TrustTokenRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.TrustTokenResponse;
import com.huawei.wisesecurity.ucs.common.exception.UcsCryptoException;
import com.huawei.wisesecurity.ucs.common.exception.UcsException;
import com.huawei.wisesecurity.ucs.credential.Credential;
import com.huawei.wisesecurity.ucs.credential.crypto.signer.CredentialSignAlg;
import com.huawei.wisesecurity.ucs.credential.crypto.signer.CredentialSigner;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

/**
 * Trust login RT request task class
 */
public class TrustLoginTokenTask implements PetalPayRunnable {
    private static final String TAG = "TrustLoginTokenTask";
    /**
     * Static, so tasks built separately still refresh one at a time, and a waiting task re-checks
     * whether a refresh is needed only after the earlier one has stored its tokens and refresh
     * time.
     */
    private static final byte[] SYNC_LOCK = new byte[0];

    /**
     * May be null, in which case run computes the response and discards it.
     */
    private ResultCall<TrustTokenResponse> callback;

    private Context mContext;

    /**
     * Filled in place with signature, access key, key, timestamp and account type before sending;
     * its clientTransId is also the key under which the key array is saved on the "000000" result.
     */
    private TrustTokenRequest codeRequest;


    public TrustLoginTokenTask(Context context,
                               ResultCall<TrustTokenResponse> callback, TrustTokenRequest reqObj) {
        this.mContext = context;
        this.callback = callback;
        this.codeRequest = reqObj;
    }

    /**
     * Builds an HMAC-SHA256 signer on the local credential and signs signData. It writes the
     * signature, the app authentication string derived from deviceInfos and the credential's
     * access key into codeReq. On UcsException or UcsCryptoException it only logs, and the caller
     * still sends the request with whatever fields were set before the failure.
     */
    private void fillCodeReq(TrustTokenRequest codeReq, String deviceInfos, byte[] signData) {
        String errorMsg = "UCS SIGN ERROR";
        try {
            Credential ucsCredential = UcsHelper.getInstance().getLocalCredential(mContext);
            final String authentication = UcsHelper.getInstance().getAppAuthtication(mContext,
                    ucsCredential, deviceInfos);
            CredentialSigner.Builder credentialSignerHelper = new CredentialSigner.Builder();
            credentialSignerHelper.withAlg(CredentialSignAlg.HMAC_SHA256)
                    .withCredential(ucsCredential)
                    .withCredentialClient(UcsHelper.getInstance().getCredentialClient());
            CredentialSigner cSigner = credentialSignerHelper.build();
            // Generate a URL-safe Base64 signature.
            String authData = cSigner.getSignHandler().from(signData).signBase64Url();
            codeReq.setUcsSignData(authData);
            codeReq.setAppUcsAuth(authentication);
            if (ucsCredential != null) {
                codeReq.setAccessKey(ucsCredential.getAccessKey());
            }
            // Returning here skips the error log, which is reached only after a catch.
            return;
        } catch (UcsException ucsException) {
            // errorMsg keeps its default for a crypto failure and changes only for a UcsException,
            // so the log tells the two apart.
            errorMsg = "BUILD UCS SIGNER ERROR";
        } catch (UcsCryptoException cryptoException) {
        }
        LogPetalPay.error(TAG, errorMsg, false);
    }

    /**
     * Report login
     *
     * @param response response Result of login request
     */
    private void reportLogin(TrustTokenResponse response) {
        // The caller has already replaced the description with the display message, so the failure
        // report carries that text along with the server code and "-1". The business event with
        // loginType LOGIN_TRUST is sent on both branches.
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            DevOpsBiUtil
                    .report("Wallet_PetalPay_027", "Wallet_PetalPay_027005", "0",
                            "login success", "0", true, null);
        } else {
            DevOpsBiUtil
                    .report("Wallet_PetalPay_027", "Wallet_PetalPay_027005",
                            response.getResultCode(), response.getResultDesc(), "-1", true, null);
        }
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("loginType", "LOGIN_TRUST");
        BusinessBiUtil.report(mContext, "wallet",
                "action_petal_login", linkedHashMap);
    }

    /**
     * Request task
     */
    public TrustTokenResponse getTrustTokenResponse() {
        // The lock is held across the network call and the token writes, so a second task cannot
        // read half-stored tokens.
        synchronized (SYNC_LOCK) {
            LogPetalPay.info(TAG, "TrustLoginTokenTask start.", false);
            TrustTokenResponse response;
            PetalPayAccountManager accountManager = PetalPayAccountManager.getInstance(mContext);
            // Determine whether you need to refresh RT.
            boolean isRefresh = accountManager.judgeNeedRefreshRT();
            // When no refresh is needed, no request is sent and the else branch answers from
            // stored values.
            if (isRefresh) {
                PublicKeyManager publicKeyMgr = PublicKeyManager.getInstance(mContext);
                // Get CFCA or device keys
                String[] rsa = publicKeyMgr.getCFCAorDeviceKeys();
                // Get device number
                String deviceNumber = PetalPayPhoneDeviceUtil.getDeviceNumber(mContext);
                // Get request timestamp
                long timestamp = accountManager.getTimeStampForRequest();
                // With device number "D1", timestamp 1000 and key "K", the authentication input is
                // "D1,1000,K", while the signed bytes are the UTF-8 of
                // "deviceId=D1,timestamp=1000,appPublicKey=K".
                String deviceInfos = deviceNumber + "," + timestamp + "," + rsa[1];
                String deviceDetails =
                        "deviceId=" + deviceNumber + ","
                                + "timestamp=" + timestamp + ","
                                + "appPublicKey=" + rsa[1];
                // app ucs sign
                fillCodeReq(codeRequest, deviceInfos,
                        deviceDetails.getBytes(StandardCharsets.UTF_8));
                // Timestamp and security public key
                codeRequest.setAppPublicKey(rsa[1]);
                // The signed timestamp and the sent one come from the same single read, so they
                // always match.
                codeRequest.setTimestamp(timestamp);
                String accountType = accountManager.getAccountType();
                codeRequest.setAccountType(accountType);

                VerifyAccountService verifyAccountService = new VerifyAccountServiceImp(mContext);
                response = verifyAccountService.trustLoginToken(codeRequest);

                // A null service result becomes a system-error response, so the field reads below
                // and the report need no null checks.
                if (response == null) {
                    LogPetalPay.info(TAG, "TrustLoginTokenTask response failed", false);
                    TrustTokenResponse baseRsp = new TrustTokenResponse();
                    response = BaseResponse.initWithSystemError(baseRsp);
                }

                String respCode = response.getResultCode();
                String displayMsg = response.getDisplayMsg();
                if (TextUtils.equals(respCode, "000000")) {
                    LogPetalPay.info(TAG, "TrustLoginTokenTask save success", false);
                    // The key array is saved only on this branch, so a rejected request leaves the
                    // keys previously stored by this task untouched.
                    PublicKeyManager.getInstance(mContext).saveKey(codeRequest.clientTransId, rsa);
                    String accessToken = response.getAccessToken();
                    String g2pRefreshToken = response.getRefreshToken();
                    String openId = response.getOpenId();
                    LogPetalPay.info(TAG, "TrustLoginTokenTask AT.RT is OK", false);

                    accountManager.setRefreshAccessToken(g2pRefreshToken);
                    accountManager.setPetalPayAccountAT(accessToken);
                    accountManager.setPetalPayOpenId(openId);
                    // Stamped last, after the three token values are written.
                    accountManager.setRefreshRTTime(PetalPayTimeUtil.getDateToTimestamp());
                } else if ("CST600008".equals(respCode)) {
                    LogPetalPay.info(TAG, "untrusted device, delete account info cache");
                    PetalPayInfoCache.getInstance(mContext).deleteAccountCacheInfo();
                }
                // The description now holds the display message for both the report and the
                // caller; the code is set back to its own value.
                response.setResultDesc(displayMsg);
                response.setResultCode(respCode);
                reportLogin(response);
                LogPetalPay.info(TAG, "TrustLoginTokenTask end.", false);
            } else {
                LogPetalPay.info(TAG, "TrustLoginTokenTask no need.", false);
                // Built locally from the stored tokens with code "000000"; no report is sent on
                // this path.
                response = new TrustTokenResponse();
                response.setResultCode("000000");
                response.setAccessToken(accountManager.getPetalPayAccountAT());
                response.setOpenId(accountManager.getPetalPayOpenId());
                response.setRefreshToken(accountManager.getRefreshAccessToken());
            }
            return response;
        }
    }


    @Override
    public void run() {
        // Runs synchronously on the calling thread, so the callback gets exactly what a direct
        // call would return, including the substituted system-error response.
        TrustTokenResponse tempToken = getTrustTokenResponse();
        if (callback != null) {
            callback.onResult(tempToken);
        }
    }
}
