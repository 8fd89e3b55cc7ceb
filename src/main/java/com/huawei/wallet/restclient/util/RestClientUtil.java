/*
 * Builds server request bodies and turns raw replies into typed beans. buildRestClientRequest
 * assembles a JSON header with transaction, device, extended and risk fields, then merges it into
 * the Gson form of the request via createDataStr. handleResponse unwraps the non-RESTful envelope,
 * reads returnCode and may start a token refresh through refreshAccessToken. It reports an event
 * through onReportEvent and maps the outcome with readSuccessResponse, which falls back to
 * readErrorResponse.
 */
package com.huawei.wallet.restclient.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.hms.framework.wlac.WLACManager;
import com.huawei.nfc.carrera.constant.ServiceConfig;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.util.safetydetect.SafetyDetectMgr;
import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.AccountServiceTokenRefreshOperator;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.restclient.RequestProperty;
import com.huawei.wallet.restclient.request.RestClientRequest;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class RestClientUtil
{
    /**
     * Same value refreshAccessToken returns when it started no token refresh; handleResponse
     * compares against the literal 1000.
     */
    public static final int AT_ST_OK = 1000;

    private static final String FROM_APP = "APP";

    private static final String RECIEVE_MSG = "Recv_http_msg";

    private static final String TAG = "RestClientUtil";


    /**
     * Delegates with an empty bankId, so no bankId header field is added.
     */
    public static RestClientRequest buildRestClientRequest(
            BaseLibCardServerBaseRequest baseLibCardServerBaseRequest, String commander, Context context)
    {
        return buildRestClientRequest(baseLibCardServerBaseRequest, "", commander, context);
    }


    /**
     * Returns null when the request, its source transaction ID or its merchant ID is missing or
     * blank. Otherwise it returns a RestClientRequest with merchant ID and key index set, and data
     * left unset if the JSON fails to build.
     */
    public static RestClientRequest buildRestClientRequest(
            BaseLibCardServerBaseRequest baseLibCardServerBaseRequest, String bankId, String commander, Context context)
    {
        JSONObject headerObject = null;
        if (baseLibCardServerBaseRequest == null || StringUtil.isEmpty(baseLibCardServerBaseRequest.getSrcTransactionID(), true) || StringUtil.isEmpty(baseLibCardServerBaseRequest.getMerchantID(), true))
        {
            LogC.debugWithFlag(TAG, "RestClientUtil prepareRequestStr, params invalid.", false);
            return null;
        }
        // Starts from a header built from the transaction ID, commander, service-token flag and
        // login wait time; the steps below add fields to it.
        JSONObject createHeaderObjectWithTimeout = JSONHelper.createHeaderObjectWithTimeout(
                baseLibCardServerBaseRequest.getSrcTransactionID(), commander, baseLibCardServerBaseRequest.getIsNeedServiceTokenAuth(), baseLibCardServerBaseRequest.getWaitLoginTime());
        try
        {
            if (!StringUtil.isEmpty(bankId, true))
            {
                createHeaderObjectWithTimeout.put("bankId", bankId);
            }
            createHeaderObjectWithTimeout.put("source", FROM_APP);
            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
            if (accountInfo != null)
            {
                // Entered only when access or service token auth is needed and the account lacks a
                // device type or device ID; with neither auth flag, or with both values present,
                // the repair is skipped.
                if (!(!baseLibCardServerBaseRequest.isNeedAccessTokenAuth() &&
                        !baseLibCardServerBaseRequest.getIsNeedServiceTokenAuth() ||
                        (!TextUtils.isEmpty(accountInfo.getDeviceType()) &&
                                !TextUtils.isEmpty(accountInfo.getDeviceId()))))
                {
                    // Locks the shared account object while both device fields are rewritten, so
                    // other code synchronizing on it never sees one updated without the other.
                    synchronized (accountInfo)
                    {
                        LogC.errorWithFlag(TAG, "deviceType or deviceId is invalid.", false);
                        // The phone's type name is stored on the account as a numeric code, e.g.
                        // "UDID" becomes "9"; getDeviceIdType turns it back into the name for the
                        // header.
                        String deviceType = getDeviceType(PhoneDeviceUtil.getDeviceTypeName(context));
                        String vudidOrDeviceId = PhoneDeviceUtil.getVudidOrDeviceId(context);
                        accountInfo.setDeviceType(deviceType);
                        accountInfo.setDeviceId(vudidOrDeviceId);
                        // An accessTokenAuth object already in the header is patched with the
                        // fresh device ID and type so it agrees with the repaired account.
                        Object opt = createHeaderObjectWithTimeout.opt(
                                "accessTokenAuth");
                        if (opt != null && (opt instanceof JSONObject))
                        {
                            JSONObject accessTokenAuth = (JSONObject) opt;
                            accessTokenAuth.put("deviceID", vudidOrDeviceId);
                            accessTokenAuth.put("deviceType", deviceType);
                        }
                    }
                }
                // Example: a stored "11" goes into the header as "VUDID"; unknown codes pass
                // through unchanged.
                createHeaderObjectWithTimeout.put("deviceIdType", getDeviceIdType(accountInfo.getDeviceType()));
                createHeaderObjectWithTimeout.put("deviceId", accountInfo.getDeviceId());
            }
            else
            {
                // Without an account the phone's own type name and ID go in as read, with no code
                // conversion.
                createHeaderObjectWithTimeout.put("deviceIdType", PhoneDeviceUtil.getDeviceTypeName(context));
                createHeaderObjectWithTimeout.put("deviceId", PhoneDeviceUtil.getVudidOrDeviceId(context));
            }
            // Extended entries never overwrite keys set above; an extended "source" entry, for
            // example, is dropped because "source" is already present.
            if (baseLibCardServerBaseRequest.buildExtendedHeader() != null)
            {
                for (Map.Entry<String, String> entry : baseLibCardServerBaseRequest.buildExtendedHeader().entrySet())
                {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!createHeaderObjectWithTimeout.has(key))
                    {
                        createHeaderObjectWithTimeout.put(key, value);
                    }
                }
            }
            if (baseLibCardServerBaseRequest.isNeedRiskToken())
            {
                createHeaderObjectWithTimeout.put("riskToken", SafetyDetectMgr.getInstance().getRiskTokenSync());
            }
            // the header is only used when it was built completely
            headerObject = createHeaderObjectWithTimeout;
        }
        catch (JSONException e)
        {
            LogC.errorWithFlagRaw(TAG, "buildRestClientRequest,params invalid,JsonException.", false);
        }
        // A null header makes createDataStr return null, so a header JSON failure yields a request
        // without data.
        JSONObject createDataStr = createDataStr(headerObject, baseLibCardServerBaseRequest);
        RestClientRequest restClientRequest = new RestClientRequest();
        restClientRequest.setMerchantID(baseLibCardServerBaseRequest.getMerchantID());
        restClientRequest.setKeyIndex(baseLibCardServerBaseRequest.getRsaKeyIndex());
        // The region flag comes from a RequestProperty annotation on the concrete request class;
        // unannotated classes keep false.
        RequestProperty annotation = baseLibCardServerBaseRequest.getClass().getAnnotation(RequestProperty.class);
        if (annotation != null)
        {
            restClientRequest.setOnlyChinaRequest(annotation.isOnlyChinaRequest());
        }
        if (createDataStr != null)
        {
            LogC.debugWithFlag(TAG, "requestStr=" + createDataStr.toString(), false);
            restClientRequest.setData(createDataStr.toString());
        }
        return restClientRequest;
    }


    /**
     * Serializes the request with Gson, parses that into a JSONObject and nests the header under
     * "header", replacing any request field of that name. Returns null on a null argument or any
     * serialization or parse failure.
     */
    private static JSONObject createDataStr(JSONObject headerObject, BaseLibCardServerBaseRequest baseLibCardServerBaseRequest)
    {
        if (headerObject == null || baseLibCardServerBaseRequest == null)
        {
            return null;
        }
        try
        {
            JSONObject dataObject = new JSONObject(new Gson().toJson(baseLibCardServerBaseRequest));
            dataObject.put("header", headerObject);
            return dataObject;
        }
        catch (JSONException | JsonIOException | IllegalArgumentException e)
        {
            LogC.errorWithThrowableFlag(TAG, "RestClientUtil createDataStr parse json error", e, true);
            return null;
        }
    }


    /**
     * Maps a stored code to its header name, the inverse of getDeviceType; any other value,
     * including null, is returned unchanged.
     */
    private static String getDeviceIdType(String str)
    {
        return TextUtils.equals(str, "0") ? "IMEI" :
                TextUtils.equals(str, "11") ? "VUDID" :
                        TextUtils.equals(str, "9") ? "UDID" : str;
    }


    /**
     * Maps a device type name to the code kept on the account, e.g. "IMEI" to "0"; other values
     * pass through.
     */
    private static String getDeviceType(String str)
    {
        return TextUtils.equals(str, "IMEI") ? "0" :
                TextUtils.equals(str, "UDID") ? "9" :
                        TextUtils.equals(str, "VUDID") ? "11" : str;
    }


    /**
     * Maps a raw reply to cls and reports one event per outcome, except on the retry shortcut. The
     * standard code marks the path taken: "21" empty reply, "22" malformed or unexpected reply,
     * "23" envelope error code, "24" a returnCode in the body.
     */
    public static <T> T handleResponse(Context context, boolean isRestFul, boolean isRetryEnabled, int retryCount,
                                       String responseStr, String srcTranId, String commander, Class<T> cls)
    {
        LogC.debugWithFlag(TAG, "responseStr=" + responseStr, false);
        if (TextUtils.isEmpty(responseStr))
        {
            onReportEvent("Error with unknown", String.valueOf(-99), commander, RECIEVE_MSG, srcTranId);
            // The null desc becomes "unknown exception" inside readSuccessResponse.
            return readSuccessResponse(-99, null, "21", null, cls);
        }
        String responseBody = responseStr;
        String returnDesc = null;
        JSONObject responseObject = null;
        try
        {
            // RESTful replies skip the envelope and are parsed directly as the body.
            if (!isRestFul)
            {
                // wrapped response: merchant data, an optional error code and the real response string
                JSONObject wrapperObject = new JSONObject(responseStr);
                int keyIndex = JSONHelper.getIntValue(wrapperObject, "keyIndex");
                String merchantId = JSONHelper.getStringValue(wrapperObject, "merchantID");
                String errorCode = JSONHelper.getStringValue(wrapperObject, "errorCode");
                String errorMsg = JSONHelper.getStringValue(wrapperObject, "errorMsg");
                responseBody = JSONHelper.getStringValue(wrapperObject, "response");
                // An envelope error code takes precedence over any response body; a non-numeric
                // code throws NumberFormatException, ending in -99 with standard code "22".
                if (errorCode != null)
                {
                    LogC.debugWithFlag(TAG, "handleResponse, return code : " + errorCode + "return msg : " + errorMsg, false);
                    String reportResult = "handleResponse, return code : " + errorCode + "return msg : " + errorMsg;
                    int parsedErrorCode = Integer.parseInt(errorCode);
                    int refreshAccessToken = refreshAccessToken(context, parsedErrorCode, errorMsg);
                    // With retry allowed, a refresh started and fewer than two retries so far, the
                    // refresh code is returned without an event. Example: errorCode "2", errorMsg
                    // "session timeout", retryCount 1 gives -4001.
                    if (isRetryEnabled && refreshAccessToken != 1000 && retryCount < 2)
                    {
                        return readSuccessResponse(refreshAccessToken, errorMsg, "23", null, cls);
                    }
                    onReportEvent(reportResult, errorCode, commander, RECIEVE_MSG, srcTranId);
                    return readSuccessResponse(parsedErrorCode, errorMsg, "23", null, cls);
                }
                // A clean envelope must carry the configured merchant ID, keyIndex -1 and a
                // non-blank response; anything else counts as an unexpected server error.
                if (!ServiceConfig.getBaseConfiguration().equals(merchantId) || -1 != keyIndex || StringUtil.isEmpty(responseBody, true))
                {
                    LogC.debugWithFlag(TAG, "handleResponse, unexpected error from server.", false);
                    onReportEvent("handleResponse, unexpected error from server.", String.valueOf(-99), commander, RECIEVE_MSG, srcTranId);
                    return readSuccessResponse(-99, "", "22", null, cls);
                }
            }
            responseObject = new JSONObject(responseBody);
            String returnCode = JSONHelper.getStringValue(responseObject, "returnCode");
            if (returnCode == null)
            {
                LogC.debugWithFlag(TAG, "handleResponse, returnCode is invalid.", true);
                onReportEvent("handleResponse, returnCode is invalid.", String.valueOf(-99), commander, RECIEVE_MSG, srcTranId);
                return readSuccessResponse(-99, null, "22", null, cls);
            }
            int parseInt;
            // In-range decimal codes are read directly, a hex string in base 16 ("1A" gives 26),
            // anything else becomes -98. A hex value too large for int throws and ends in the -99
            // handler.
            if (isNumber(returnCode))
            {
                parseInt = Integer.parseInt(returnCode);
            }
            else if (StringUtil.isHexString(returnCode))
            {
                parseInt = Integer.parseInt(returnCode, 16);
            }
            else
            {
                parseInt = -98;
            }
            returnDesc = JSONHelper.getStringValue(responseObject, "returnDesc");
            // Outside the retry shortcut, a non-zero code still maps the whole body, so the
            // server's own fields reach the caller.
            if (parseInt != 0)
            {
                int refreshAccessToken = refreshAccessToken(context, parseInt, returnDesc);
                if (isRetryEnabled && refreshAccessToken != 1000 && retryCount < 2)
                {
                    return readSuccessResponse(refreshAccessToken, returnDesc, "24", null, cls);
                }
                onReportEvent(returnDesc, String.valueOf(parseInt), commander, RECIEVE_MSG, srcTranId);
                return readSuccessResponse(parseInt, returnDesc, "24", responseObject, cls);
            }
            // Success reports the code string exactly as received rather than the parsed int.
            onReportEvent(returnDesc, returnCode, commander, RECIEVE_MSG, srcTranId);
            return readSuccessResponse(parseInt, returnDesc, "24", responseObject, cls);
        }
        catch (NumberFormatException e)
        {
            LogC.errorWithThrowableFlag(TAG, "HttpRestClientRequest, NumberFormatException : ", e, true);
            returnDesc = "HttpRestClientRequest, NumberFormatException error ";
            onReportEvent(returnDesc, String.valueOf(-99), commander, RECIEVE_MSG, srcTranId);
        }
        catch (JSONException e2)
        {
            LogC.errorWithThrowableFlag(TAG, "HttpRestClientRequest, JSONException : ", e2, true);
            returnDesc = "HttpRestClientRequest, JSONException error ";
            onReportEvent(returnDesc, String.valueOf(-99), commander, RECIEVE_MSG, srcTranId);
        }
        // Reached only after a parse exception; if the body had already been parsed, that body is
        // mapped and -99 is ignored.
        return readSuccessResponse(-99, returnDesc, "22", responseObject, cls);
    }


    /**
     * Accepts only plain digit strings within int range: "-5" and "" fail the digit check,
     * "99999999999" fails the range check, and strings too long for a long fail in the caught
     * parse.
     */
    private static boolean isNumber(String str)
    {
        if (str == null || "".equals(str.trim()) || !TextUtils.isDigitsOnly(str))
        {
            return false;
        }
        try
        {
            long parseLong = Long.parseLong(str);
            return parseLong <= 2147483647L && parseLong >= -2147483648L;
        }
        catch (NumberFormatException e)
        {
            LogC.infoWithFlag(TAG, "isNumber", false);
            return false;
        }
    }


    /**
     * Builds a semicolon-separated summary of the call, adding the current WLAC status and the
     * network type read through the app-wide context, then logs it and reports it under action.
     */
    public static void onReportEvent(String result, String returnCode, String commander, String action, String srcTranId)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("commander:").append(commander).append("; ");
        sb.append("srcTranID:").append(srcTranId).append(";").append("  ");
        sb.append("; ");
        sb.append("result:").append(result).append("; ");
        sb.append("returnCode:").append(returnCode).append("; ");
        sb.append("wlac_status: ").append(WLACManager.getInstance().getWlacStatus()).append("; ");
        sb.append("NetWorkType Name is ").append(
                NetworkUtil.getNetworkTypeName(BaseCommonContext.getInstance().getContext()));
        String reportData = sb.toString();
        LogC.debugWithFlag("RestClientUtil", "HttpConnTask onReportEvent, action:" + action + ", Report data: " + reportData, false);
        BaseHianalyticsUtil.reportEventDesc(action, reportData);
    }


    /**
     * Fallback mapper for readSuccessResponse. It writes resultCode always but returnCode only
     * when negative, retries once with a fixed error text if mapping fails, and otherwise returns
     * null, as it does for a null cls.
     */
    public static <T> T readErrorResponse(int returnCode, String desc, String standardCode, Class<T> cls)
    {
        if (cls != null)
        {
            Gson create = new GsonBuilder().create();
            JSONObject jSONObject = new JSONObject();
            try
            {
                if (returnCode < 0)
                {
                    jSONObject.put("returnCode", returnCode);
                }
                jSONObject.put("resultCode", returnCode);
                jSONObject.put("resultDesc", desc);
                jSONObject.put("returnDesc", desc);
                jSONObject.put("standardCode", standardCode);
                return create.fromJson(jSONObject.toString(), cls);
            }
            catch (JSONException | JsonSyntaxException | IllegalArgumentException | UnsupportedOperationException e)
            {
                LogC.errorWithFlagRaw(TAG, "convert gson to bean failed. Exception", false);
                String errorDesc = "convert gson to bean failed. Exception";
                if (!TextUtils.isEmpty(errorDesc))
                {
                    try
                    {
                        jSONObject.put("resultCode", returnCode);
                        jSONObject.put("resultDesc", errorDesc);
                        jSONObject.put("returnDesc", errorDesc);
                        jSONObject.put("standardCode", standardCode);
                        return create.fromJson(jSONObject.toString(), cls);
                    }
                    catch (JSONException | JsonSyntaxException | IllegalArgumentException | UnsupportedOperationException e2)
                    {
                        LogC.errorWithFlagRaw(TAG, "convert gson to bean failed.", false);
                        return null;
                    }
                }
                return null;
            }
        }
        return null;
    }


    /**
     * Without a given object it builds one from returnCode and desc, with a blank desc becoming
     * "unknown exception" in resultDesc and returnDesc. Returns null for a null cls.
     */
    public static <T> T readSuccessResponse(int returnCode, String desc, String standardCode, JSONObject jSONObject, Class<T> cls)
    {
        String str3;
        if (cls == null)
        {
            return null;
        }
        Gson create = new GsonBuilder().create();
        try
        {
            // A given object is used as is, plus standardCode, which changes the caller's object.
            // returnCode and desc are then ignored.
            if (jSONObject != null)
            {
                jSONObject.put("standardCode", standardCode);
                return create.fromJson(jSONObject.toString(), cls);
            }
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("returnCode", returnCode);
            if (TextUtils.isEmpty(desc))
            {
                str3 = "unknown exception";
            }
            else
            {
                str3 = desc;
            }
            jSONObject2.put("resultDesc", str3);
            jSONObject2.put("returnDesc", str3);
            jSONObject2.put("standardCode", standardCode);
            return create.fromJson(jSONObject2.toString(), cls);
        }
        catch (JSONException | JsonSyntaxException | IllegalArgumentException | UnsupportedOperationException e)
        {
            LogC.errorWithFlagRaw(TAG, "convert gson to bean failed. Exception", false);
            // The fallback gets the code and desc, not any given object.
            return readErrorResponse(returnCode, desc, standardCode, cls);
        }
    }


    /**
     * Starts a token refresh for known auth failures and returns the code handleResponse treats as
     * retryable. Code 2 with "session timeout" or "access token auth failed." gives -4001, and
     * code 2 with "signature error" or a desc starting "70002016" gives -4002. Any other code 2
     * gives 1000.
     */
    private static int refreshAccessToken(Context context, int returnCode, String desc)
    {
        if (returnCode == 2)
        {
            if (TextUtils.equals(desc, "session timeout") || TextUtils.equals(desc, "access token auth failed."))
            {
                AccountServiceTokenRefreshOperator.refreshToken(context, true);
                return -4001;
            }
            else if ("signature error".equals(desc) || (desc != null && desc.startsWith("70002016")))
            {
                AccountServiceTokenRefreshOperator.refreshToken(context, true);
                return -4002;
            }
        }
        else if ("70002016".equals(String.valueOf(returnCode)))
        {
            // Reached when returnCode equals 70002016, since its string form is compared.
            AccountServiceTokenRefreshOperator.refreshToken(context, true);
            return -4002;
        }
        return 1000;
    }
}
