/*
 * Runnable that fetches a transaction key, makes a fresh SM4 session key, sends that key
 * SM2-encrypted inside the decode request, and then SM4-decrypts three fields of the reply.
 * Control runs entirely through run(): a failed key fetch goes only to keyErrCallback, while every
 * other path ends with callback receiving either the decrypted response or a system-error
 * response. Which server call is used depends on whether the account manager holds a stored access
 * token. sessionKeyFromThird is handed to that call untouched. The request passed in is mutated,
 * because its session key field is overwritten on each run.
 */
package com.huawei.petalpay.usercommon.function.security.model.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.function.security.model.SecurityServer;
import com.huawei.petalpay.usercommon.function.security.model.request.DecodeRequest;
import com.huawei.petalpay.usercommon.function.security.model.response.DecodeResponse;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;

/**
 * 通过SM2/SM4会话密钥解码app内的加密信息
 */
public class DecodeAppInfoTask implements PetalPayRunnable {
    private static final String TAG = "DecodeAppInfoTask";

    private Context mContext;

    private DecodeRequest request;

    private ResultCall<DecodeResponse> callback;

    private ResultCall<GenTransKeyResp> keyErrCallback;

    private String sessionKeyFromThird;

    public DecodeAppInfoTask(Context context, String sessionKey, DecodeRequest request,
        ResultCall<GenTransKeyResp> keyErrCallback, ResultCall<DecodeResponse> callback) {
        this.mContext = context;
        this.sessionKeyFromThird = sessionKey;
        this.request = request;
        this.keyErrCallback = keyErrCallback;
        this.callback = callback;
    }

    /**
     * Decrypts accountNo, cftCode and mobileNo in place with the same key that was sent encrypted.
     * Null or empty fields are skipped and stay as received, and reserve and the mask fields are
     * left alone. It returns the same object it was given.
     */
    private DecodeResponse decryptResp(String sessionKey, DecodeResponse response) {
        if (!TextUtils.isEmpty(response.getAccountNo())) {
            response.setAccountNo(SmCryptoUtil.decryptWithSm4(sessionKey, response.getAccountNo()));
        }
        if (!TextUtils.isEmpty(response.getCftCode())) {
            response.setCftCode(SmCryptoUtil.decryptWithSm4(sessionKey, response.getCftCode()));
        }
        if (!TextUtils.isEmpty(response.getMobileNo())) {
            response.setMobileNo(SmCryptoUtil.decryptWithSm4(sessionKey, response.getMobileNo()));
        }
        return response;
    }

    @Override
    public void run() {
        LogPetalPay.info(TAG, "DecodeAppInfoTask start.", false);
        CommonPwdServiceImp pwdService = new CommonPwdServiceImp(mContext);
        // Runs synchronously on the calling thread; the public key it returns is what protects the
        // session key below.
        GenTransKeyResp response = pwdService.genTranskey(new GenTransKeyReq());
        DecodeResponse decodeResponse = null;
        String sessionKeyApp = "";
        // Any other result code, null included, routes the key response to keyErrCallback, and in
        // that case callback is never called.
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            // Without a public key no decode call is made and sessionKeyApp stays empty, so
            // decodeResponse remains null and the caller gets a system-error response instead of a
            // decrypt with an empty key.
            if (!TextUtils.isEmpty(response.getPublicKey())) {
                // A new key is made on every run, so a reply can only be decrypted with the key
                // generated in the same run.
                sessionKeyApp = SmCryptoUtil.genSessionKeyForSm4();
                String publicKey = response.getPublicKey();

                // 用genTransKey返回的公钥对会话密钥进行sm2加密后传输给钱包端
                request.setSessionKeyApp(SmCryptoUtil.encryptWithSm2(publicKey, sessionKeyApp));
                /*已有PetalPay账号AT时走客户接口，否则走普通接口*/
                boolean usingBindingFlag = !StringUtil.isEmpty(PetalPayAccountManager.getInstance(mContext).getPetalPayAccountAT(), true);
                if (usingBindingFlag) {
                    decodeResponse = new SecurityServer(mContext)
                            .decodeAppInfoCust(request, sessionKeyFromThird);
                }else {
                    decodeResponse = new SecurityServer(mContext)
                            .decodeAppInfo(request, sessionKeyFromThird);
                }
            }

            // Null covers both a missing public key and a decode call that returned nothing; in
            // either case the callback gets a system-error response instead of null.
            if (decodeResponse == null) {
                LogPetalPay.info("DecodeAppInfoTask", "DecodeAppInfoTask response failed", false);
                decodeResponse = BaseResponse.initWithSystemError(new DecodeResponse());
            } else {
                decodeResponse = decryptResp(sessionKeyApp, decodeResponse);
            }
            // callback is optional; when it is null the decoded result is simply dropped.
            if (callback != null) {
                callback.onResult(decodeResponse);
            }
        } else {
            LogPetalPay.info(TAG, "GenTransKey response failed", false);
            if (keyErrCallback != null) {
                keyErrCallback.onResult(response);
            }
        }
        LogPetalPay.info(TAG, "DecodeAppInfoTask end.", false);
    }
}
