/*
 * Abstract base for wallet server calls built on BaseRestClient. processTask checks network and
 * license state, builds the body through the subclass's prepareRequestStr, and, in
 * reset-transfer-out mode, injects serviceTokenAuth and signs the body. It then reads commander
 * and srcTranID from the request header, rewrites URL and body when the URL is RESTful, and calls
 * the inherited doRestClientProcessTask. Replies come back through handleSucceedResult and
 * handleFailResult, which unwrap the envelope, parse the return code and delegate to
 * readSuccessResponse or readErrorResponse. Each path records a two-digit standardCode and most
 * send an analytics event tagged with commander and srcTranID.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.constant.ServiceConfig;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.pay.util.safetydetect.SafetyDetectMgr;
import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.server.uniwallet.restclienthttp.BaseRestClient;
import com.huawei.server.uniwallet.restclienthttp.exception.ServiceTokenErrorException;
import com.huawei.server.uniwallet.restclienthttp.httputil.TimeExecuteBuilder;
import com.huawei.server.uniwallet.restclienthttp.restclientexception.RestClientInitNullException;
import com.huawei.server.uniwallet.restclienthttp.restclientexception.RestClientInitNullSubmitException;
import com.huawei.server.uniwallet.restclienthttp.restclientexception.RestClientResponseNullException;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.commonbase.server.config.RestFulConverter;
import com.huawei.wallet.logic.account.AccountServiceTokenRefreshOperator;
import com.huawei.wallet.logic.analytics.OperateReportSwitchUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.WalletAgreementUtil;
import com.huawei.wallet.utils.BaseEnvironmentUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.ResetTransferOutUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpConnTask<Result, RequestParams> extends BaseRestClient<Result, RequestParams> {
    /**
     * HTTP 503 Service Unavailable; handleFailResult maps it to local code -4 and standardCode
     * "14" instead of the generic -2 and "19".
     */
    private static final int SERVER_OVERLOAD_ERRORCODE = 503;
    private static final String TAG = "HttpConnTask";
    /**
     * Static cache shared by all instances and filled lazily by isDebugBuild. If the property is
     * absent it stays null, so every call reads the properties again.
     */
    private static String logBuildType = null;
    /**
     * Action names for analytics events: receiveMsg tags events raised while reading a response,
     * and sendMsg tags failures raised while building or sending a request.
     */
    private String receiveMsg = "Recv_http_msg";
    private String sendMsg = "Send_http_msg";
    /**
     * Two-digit status of the latest processTask call. It is reset to "00" at the start of each
     * call and overwritten by whichever check, catch or response branch decides the outcome.
     */
    private String standardCode;
    private TimeExecuteBuilder timeExecuteBuilder;
    /**
     * Empty by default. preGetWalletReportStr replaces it with the request header's commander, and
     * processTask also passes it to RestFulConverter.convertUrl.
     */
    String commander = "";
    /**
     * When false, preCheck skips the connectivity test and goes straight to the license check.
     */
    private boolean isNeedNetwork = true;
    /**
     * Set on each processTask call from the URL. handleResponse reads it to decide whether the
     * reply is wrapped in a keyIndex/merchantID envelope (false) or is the bare payload (true).
     */
    private boolean isRestFul = false;
    protected Context mContext = null;
    /**
     * Empty by default. preGetWalletReportStr fills it from the request header, and
     * handleSucceedResult passes it on to handleResponse and its reports.
     */
    String srcTranID = "";

    /**
     * Builds the JSON request body from the subclass's parameters. A null return is rejected as a
     * parameter error only when mRequestType is 2.
     */
    public abstract String prepareRequestStr(RequestParams requestParams);

    /**
     * Receives the local failure codes used here (-1, -2, -4, -5, -7000, -10042, -11 to -14, 1)
     * together with a short message tag.
     */
    public abstract Result readErrorResponse(int i, String str);

    /**
     * Receives the parsed server code, its description and the response JSON. The JSON is null
     * whenever the envelope was rejected before the payload was parsed.
     */
    public abstract Result readSuccessResponse(int i, String str, JSONObject jSONObject);

    public HttpConnTask(Context context, String url) {
        super(context, url, null, null);
        this.mContext = context;
        this.mUrl = url;
    }

    public HttpConnTask(Context context, String url, int connectionTimeout, int readTimeout) {
        super(context, url, null, null);
        this.mContext = context;
        this.mUrl = url;
    }

    public HttpConnTask(Context context, String url, int type, Map<String, String> headMaps, Map<String, String> extHeadMaps) {
        super(context, url, headMaps, extHeadMaps);
        this.mContext = context;
        this.mUrl = url;
        this.mRequestType = type;
    }

    /**
     * Empty commander or srcTranID arguments leave the "" defaults. Both fields are overwritten
     * anyway once processTask reads the request header.
     */
    public HttpConnTask(Context context, String url, int type, Map<String, String> headMaps, Map<String, String> extHeadMaps, String commander, String srcTranID) {
        super(context, url, headMaps, extHeadMaps);
        this.mContext = context;
        this.mUrl = url;
        this.mRequestType = type;
        if (!TextUtils.isEmpty(commander)) {
            this.commander = commander;
        }
        if (!TextUtils.isEmpty(srcTranID)) {
            this.srcTranID = srcTranID;
        }
    }

    /**
     * Runs only in reset-transfer-out mode. It expects a body shaped like {"data":"<json string>"}
     * whose inner object holds a "header". It adds serviceTokenAuth with appID and the device
     * model (Build.MODEL) to that header, then writes the inner object back into "data" as a
     * string. If data or header is missing, or the JSON fails to parse, the input is returned
     * unchanged and no signature is made.
     */
    private String checkIsNoAccountTransferOutAfter(String requestStr) {
        if (TextUtils.isEmpty(requestStr) || !ResetTransferOutUtil.isResetTransferOutValid()) {
            return requestStr;
        }
        LogC.debug(TAG, "checkIsNoAccountTransferOutAfter enter:" + requestStr);
        try {
            JSONObject jObject = new JSONObject(requestStr);
            String data = JSONHelper.optString(jObject, "data");
            if (TextUtils.isEmpty(data)) {
                LogC.errorDefault(TAG, "checkIsNoAccountTransferOut, no data");
                return requestStr;
            }
            JSONObject dataObj = new JSONObject(data);
            String headerStr = JSONHelper.optString(dataObj, "header");
            if (TextUtils.isEmpty(headerStr)) {
                LogC.errorDefault(TAG, "checkIsNoAccountTransferOut, no header");
                return requestStr;
            }
            JSONObject headObj = new JSONObject(headerStr);
            JSONObject serviceTokenAuth = new JSONObject();
            serviceTokenAuth.put("appID", "com.huawei.wallet");
            serviceTokenAuth.put("terminalType", Build.MODEL);
            headObj.put("serviceTokenAuth", serviceTokenAuth);
            // The header goes back as a nested object, while the outer "data" is stored again as a
            // serialized string to keep the shape the body arrived in.
            dataObj.put("header", headObj);
            jObject.put("data", dataObj.toString());
            requestStr = jObject.toString();
        } catch (JSONException e) {
            LogC.error(TAG, "checkIsNoAccountTransferOut exception");
            return requestStr;
        }
        // This signs the rewritten string, so any later change to requestStr must be signed again.
        getSignature(requestStr);
        return requestStr;
    }

    /**
     * In reset-transfer-out mode this turns off service-token auth on BaseLibCardServerBaseRequest
     * parameters. It has to run before prepareRequestStr so the body is built without it;
     * serviceTokenAuth is then added afterwards.
     */
    private void checkIsNoAccountTransferOutBefore(RequestParams requestParams) {
        if (ResetTransferOutUtil.isResetTransferOutValid() && (requestParams instanceof BaseLibCardServerBaseRequest)) {
            ((BaseLibCardServerBaseRequest) requestParams).setIsNeedServiceTokenAuth(false);
        }
    }

    /**
     * Picks the device id sent with the signature. When the id type is "VUDID" it returns the
     * VUDID; otherwise it returns the UDID, falling back to the IMEI when the UDID is empty.
     */
    private String getCertDeviceId() {
        String cerDeviceId = "";
        if (TextUtils.equals("VUDID", PhoneDeviceUtil.getDeviceIdType(this.mContext))) {
            return PhoneDeviceUtil.getVudid(this.mContext);
        }
        cerDeviceId = PhoneDeviceUtil.getUdid(this.mContext);
        if (!TextUtils.isEmpty(cerDeviceId)) {
            return cerDeviceId;
        }
        LogC.infoWithFlag(TAG, "fail to get UDID, use IMEI instead", false);
        return PhoneDeviceUtil.getImei(this.mContext);
    }

    /**
     * Order matters: the parameters are adjusted first, the subclass then serializes them, and the
     * resulting string is patched and signed.
     */
    private String getRequestStr(RequestParams params) {
        checkIsNoAccountTransferOutBefore(params);
        return checkIsNoAccountTransferOutAfter(prepareRequestStr(params));
    }

    /**
     * Returns true only when LOG_BUILD_TYPE matches "Debug" in any case. A missing property leaves
     * the cache null, and the comparison then yields false.
     */
    public static boolean isDebugBuild() {
        if (logBuildType == null) {
            if (WalletSystemProperties.getInstance().containsKey("LOG_BUILD_TYPE")) {
                logBuildType = WalletSystemProperties.getInstance().getProperty("LOG_BUILD_TYPE", "release");
            }
        }
        if ("Debug".equalsIgnoreCase(logBuildType)) {
            return true;
        }
        return false;
    }

    /**
     * True only when the current process name equals the keep-alive process name, ignoring case.
     * preCheck uses it as one way to pass the license gate.
     */
    public static boolean isKeepAliveProcess() {
        if ("com.huawei.wallet.keepalive".equalsIgnoreCase(BaseEnvironmentUtil.getCurrentProcessName(BaseCommonContext.getInstance().getApplicationContext()))) {
            return true;
        }
        return false;
    }

    /**
     * Logs and reports one event. The sendMsg parameter is the action name and may be either field
     * (sendMsg or receiveMsg). The report text includes commander, srcTranID, description, result
     * code and the current network type name, and the exception text is appended only to the
     * analytics copy.
     */
    private void onReportEvent(String evendDesc, String result, String commander, String sendMsg, String srcTranID, String exception) {
        String loginfo = "walletbase commander:" + commander + "; srcTranID:" + srcTranID + ";  ;" + " result:" + evendDesc + "; returnCode:" + result + "; wlac_status: NetWorkType Name is " + NetworkUtil.getNetworkTypeName(BaseCommonContext.getInstance().getApplicationContext());
        LogC.infoWithFlag(TAG, getSubProcessPrefix() + "HttpConnTask onReportEvent, action:" + sendMsg + ", Report data: " + loginfo, false);
        BaseHianalyticsUtil.reportEventDesc(sendMsg, loginfo + " exception:" + exception);
    }

    /**
     * Returns null to let the request go ahead. Network is checked first (-1, standardCode "15").
     * The license gate then passes if any of three conditions holds: keep-alive process with the
     * agreement accepted, local agreement accepted, or reset-transfer-out mode. Otherwise it
     * returns -5 with standardCode "01".
     */
    private Result preCheck() {
        if (isNeedNetwork() && !NetworkUtil.isNetworkConnected(this.mContext)) {
            LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + "processTask, no network.", false);
            this.standardCode = "15";
            return readErrorResponse(-1, "RESPONSE_MESSAGE_NO_NETWORK_FAILED");
        } else if ((isKeepAliveProcess() && OperateReportSwitchUtil.isAcceptAgreement()) || WalletAgreementUtil.isLocalAgreementAccepted() || ResetTransferOutUtil.isResetTransferOutValid()) {
            return null;
        } else {
            LogC.infoWithFlag(TAG, getSubProcessPrefix() + "processTask, no agree license.", false);
            this.standardCode = "01";
            return readErrorResponse(-5, "RESPONSE_MESSAGE_NO_ACCEPT_LICENSE_FAILED");
        }
    }

    /**
     * Finds the header at top level when "data" is empty, or inside the "data" string otherwise,
     * and copies its srcTranID and commander into the fields. An empty body returns early and
     * leaves both fields as they were. A JSON error is only reported, and the request still
     * proceeds.
     */
    private void preGetWalletReportStr(String reqStr) throws ServiceTokenErrorException {
        if (TextUtils.isEmpty(reqStr)) {
            LogC.infoWithFlag(TAG, "preGetWalletReportStr requestStr is null", false);
            return;
        }
        try {
            JSONObject headerObj;
            if (StringUtil.isEmpty(JSONHelper.optString(new JSONObject(reqStr), "data"), false)) {
                headerObj = new JSONObject(JSONHelper.optString(new JSONObject(reqStr), "header"));
            } else {
                headerObj = new JSONObject(JSONHelper.optString(new JSONObject(reqStr), "data"));
                headerObj = new JSONObject(JSONHelper.optString(headerObj, "header"));
            }
            this.srcTranID = JSONHelper.optString(headerObj, "srcTranID");
            this.commander = JSONHelper.optString(headerObj, "commander");
            Object ref = headerObj.opt("accessTokenAuth");
            // Only an Integer value is compared. A Long or String holding the same number does not
            // trigger the exception, which processTask turns into -7000 with standardCode "12".
            if (ref != null && (ref instanceof Integer)) {
                int aTokenRef = ((Integer) ref).intValue();
                if (aTokenRef == 1048832) {
                    LogC.infoWithFlag(TAG, " not login", false);
                    throw new ServiceTokenErrorException();
                }
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + "Something wrong when get srcTranID and commander", false);
            onReportEvent("Something wrong when get srcTranID", "-1", this.commander, this.sendMsg, this.srcTranID, e.getMessage());
        }
    }

    /**
     * Signs reqStr and merges deviceId and bussiCertSign into headMaps. If the signing call throws
     * WalletTaSystemErrorException, the header is still set, but with an empty signature. Calling
     * it again overwrites both entries, which is how processTask re-signs a converted body.
     */
    public void getSignature(String reqStr) {
        String sign;
        Map<String, String> headerMap = new LinkedHashMap<>();
        headerMap.put("deviceId", getCertDeviceId());
        try {
            sign = WalletTaManager.getOrInitInstance(this.mContext).getSignature(reqStr);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.error(TAG, "getSignature exception");
            sign = "";
        }
        LogC.debug(TAG, "checkIsNoAccountTransferOutAfter done, sign:" + sign + ", info:" + reqStr);
        headerMap.put("bussiCertSign", sign);
        setHeadMaps(headerMap);
    }

    /**
     * Returns "" when the JSON is null or has no header. If the header lacks srcTranID, getString
     * throws, so response.returnCode becomes -99 and "" is returned. response must be non-null
     * whenever a header is present.
     */
    public String getSrcTranId(ServerAccessBaseResponse response, JSONObject responseJObject) {
        String srcTransationID = "";
        if (responseJObject == null) {
            return "";
        }
        if (responseJObject.has("header")) {
            try {
                JSONObject headerObj = responseJObject.getJSONObject("header");
                if (headerObj != null) {
                    srcTransationID = headerObj.getString("srcTranID");
                    response.setSrcTranID(srcTransationID);
                }
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + "getSrcTransationId, JSONException", false);
                response.returnCode = -99;
            }
        }
        return srcTransationID;
    }

    public String getStandardCode() {
        return this.standardCode;
    }

    /**
     * Called by the base client for failed HTTP results. The server code and info are embedded in
     * the message passed to readErrorResponse, and the object argument is not read.
     */
    @Override
    public Result handleFailResult(int returnCode, String info, Object object) {
        if (SERVER_OVERLOAD_ERRORCODE == returnCode) {
            LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + "processTask resultCode=SERVER_OVERLOAD_ERRORCODE.", false);
            this.standardCode = "14";
            String loginfo = "RESPONSE_MESSAGE_SERVER_OVERLOAD_ERROR,code: " + returnCode + ",msg: " + info;
            Result readErrorResponse = readErrorResponse(-4, loginfo);
            onReportEvent("RESPONSE_MESSAGE_SERVER_OVERLOAD_ERROR", String.valueOf(returnCode), this.commander, this.sendMsg, this.srcTranID, "");
            return readErrorResponse;
        }
        LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + "processTask resultCode=" + returnCode, false);
        this.standardCode = "19";
        String loginfo = "RESPONSE_MESSAGE_CONNECTION_FAILED,code: " + returnCode + ",msg: " + info;
        Result readErrorResponse = readErrorResponse(-2, loginfo);
        onReportEvent("RESPONSE_MESSAGE_CONNECTION_FAILED", String.valueOf(returnCode), this.commander, this.sendMsg, this.srcTranID, "");
        return readErrorResponse;
    }

    /**
     * A null body yields readSuccessResponse(-99, null, null) with standardCode "21". Non-RESTful
     * replies are unwrapped from an envelope first. The payload's returnCode is then parsed into
     * currentCode, and any JSON or number error turns the result into -99 with standardCode "22".
     */
    public Result handleResponse(String responseStr, String srcTransationID, String commander) {
        if (responseStr == null) {
            Result readSuccessResponse;
            onReportEvent("Error with unknown", String.valueOf(-99), commander, this.receiveMsg, srcTransationID, "");
            this.standardCode = "21";
            LogC.debugWithFlag(TAG, getSubProcessPrefix() + "handleResponse responseStr is null", true);
            readSuccessResponse = readSuccessResponse(-99, null, null);
            return readSuccessResponse;
        }
        String returnDesc = null;
        JSONObject responseJObject = null;
        int currentCode;
        try {
            if (!this.isRestFul) {
                int keyIndex = JSONHelper.optInt(new JSONObject(responseStr), "keyIndex");
                String merchantID = JSONHelper.optString(new JSONObject(responseStr), "merchantID");
                String errorCode = JSONHelper.optString(new JSONObject(responseStr), "errorCode");
                String errorMsg = JSONHelper.optString(new JSONObject(responseStr), "errorMsg");
                String response = JSONHelper.optString(new JSONObject(responseStr), "response");
                // A non-null errorCode takes priority over every other envelope check. The
                // server's numeric code goes straight to readSuccessResponse with standardCode
                // "23", after the service-token error handler has seen it.
                if (errorCode != null) {
                    LogC.errorWithFlag(TAG, getSubProcessPrefix() + "handleResponse, return code : " + errorCode + ", return msg : " + errorMsg, false);
                    // A non-numeric errorCode throws here, before the report and token handling
                    // below. The outer catch then ends the call with -99 and standardCode "22".
                    int errorCodeValue = Integer.parseInt(errorCode);
                    onReportEvent("handleResponse, return code : " + errorCode + ", return msg : " + errorMsg, String.valueOf(errorCode), commander, this.receiveMsg, srcTransationID, "");
                    AccountServiceTokenRefreshOperator.handleServiceTokenError(this.mContext, errorCode, errorMsg, new JSONObject(responseStr).has("merchantID"));
                    this.standardCode = "23";
                    return readSuccessResponse(errorCodeValue, errorMsg, null);
                } else if (!ServiceConfig.getBaseConfiguration().equals(merchantID) || -1 != keyIndex) {
                    LogC.debugWithFlag(TAG, getSubProcessPrefix() + "handleResponse, unexpected error from server.", false);
                    onReportEvent("handleResponse, unexpected error from server.", String.valueOf(-99), commander, this.receiveMsg, srcTransationID, "");
                    this.standardCode = "22";
                    return readSuccessResponse(-99, "handleResponse, unexpected error from server.", null);
                } else if (StringUtil.isEmpty(response, true)) {
                    LogC.debugWithFlag(TAG, getSubProcessPrefix() + "handleResponse, unexpected error from server.", false);
                    onReportEvent("handleResponse, unexpected error from server.", String.valueOf(-99), commander, this.receiveMsg, srcTransationID, "");
                    this.standardCode = "22";
                    return readSuccessResponse(-99, "handleResponse, unexpected error from server.", null);
                } else {
                    // The envelope's "response" string replaces the raw body, so the parsing below
                    // works the same for RESTful and non-RESTful replies.
                    responseStr = response;
                }
            }
            LogC.debugWithFlag(TAG, getSubProcessPrefix() + "handleResponse, responseDataStr : " + responseStr, true);
            responseJObject = new JSONObject(responseStr);
            String returnCode = JSONHelper.optString(responseJObject, "returnCode");
            // A missing returnCode is rejected with -99 and standardCode "22"; no response JSON is
            // passed on.
            if (returnCode == null) {
                LogC.debugWithFlag(TAG, getSubProcessPrefix() + "handleResponse, returnCode is invalid.", false);
                onReportEvent("handleResponse, returnCode is invalid.", String.valueOf(-99), commander, this.receiveMsg, srcTransationID, "");
                this.standardCode = "22";
                return readSuccessResponse(-99, "handleResponse, returnCode is invalid.", null);
            }
            // -98 stays when no format matches, for example "ABC" with a non-hex character, or a
            // T/FM suffix that does not parse.
            currentCode = -98;

            // returnCode may be decimal, hexadecimal, or carry a "T" or "FM" prefix
            if (isNumber(returnCode)) {
                currentCode = Integer.parseInt(returnCode);
            } else if (StringUtil.isHexString(returnCode)) {
                if (returnCode.startsWith("0X")) {
                    returnCode = returnCode.substring(2, returnCode.length());
                } else if (returnCode.startsWith("0x")) {
                    returnCode = returnCode.substring(2, returnCode.length());
                }
                try {
                    currentCode = Integer.parseInt(returnCode, 16);
                } catch (NumberFormatException e) {
                    currentCode = -98;
                }
            } else if (returnCode.startsWith("T")) {
                returnCode = returnCode.substring(1, returnCode.length());
                try {
                    currentCode = Integer.parseInt(returnCode);
                } catch (NumberFormatException e) {
                    currentCode = -98;
                }
            } else if (returnCode.startsWith("FM")) {
                returnCode = returnCode.substring(2, returnCode.length());
                try {
                    currentCode = Integer.parseInt(returnCode);
                } catch (NumberFormatException e) {
                    currentCode = -98;
                }
            }
            // "24" marks that a returnCode was present and processed, whatever its numeric value,
            // including -98.
            this.standardCode = "24";
            returnDesc = JSONHelper.optString(responseJObject, "returnDesc");
            if (this.isRestFul) {
                // Service-token errors are checked here only for RESTful replies. Non-RESTful
                // replies had theirs checked in the errorCode branch of the envelope.
                AccountServiceTokenRefreshOperator.handleServiceTokenError(this.mContext, returnCode, returnDesc, true);
            }
            onReportEvent(returnDesc, String.valueOf(currentCode), commander, this.receiveMsg, srcTransationID, "");
        } catch (NumberFormatException nfEX) {
            LogC.errorWithThrowableFlag(TAG, getSubProcessPrefix() + "readSuccessResponse, NumberFormatException : ", nfEX, true);
            returnDesc = returnDesc + "readSuccessResponse, NumberFormatException error ";
            this.standardCode = "22";
            onReportEvent("readSuccessResponse, NumberFormatException error ", String.valueOf(-99), commander, this.receiveMsg, srcTransationID, TextUtils.isEmpty(nfEX.getMessage()) ? "" : nfEX.getMessage());
            currentCode = -99;
        } catch (JSONException jEX) {
            LogC.errorWithThrowableFlag(TAG, getSubProcessPrefix() + "readSuccessResponse, JSONException : ", jEX, true);
            returnDesc = returnDesc + "readSuccessResponse, JSONException error ";
            this.standardCode = "22";
            onReportEvent("readSuccessResponse, JSONException error ", String.valueOf(-99), commander, this.receiveMsg, srcTransationID, TextUtils.isEmpty(jEX.getMessage()) ? "" : jEX.getMessage());
            currentCode = -99;
        }
        // Reached after a parsed returnCode or either catch. On the catch path responseJObject may
        // be null, in which case setErrorInfo returns without changes.
        Result readSuccessResponse2 = readSuccessResponse(currentCode, returnDesc, responseJObject);
        if (readSuccessResponse2 instanceof ServerAccessBaseResponse) {
            ServerAccessBaseResponse sabResponse = (ServerAccessBaseResponse) readSuccessResponse2;
            // An errorInfo already set by the subclass is kept. Otherwise it is filled from the
            // response's "errorInfo" object.
            if (sabResponse.getErrorInfo() == null) {
                setErrorInfo(responseJObject, sabResponse);
            }
        }
        return readSuccessResponse2;
    }

    @Override
    public Result handleSucceedResult(String responseString) {
        Result ref = handleResponse(responseString, this.srcTranID, this.commander);
        LogC.debugWithFlag(TAG, getSubProcessPrefix() + "HttpConnTaskprocessTask json string : " + responseString, false);
        return ref;
    }

    public boolean isNeedNetwork() {
        return this.isNeedNetwork;
    }

    /**
     * Accepts only decimal strings within int range: "-5" passes, while "2147483648", "" and null
     * fail. Passing strings are therefore safe for Integer.parseInt.
     */
    public boolean isNumber(String str) {
        if (str == null || "".equals(str)) {
            return false;
        }
        try {
            long l = Long.parseLong(str);
            if (l > 2147483647L || l < -2147483648L) {
                return false;
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public Result processTask(RequestParams params) {
        String requestStr = null;
        // Timing and status are reset for each call. The builder collects timestamps at the
        // prepare and connect steps.
        this.timeExecuteBuilder = new TimeExecuteBuilder();
        this.standardCode = "00";
        Result checkRes = preCheck();
        if (checkRes != null) {
            return checkRes;
        }
        this.timeExecuteBuilder.append(" |prepareRequestStr:" + System.currentTimeMillis());
        // With null params the body stays null. preGetWalletReportStr then returns early and the
        // request is sent without a body.
        if (params != null) {
            requestStr = getRequestStr(params);
            // Only request type 2 treats a null body as invalid (1, standardCode "11"); other
            // types send it as is.
            if (requestStr == null && this.mRequestType == 2) {
                LogC.debug(TAG, "processTask, invalid request params.");
                this.standardCode = "11";
                return readErrorResponse(1, "RESPONSE_MESSAGE_PARAMS_ERROR");
            }
        }
        try {
            preGetWalletReportStr(requestStr);
            LogC.debugWithFlag(TAG, getSubProcessPrefix() + "http request start, start connect", false);
            this.timeExecuteBuilder.append(" |before open https connection:" + System.currentTimeMillis());
            LogC.debugWithFlag(TAG, getSubProcessPrefix() + "processTask request string : " + requestStr, false);
            Result IEx;
            // The catch order matters: MalformedURLException, SocketTimeoutException and
            // UnknownHostException are IOException subclasses, so they must come before the
            // IOException handler. Each catch maps to a local code and a standardCode, for example
            // timeout to -11 and "16", unknown host to -12 and "17".
            try {
                // mUrl is replaced in place by the converted URL, so a later call on the same
                // instance starts from that converted value.
                this.isRestFul = RestFulConverter.getInstance().isRestFulUrl(this.mUrl);
                if (this.isRestFul) {
                    this.mUrl = RestFulConverter.getInstance().convertUrl(this.mUrl, this.commander);
                    requestStr = RestFulConverter.getInstance().convertRequest(requestStr);
                    // Conversion changes the body, so the signature is remade only when one was
                    // already added in reset-transfer-out mode.
                    if (ResetTransferOutUtil.isResetTransferOutValid() && this.headMaps.containsKey("bussiCertSign")) {
                        getSignature(requestStr);
                    }
                }
                // The inherited doRestClientProcessTask performs the HTTP call; its result is
                // returned as is.
                checkRes = doRestClientProcessTask(this.timeExecuteBuilder, requestStr);
                return checkRes;
            } catch (RestClientInitNullException e) {
                LogC.errorWithFlagRaw(TAG, "restClient is null : ", false);
                onReportEvent("restClient is null, -10042", "REQUEST_REST_CLIENT_IS_NULL", this.commander, this.sendMsg, this.srcTranID, "");
                this.standardCode = "13";
                return readErrorResponse(-10042, "restClient is null.");
            } catch (RestClientInitNullSubmitException e2) {
                onReportEvent("submit is null, -10040,ioEx error ", "RESTCLIENT_RESPONSE_SUBMIT_IS_NULL", this.commander, this.sendMsg, this.srcTranID, "");
                LogC.errorWithFlagRaw(TAG, "submit is null", false);
                this.standardCode = "13";
                return readErrorResponse(-14, "submit is null");
            } catch (RestClientResponseNullException e3) {
                onReportEvent("submit is null, -10041,ioEx error ", "RESPONSE_REST_CLIENT_RESPONSE_NULL", this.commander, this.sendMsg, this.srcTranID, "");
                this.standardCode = "14";
                return readErrorResponse(-14, "RESPONSE_MESSAGE_SERVER_OVERLOAD_ERROR");
            } catch (MalformedURLException e4) {
                LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + "processTask url invalid.", false);
                this.standardCode = "11";
                checkRes = readErrorResponse(1, "RESPONSE_MESSAGE_PARAMS_ERROR_MALFORMED_URL_EXCEPTION,MalformedURLException ");
                onReportEvent("Send request failed MalformedURLException, RESPONSE_MESSAGE_PARAMS_ERROR_MALFORMED_URL_EXCEPTION,urlEx error ", String.valueOf(1), this.commander, this.sendMsg, this.srcTranID, TextUtils.isEmpty(e4.getMessage()) ? "" : e4.getMessage());
                return checkRes;
            } catch (SocketTimeoutException e5) {
                LogC.errorWithThrowableFlag(TAG, "Request Http RestClient timeout.", e5, true);
                onReportEvent("Send request timeout, RESPONSE_CONNECTION_TIMEOUT_MESSAGE,tEx error ", String.valueOf(-11), this.commander, this.sendMsg, this.srcTranID, TextUtils.isEmpty(e5.getMessage()) ? "" : e5.getMessage());
                // Only the timeout path records a failed duration report, using code -11.
                reportHttpDurationInfo(false, -11);
                this.standardCode = "16";
                checkRes = readErrorResponse(-11, "RESPONSE_CONNECTION_TIMEOUT_MESSAGESocketTimeoutException.");
                return checkRes;
            } catch (UnknownHostException e6) {
                LogC.errorWithThrowableFlag(TAG, "Request Http RestClient UnknownHost.", e6, true);
                this.standardCode = "17";
                IEx = readErrorResponse(-12, "UnknownHostException.");
                onReportEvent("Send request UnknownHost, RESPONSE_CONNECTION_UNKNOWNHOST_MESSAGE,uEx error ", String.valueOf(-12), this.commander, this.sendMsg, this.srcTranID, TextUtils.isEmpty(e6.getMessage()) ? "" : e6.getMessage());
                return IEx;
            } catch (IllegalArgumentException e7) {
                LogC.errorWithThrowableFlag(TAG, "Request Http IllegalArgumentException", e7, true);
                this.standardCode = "18";
                IEx = readErrorResponse(-13, "IllegalArgumentException.");
                onReportEvent("Send request IllegalArgumentException, RESPONSE_MESSAGE_CONNECTION_FAILED,uEx error ", "RESPONSE_MESSAGE_CONNECTION_FAILED_NO_SUCH_ALGORITHM_EXCEPTION", this.commander, this.sendMsg, this.srcTranID, TextUtils.isEmpty(e7.getMessage()) ? "" : e7.getMessage());
                return IEx;
            } catch (IOException e8) {
                LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + "processTask IOException", true);
                this.standardCode = "19";
                checkRes = readErrorResponse(-2, "RESPONSE_CONNECTION_FAILED_MESSAGE,IOException");
                onReportEvent("Send request failed, IOException  RESPONSE_CONNECTION_FAILED_MESSAGE,ioEx error ", String.valueOf(-2), this.commander, this.sendMsg, this.srcTranID, TextUtils.isEmpty(e8.getMessage()) ? "" : e8.getMessage());
                return checkRes;
            } catch (Exception e9) {
                LogC.errorWithThrowableFlag(TAG, getSubProcessPrefix() + "processTask IOException : ", e9, true);
                this.standardCode = "19";
                checkRes = readErrorResponse(-2, "RESPONSE_CONNECTION_FAILED_MESSAGE,Exception");
                onReportEvent("Send request failed, Exception  RESPONSE_CONNECTION_FAILED_MESSAGE,Exception error ", String.valueOf(-2), this.commander, this.sendMsg, this.srcTranID, TextUtils.isEmpty(e9.getMessage()) ? "" : e9.getMessage());
                return checkRes;
            }
        } catch (ServiceTokenErrorException STEEx) {
            onReportEvent("ServiceTokenErrorException, -7000", "SERVICE_TOKEN_INVALID", this.commander, this.sendMsg, this.srcTranID, "");
            this.standardCode = "12";
            return readErrorResponse(-7000, "SERVICE_TOKEN_INVALID");
        }
    }

    /**
     * Does nothing for null JSON or a response without "errorInfo". If parsing throws, returnCode
     * becomes -99 and a null errorInfo is still set.
     */
    public void setErrorInfo(JSONObject responseJsonObject, ServerAccessBaseResponse accessBaseResponse) {
        if (responseJsonObject == null) {
            return;
        }
        if (responseJsonObject.has("errorInfo")) {
            ErrorInfo errorInfo = null;
            try {
                errorInfo = ErrorInfo.fromJson(responseJsonObject.getJSONObject("errorInfo"));
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + "setErrorInfo, JSONException", false);
                accessBaseResponse.returnCode = -99;
            }
            accessBaseResponse.setErrorInfo(errorInfo);
        }
    }

    /**
     * If the current map is empty, it is first replaced with BaseRestClient's default headers. The
     * given entries are then merged in, overwriting entries with the same key. The argument must
     * be non-null.
     */
    public void setHeadMaps(Map<String, String> headMaps) {
        if (this.headMaps.isEmpty()) {
            this.headMaps = BaseRestClient.getDefaultMaps();
        }
        if (!headMaps.isEmpty()) {
            this.headMaps.putAll(headMaps);
        }
    }

    public void setNeedNetwork(boolean isNeedNetwork) {
        this.isNeedNetwork = isNeedNetwork;
    }

    /**
     * Adds "riskToken" to the given header object in place, using a synchronous fetch from
     * SafetyDetectMgr. A null header is logged and skipped, and a JSON error leaves the header
     * without the token.
     */
    public void setRiskToken(JSONObject headerObj) {
        if (headerObj == null) {
            LogC.error(TAG, "setRiskToken, headerStr invalid.");
            return;
        }
        try {
            headerObj.put("riskToken", SafetyDetectMgr.getInstance().getRiskTokenSync());
        } catch (JSONException e) {
            LogC.error(TAG, "setRiskToken, riskToken invalid.");
        }
    }
}
