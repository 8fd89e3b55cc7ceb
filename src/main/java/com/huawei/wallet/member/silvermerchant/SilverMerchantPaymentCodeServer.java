/*
 * Builds and sends the three network calls behind a merchant payment code. startGetPaymentCode
 * queues a runnable that has the wallet server sign a query string made by buildSignedParams and
 * buildSignContent, posts that signed content to the gateway through
 * SilverMerchantPaymentCodeTask, and finally has the wallet server verify the signature the
 * gateway returned. The class keeps no instance fields, so one instance can serve every request.
 * signVersion is used both for the signing request and for the gateway request.
 */
package com.huawei.wallet.member.silvermerchant;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.pay.server.sign.SignUtil;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.member.util.MemberLog;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.VerifyPassSignResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.ConnPassServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask.base.HmsBaseHttpConnTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.util.UrlUtil;
import com.huawei.wallet.passcommon.business.interaction.server.CmdServer;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SilverMerchantPaymentCodeServer {
    public static final String logTag = SilverMerchantPaymentCodeServer.class.getSimpleName();

    public static final String apiKeyPrefix = "apiKey=";
    public static final String serviceParam = "service=createHwAuthCode";
    public static final String signVersion = "V2";

    /**
     * Adds the version and the createHwAuthCode service name to the gateway base through UrlUtil;
     * requestPaymentCodeFromSp passes "v1".
     */
    public static String buildRequestUrl(String baseUrl, String version) {
        return UrlUtil.getURLStrTool(baseUrl, version, "createHwAuthCode");
    }

    /**
     * Yields "bizContent=" followed by a JSON object with the card number from
     * getOrganizationPassId, the pay type and the app sign version ("0" for old-style signing, "1"
     * otherwise). If a put fails, the error is only logged and the partly filled JSON is still
     * returned and signed.
     */
    public final String buildBizContent(@NonNull PassDataInfo passInfo, String payType) {
        String cardBK = passInfo.getOrganizationPassId();
        String bizContent = "bizContent=";
        JSONObject bizJson = new JSONObject();
        try {
            bizJson.put("cardNo", cardBK);
            bizJson.put("payType", payType);
            bizJson.put("userDeviceId", "");
            bizJson.put("appSignVersion", SignUtil.isOldSign(BaseCommonContext.getContext()) ? "0" : "1");
        } catch (JSONException e) {
            MemberLog.logError(logTag, "event_02", "generateBizContent exception");
        }
        return bizContent + bizJson;
    }

    /**
     * Puts passTypeIdentifier and serialNumber in front of the sorted parameters, outside the
     * sort; this exact string is both what the wallet server signs and what the gateway receives
     * as signContent.
     */
    public String buildSignContent(String signedParams, PassDataInfo passInfo) {
        return "passTypeIdentifier=" + passInfo.getPassStyleIdentifier() + "&serialNumber="
                + passInfo.getSerialNumber() + "&" + signedParams;
    }

    public String buildSignedParams(@NonNull PassDataInfo passInfo, String payType) {
        String apiKeyStr = apiKeyPrefix + WalletSystemProperties.getInstance()
                .getProperty("SILVER_MERCHANT_APIKEY", "");

        // Each entry is already a key=value string, so sorting whole strings orders them by key:
        // apiKey, bizContent, service, timestamp.
        String[] params = {apiKeyStr, serviceParam, buildTimestamp(), buildBizContent(passInfo, payType)};

        // 参数排序
        Collections.sort(Arrays.asList(params));

        // Arrays.asList is backed by params, so the sort above reorders the array itself and the
        // join sees the sorted order.
        return joinParams(params);
    }

    /**
     * Formats the current time as 14 digits, year down to second, in the device's default time
     * zone, which SimpleDateFormat uses when none is set.
     */
    public final String buildTimestamp() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String nowTime = dateFormat.format(new Date(System.currentTimeMillis()));
        return "timestamp=" + nowTime;
    }

    public final String getGatewayUrl() {
        String url = CmdServer.buildServerUrl(BaseCommonContext.getContext(), "/api/agent",
                "WALLETPASSCOMMON", "/app/gateway", true);
        return url;
    }

    /**
     * Puts "&" only between entries: {"a=1", "b=2"} gives "a=1&b=2", and an empty array gives an
     * empty string.
     */
    public final String joinParams(@NonNull String[] params) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < params.length; i++) {
            buffer.append(params[i]);
            if (i != (params.length - 1)) {
                buffer.append("&");
            }
        }
        return buffer.toString();
    }

    /**
     * Packs a local failure into the same response type the gateway yields, setting only
     * resultCode and msg.
     */
    public SilverMerchantPaymentCodeResponse buildErrorResponse(String resultCode, String errorMessage) {
        SilverMerchantPaymentCodeResponse response = new SilverMerchantPaymentCodeResponse();
        response.setResultCode(resultCode);
        response.setMsg(errorMessage);
        return response;
    }

    /**
     * Hands a new runnable to ThreadPoolFactory; results, including the error for a null
     * passDataInfo, reach the caller only through callback.onPaymentCodeResult inside that
     * runnable.
     */
    public void startGetPaymentCode(@Nullable PassDataInfo passDataInfo,
            SilverMerchantPaymentCodeCallback callback, @NonNull String payType) {
        MemberLog.logInfo(logTag, "event_02", "startGetPaymentCode");
        ThreadPoolFactory.executeByType(10010, logTag, "startGetPaymentCode",
                new SilverMerchantRequestPaymentCodeRunnable(passDataInfo, callback, this, payType));
    }

    /**
     * Asks the wallet server to sign content with signVersion; an empty result makes the runnable
     * stop with code 10001.
     */
    public String requestSignature(@NonNull PassDataInfo passInfo, String content) {
        MemberLog.logInfo(logTag, "event_02", "step1GetSignatureFromWalletServer enter");

        long begin = System.currentTimeMillis();

        ConnPassServer connPassServer = new ConnPassServer(BaseCommonContext.getContext());
        String sign = connPassServer.getSignFromWalletServer(passInfo.getPassTypeIdentifier(),
                passInfo.getSerialNumber(), content, signVersion);

        MemberLog.logInfo(logTag, "event_02", "step1GetSignatureFromWalletServer done, used:"
                + (System.currentTimeMillis() - begin) + "ms");

        return sign;
    }

    /**
     * Posts signContent and sign with a JSON body of passTypeIdentifier and a fresh transId, and
     * the pass authorization token in the headers. If the body cannot be built, it returns 10002
     * without a network call; otherwise it returns the task's response as is.
     */
    public SilverMerchantPaymentCodeResponse requestPaymentCodeFromSp(String signContent, String sign,
            String authToke, String passTypeIdentifier) {
        MemberLog.logInfo(logTag, "event_02", "step2GetPaymentCodeFromSp enter");

        long begin = System.currentTimeMillis();

        SilverMerchantPaymentCodeRequest request = new SilverMerchantPaymentCodeRequest();

        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("passTypeIdentifier", passTypeIdentifier);
            String transID = WhiteCardUtils.generateRequestId();
            requestBody.put("transId", transID);
        } catch (JSONException e) {
            MemberLog.logError(logTag, "event_02", "step2GetPaymentCodeFromSp, build requestBody fail");
            return buildErrorResponse("10002", "build requestBody fail");
        }
        request.setRequestBody(requestBody.toString());

        request.setSignContent(signContent);
        request.setSign(sign);
        request.setSignType(signVersion);

        LinkedHashMap<String, String> headMap = new LinkedHashMap<String, String>();
        HmsBaseHttpConnTask.setHeadAuthToken(headMap, authToke);
        HmsBaseHttpConnTask.setHeadParams(headMap);

        String gateway = getGatewayUrl();
        String requestUrl = buildRequestUrl(gateway, "v1");

        SilverMerchantPaymentCodeTask task = new SilverMerchantPaymentCodeTask(BaseCommonContext.getContext(),
                requestUrl, 2, headMap, null);

        SilverMerchantPaymentCodeResponse response = task.processTask(request);

        MemberLog.logInfo(logTag, "event_02", "step2GetPaymentCodeFromSp done, used:"
                + (System.currentTimeMillis() - begin) + "ms");

        return response;
    }

    /**
     * Returns null without a network call when content or sign is empty, which the runnable treats
     * like a failed verification.
     */
    @Nullable
    public VerifyPassSignResponse verifySignByWalletServer(String content, String sign) {
        MemberLog.logInfo(logTag, "event_02", "step3VerifySignByWalletServer enter");

        long begin = System.currentTimeMillis();
        VerifyPassSignResponse ret = null;
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(sign)) {
            MemberLog.logError(logTag, "event_02", "step3VerifySignByWalletServer, invalid param");
            return null;
        }

        PassTaskServer verifyPaymentSignServer = new PassTaskServer(BaseCommonContext.getContext());
        ret = verifyPaymentSignServer.verifyPassSign(content, sign);

        MemberLog.logInfo(logTag, "event_02", "step3VerifySignByWalletServer done, used:"
                + (System.currentTimeMillis() - begin) + "ms");

        return ret;
    }
}
