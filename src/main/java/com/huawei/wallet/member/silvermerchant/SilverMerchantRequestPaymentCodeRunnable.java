/*
 * Runs one payment-code request end to end: the request is signed through the wallet server, the
 * code is fetched from the gateway, and then the wallet server verifies the gateway's signature.
 * Each failed step ends the run with its own code passed to the callback. When both callback and
 * server are set, the callback is called exactly once; otherwise it is never called.
 */
package com.huawei.wallet.member.silvermerchant;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.member.util.MemberLog;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;

import java.nio.charset.StandardCharsets;

class SilverMerchantRequestPaymentCodeRunnable implements Runnable {

    public static final String logTag = SilverMerchantRequestPaymentCodeRunnable.class.getSimpleName();

    public PassDataInfo passDataInfo;

    public SilverMerchantPaymentCodeCallback callback;

    public SilverMerchantPaymentCodeServer server;

    public String payType;

    public SilverMerchantRequestPaymentCodeRunnable(PassDataInfo passDataInfo,
            SilverMerchantPaymentCodeCallback callback, SilverMerchantPaymentCodeServer server, String payType) {
        this.passDataInfo = passDataInfo;
        this.callback = callback;
        this.server = server;
        this.payType = payType;
    }

    @Override
    public void run() {
        MemberLog.logInfo(logTag, "event_02", "startGetPaymentCode enter");

        long begin = System.currentTimeMillis();

        // Without a callback or server there is nowhere to report to, so the run only logs a
        // warning.
        if (callback != null && server != null) {
            if (passDataInfo == null) {
                callback.onPaymentCodeResult(server.buildErrorResponse("10000", "passDataInfo is null"));
                return;
            }

            // 1. 调卡接口服务器获取signContent和sign
            String signedParams = server.buildSignedParams(passDataInfo, payType);
            String signContent = server.buildSignContent(signedParams, passDataInfo);
            String sign = server.requestSignature(passDataInfo, signContent);
            if (TextUtils.isEmpty(sign)) {
                callback.onPaymentCodeResult(server.buildErrorResponse("10001", "sign is empty"));
                return;
            }

            // 2. 调商户家侧接口获取付款码
            SilverMerchantPaymentCodeResponse response = server.requestPaymentCodeFromSp(signContent, sign,
                    passDataInfo.getAuthorizationToken(), passDataInfo.getPassTypeIdentifier());
            // Any code other than "00", including 9999 from the task or 10002 from body building,
            // is reported as 10002, so the gateway's own code and message are not passed on.
            if (!TextUtils.equals("00", response.getResultCode())) {
                callback.onPaymentCodeResult(server.buildErrorResponse("10002", "get payment code fail"));
                return;
            }

            String responseSignContent = response.getSignContent();
            if (TextUtils.isEmpty(responseSignContent)) {
                callback.onPaymentCodeResult(server.buildErrorResponse("10002", "no sign content"));
                return;
            }
            // Verification takes the Base64 of the UTF-8 bytes of the exact signContent the
            // gateway returned, with no line breaks.
            String dataBase64 = Base64.encodeToString(responseSignContent.getBytes(StandardCharsets.UTF_8),
                    Base64.NO_WRAP);

            // 3. 验签，确保付款码是商户家下发的
            CardServerBaseResponse verifyRes = server.verifySignByWalletServer(dataBase64, response.getSign());
            // Only a return code of 0 counts as verified; on success the gateway response is
            // handed over unchanged, with the fields the task parsed.
            if (verifyRes == null || verifyRes.getReturnCode() != 0) {
                callback.onPaymentCodeResult(server.buildErrorResponse("10003", "verify sign fail"));
                return;
            }

            MemberLog.logInfo(logTag, "event_02", "startGetPaymentCode done, used:"
                    + (System.currentTimeMillis() - begin) + "ms");

            callback.onPaymentCodeResult(response);
        } else {
            MemberLog.logWarning(logTag, "event_02", "startGetPaymentCode fail, invalid param");
        }
    }
}
