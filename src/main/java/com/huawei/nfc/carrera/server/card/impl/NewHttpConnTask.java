/*
 * Sends one request to serverUrl and turns every outcome into a subclass-built Result. processTask
 * checks connectivity, then gets the body from prepareRequest, which also copies srcTranID and
 * commander from the body's header object for later reports. It builds a Submit with createSubmit
 * according to httpMethod, executes it, and passes the Response to handleHttpResponse. An OK body
 * is parsed by handleResponse, which always ends in readSuccessResponse; setup, transport and
 * HTTP-status failures go to readErrorResponse with a local code instead. Failures and timing
 * milestones are logged and sent through reportEvent under the send, receive or process-time
 * action names.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.hwhttp.ClientConfiguration;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.uniwallet.restclient.RestClientSettings;
import com.huawei.server.uniwallet.restclient.StringDeleteRestClientService;
import com.huawei.server.uniwallet.restclient.StringGetRestClientService;
import com.huawei.server.uniwallet.restclient.StringPutRestClientService;
import com.huawei.server.uniwallet.restclient.StringRestClientService;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.server.response.ServerAccessBaseResponse;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.JSONHelper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result is the type both read callbacks build; RequestParams is whatever prepareRequestStr
 * serializes into the request body.
 */
public abstract class NewHttpConnTask<Result, RequestParams> extends WalletProcessTrace {
    public static final int CONNECTION_FAILED_ERROR_CODE = -2;
    public static final int DEFAULT_TIMEOUT = 30000;
    public static final int NO_NETWORK_ERROR_CODE = -1;
    public static final int RESERVED_ERROR_CODE = -3;
    public static final int SERVER_OVERLOAD_CODE = 503;
    public static final String TAG = "IDCard:NewHttpConnTask";
    public Context context = null;
    /**
     * These three action names are the keys reportEvent reports under: receive for body-level
     * results, send for setup and transport failures, and process time for the timing trace of an
     * OK response.
     */
    public String receiveMsgAction = "IDCard_receive_http_msg";
    public String sendMsgAction = "IDCard_send_http_msg";
    public String processTimeAction = "IDCard_http_process_time";
    /**
     * Stays "default" until prepareRequest reads the header's commander, so reports made before
     * that, such as a no-network failure, carry the default.
     */
    public String commander = "default";
    /**
     * Passed with readTimeout into the ClientConfiguration built for each Submit; the
     * four-argument constructor overrides both.
     */
    public int connectTimeout = DEFAULT_TIMEOUT;
    // 1: GET, 3: DELETE, 4: PUT, anything else: POST
    public int httpMethod = 2;
    /**
     * Sent with every method. For PUT and POST an empty map is replaced by JSON defaults, but a
     * non-empty map is sent without those defaults added.
     */
    public Map<String, String> headers = new LinkedHashMap();
    /**
     * Used only by GET and DELETE; PUT and POST send dataStr as the body and ignore these.
     */
    public Map<String, String> queryParams = new LinkedHashMap();
    public int readTimeout = DEFAULT_TIMEOUT;
    /**
     * Used twice: to look up the RestClient and as the request URL for every method.
     */
    public final String serverUrl;
    public String srcTranId = "default";

    /**
     * Must return the JSON body to send. Null or an empty result makes processTask answer
     * readErrorResponse(1, ...) without touching the network.
     */
    public abstract String prepareRequestStr(RequestParams requestParams);

    /**
     * Receives the local failure codes from processTask and handleHttpResponse, for example -1 for
     * no network, -2 for I/O failures or a non-OK status, and -4 for a null submit, a null
     * response or HTTP 503.
     */
    public abstract Result readErrorResponse(int errorCode, String errorMessage);

    /**
     * Called only from handleResponse, also for failures: returnCode is 0 on success, -98 for a
     * non-numeric code and -99 for a missing or unparseable body, and jsonObject is null when the
     * body never parsed.
     */
    public abstract Result readSuccessResponse(int returnCode, String returnDesc, JSONObject jsonObject);

    public NewHttpConnTask(Context context, String serverUrl) {
        this.context = context;
        this.serverUrl = serverUrl;
    }

    public NewHttpConnTask(Context context, String serverUrl, int connectTimeout, int readTimeout) {
        this.context = context;
        this.serverUrl = serverUrl;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    /**
     * Null maps keep the empty LinkedHashMap defaults, so createSubmit never gets a null map from
     * this constructor.
     */
    public NewHttpConnTask(Context context, String serverUrl, int httpMethod, Map<String, String> headers, Map<String, String> queryParams) {
        this.context = context;
        this.serverUrl = serverUrl;
        this.httpMethod = httpMethod;
        if (headers != null) {
            this.headers = headers;
        }
        if (queryParams != null) {
            this.queryParams = queryParams;
        }
    }

    public Result processTask(RequestParams request) {
        Result result;
        // Collects timestamped milestones. It is reported, under processTimeAction, only when the
        // response is OK.
        StringBuilder stringBuilder = new StringBuilder("");
        if (NetworkUtil.isNetworkAvailable(this.context)) {
            stringBuilder.append(" |prepareRequestStr:" + System.currentTimeMillis());
            String dataStr = prepareRequest(request);
            // prepareRequest turns a null body into "", so null and empty bodies both stop here
            // with code 1, before any client is looked up.
            if (TextUtils.isEmpty(dataStr)) {
                return readErrorResponse(1, "RESPONSE_MESSAGE_PARAMS_ERROR");
            }
            stringBuilder.append(" |before open https connection:" + System.currentTimeMillis());
            try {
                RestClient restClient = RestClientSettings.getRestClient(this.serverUrl, this.context);
                if (restClient == null) {
                    LogC.warn(TAG, "restClient is null : ", true);
                    reportEvent("restClient is null, -10042", "REQUEST_REST_CLIENT_IS_NULL", this.commander, this.sendMsgAction, this.srcTranId);
                    return readErrorResponse(-10042, "restClient is null.");
                }
                // A null Submit here comes from createSubmit's POST branch with a null body; it
                // maps to -4.
                Submit submit = createSubmit(restClient, dataStr);
                if (submit == null) {
                    reportEvent("submit is null, -10040,ioEx error ", "RESTCLIENT_RESPONSE_SUBMIT_IS_NULL", this.commander, this.sendMsgAction, this.srcTranId);
                    LogC.warn(TAG, "submit is null", false);
                    return readErrorResponse(-4, "submit is null");
                }
                if (2 == this.httpMethod && TextUtils.isEmpty(dataStr)) {
                    LogC.warn("doRestClientProcessTask", "NewHttpConnTask post request params is null", false);
                    ReportUtil.newBuilder("Wallet_null_post_request").setMessage("commander = " + this.commander + ", mSrcTranID = " + this.srcTranId + ", NewHttpConnTask post request body is empty").report();
                }
                // Any exception handled below can come from this call or from the client lookup
                // above. Connection retries are disabled in createSubmit, so a failed connection
                // surfaces on the first try.
                Response response = submit.execute();
                stringBuilder.append(" |after open https connection:" + System.currentTimeMillis());
                result = handleHttpResponse(response, dataStr, stringBuilder);
            } catch (MalformedURLException e) {
                LogC.e(TAG, getSubProcessPrefix() + "processTask url invalid");
                result = readErrorResponse(1, "MalformedURLException");
                reportEvent("Send request failed MalformedURLException, RESPONSE_MESSAGE_PARAMS_ERROR_MALFORMED_URL_EXCEPTIONMalformedURLException", String.valueOf(1), this.commander, this.sendMsgAction, this.srcTranId);
            } catch (SocketTimeoutException sEx) {
                LogC.e(TAG, "Request Http RestClient timeout");
                reportEvent("Send request timeout, RESPONSE_CONNECTION_TIMEOUT_MESSAGESocketTimeoutException", String.valueOf(-11), this.commander, this.sendMsgAction, this.srcTranId);
                result = readErrorResponse(-11, "SocketTimeoutException.");
            } catch (UnknownHostException uEx) {
                LogC.e(TAG, "Request Http RestClient UnknownHost");
                result = readErrorResponse(-12, "UnknownHostException.");
                reportEvent("Send request UnknownHost, " + ("RESPONSE_CONNECTION_UNKNOWNHOST_MESSAGE" + ",uEx error "), String.valueOf(-12), this.commander, this.sendMsgAction, this.srcTranId);
            } catch (IllegalArgumentException iaEx) {
                LogC.e(TAG, "Request Http IllegalArgumentException");
                result = readErrorResponse(-13, "IllegalArgumentException.");
                reportEvent("Send request IllegalArgumentException, RESPONSE_MESSAGE_CONNECTION_FAILEDIllegalArgumentException", "RESPONSE_MESSAGE_CONNECTION_FAILED_NO_SUCH_ALGORITHM_EXCEPTION", this.commander, this.sendMsgAction, this.srcTranId);
            } catch (IOException ex) {
                LogC.e(getSubProcessPrefix(), "processTask IOException");
                result = readErrorResponse(-2, "IOException");
                reportEvent("Send request failed, IOException  RESPONSE_CONNECTION_FAILED_MESSAGE,ioEx error ", String.valueOf(-2), this.commander, this.sendMsgAction, this.srcTranId);
            }
        } else {
            LogC.warn(TAG, getSubProcessPrefix() + "processTask, no network.", false);
            return readErrorResponse(-1, "RESPONSE_MESSAGE_NO_NETWORK_FAILED");
        }
        return result;
    }

    /**
     * Wraps prepareRequestStr and returns "" for null. For a body
     * {"header":{"srcTranID":"t1","commander":"c1"}}, srcTranId becomes t1 and commander becomes
     * c1. If the parse throws JSONException, the previous values stay, the failure is reported,
     * and the body is still returned and sent.
     */
    public final String prepareRequest(RequestParams request) {
        String dataStr = prepareRequestStr(request);
        if (dataStr == null) {
            LogC.warn(TAG, getSubProcessPrefix() + "processTask, invalid request params.", false);
            return "";
        }
        try {
            JSONObject header = new JSONObject(JSONHelper.getStringValue(new JSONObject(dataStr), "header"));
            this.srcTranId = JSONHelper.getStringValue(header, "srcTranID");
            this.commander = JSONHelper.getStringValue(header, "commander");
        } catch (JSONException e) {
            LogC.warn(TAG, getSubProcessPrefix() + "Something wrong when get srcTranID and commander", false);
            reportEvent("Something wrong when get srcTranID", String.valueOf(-1), this.commander, this.sendMsgAction, this.srcTranId);
        }
        LogC.info(TAG, getSubProcessPrefix() + "http request start, start connect", false);
        return dataStr;
    }

    /**
     * Maps httpMethod to a service call. Method 1 is GET and method 3 is DELETE, each sending
     * headers and queryParams with no body. Method 4 is PUT, and any other value is POST, each
     * sending dataStr as the body. The method returns null itself only on the POST path when
     * dataStr is null.
     */
    public final Submit createSubmit(RestClient restClient, String dataStr) {
        Submit<String> submit;
        // retryTimeOnConnectionFailure(0) disables connection retries, so a failure is reported
        // once instead of being repeated against the server.
        ClientConfiguration clientConfiguration = new ClientConfiguration.Builder().retryTimeOnConnectionFailure(0).connectTimeout(this.connectTimeout).readTimeout(this.readTimeout).build();
        if (this.httpMethod == 1) {
            submit = restClient.create(StringGetRestClientService.class).getWithConfig(this.headers, this.serverUrl, this.queryParams, clientConfiguration);
        } else if (this.httpMethod == 3) {
            submit = restClient.create(StringDeleteRestClientService.class).deleteWithConfig(this.headers, this.serverUrl, this.queryParams, clientConfiguration);
        } else if (this.httpMethod == 4) {
            StringPutRestClientService service = restClient.create(StringPutRestClientService.class);
            Map<String, String> headersParams = this.headers;
            // Null or empty headers fall back to the Content-Type application/json and Charset
            // UTF-8 pair.
            if (headersParams == null || headersParams.isEmpty()) {
                headersParams = getDefaultMaps();
            }
            submit = service.putWithConfig(headersParams, this.serverUrl, dataStr, clientConfiguration);
        } else if (dataStr == null) {
            LogC.info(TAG, " processTask, invalid request params.", false);
            return null;
        } else {
            StringRestClientService service2 = restClient.create(StringRestClientService.class);
            Map<String, String> headersParams2 = this.headers;
            if (headersParams2 == null || headersParams2.isEmpty()) {
                headersParams2 = getDefaultMaps();
            }
            submit = service2.postWithConfig(headersParams2, this.serverUrl, dataStr, clientConfiguration);
        }
        return submit;
    }

    /**
     * Builds a new map on each call, so a caller that changes the returned headers cannot affect
     * later requests.
     */
    private static Map<String, String> getDefaultMaps() {
        Map<String, String> tmpHeader = new LinkedHashMap();
        tmpHeader.put("Content-Type", "application/json");
        tmpHeader.put("Charset", "UTF-8");
        return tmpHeader;
    }

    /**
     * Builds one line in a fixed layout and sends it under mAction. For example, cmd c1, srcTranID
     * t1, msg timeout and retCode -11 give "commander:c1; srcTranID:t1;  ; result:timeout;
     * returnCode:-11; ".
     */
    public final void reportEvent(String msg, String retCode, String cmd, String mAction, String srcTranID) {
        StringBuilder msgDate = new StringBuilder("");
        msgDate.append("commander:");
        msgDate.append(cmd);
        msgDate.append("; srcTranID:");
        msgDate.append(srcTranID);
        msgDate.append(";  ; result:");
        msgDate.append(msg);
        msgDate.append("; returnCode:");
        msgDate.append(retCode);
        msgDate.append("; ");
        LogC.debug(TAG, getSubProcessPrefix() + "HttpConnTask onReportEvent, action:" + mAction + ", Report data: " + msgDate, true);
        BaseHianalyticsUtil.reportEvent(mAction, msgDate.toString());
    }

    /**
     * Acts only when an errorInfo key is present. If that value is not a JSON object, returnCode
     * is forced to -99 and null is passed to setErrorInfo.
     */
    public void setErrorInfo(JSONObject jsonObject, ServerAccessBaseResponse responseBase) {
        if (jsonObject != null) {
            if (jsonObject.has("errorInfo")) {
                ErrorInfo errorInfo = null;
                try {
                    errorInfo = ErrorInfo.fromJson(jsonObject.getJSONObject("errorInfo"));
                } catch (JSONException e) {
                    LogC.warn(TAG, getSubProcessPrefix() + "setErrorInfo, JSONException", false);
                    responseBase.returnCode = -99;
                }
                responseBase.setErrorInfo(errorInfo);
            }
        }
    }

    /**
     * Every path ends in readSuccessResponse, starting from -99 and "unknown error". For
     * {"returnCode":"0","returnDesc":"ok"} it passes (0, "ok", json). A non-zero code with
     * errorInfo {"originalCode":"E1","codeMsg":"bad"} gives the description "E1|bad". If the
     * errorInfo string does not parse as JSON, the code falls back to -99 but the parsed top-level
     * object is still passed.
     */
    public Result handleResponse(String result, String srcTranID, String commander) {
        String resultDesc = "unknown error";
        int retCode = -99;
        JSONObject jsonObject = null;
        if (result == null) {
            reportEvent("Error with unknown", String.valueOf(-99), commander, this.receiveMsgAction, srcTranID);
            return readSuccessResponse(-99, resultDesc, null);
        }
        try {
            jsonObject = new JSONObject(result);
            String returnCode = JSONHelper.getStringValue(jsonObject, "returnCode");
            // A body without returnCode is treated as a failure with a null JSON object, even if
            // the body itself parsed.
            if (returnCode == null) {
                LogC.info(TAG, getSubProcessPrefix() + "handleResponse, returnCode is invalid.", false);
                resultDesc = "returnCode is invalid";
                reportEvent("handleResponse, returnCode is invalid.", String.valueOf(-99), commander, this.receiveMsgAction, srcTranID);
                return readSuccessResponse(-99, resultDesc, null);
            }
            int retCode2;
            // A non-numeric code becomes -98. A negative one such as "-5" also becomes -98,
            // because isNumber rejects the minus sign.
            if (isNumber(returnCode)) {
                retCode2 = Integer.parseInt(returnCode);
            } else {
                retCode2 = -98;
            }
            String returnDesc = JSONHelper.getStringValue(jsonObject, "returnDesc");
            if (retCode2 == 0) {
                retCode = retCode2;
                resultDesc = returnDesc;
            } else {
                String errorInfo = JSONHelper.getStringValue(jsonObject, "errorInfo");
                LogC.warn(TAG, "handleResponse, code:" + retCode2 + ", msg:" + returnDesc + ", errorInfo:" + errorInfo, true);
                // If errorInfo is absent, resultDesc keeps "unknown error" and the server's
                // returnDesc is not used. If errorInfo lacks either originalCode or codeMsg,
                // returnDesc is used instead.
                if (errorInfo != null) {
                    JSONObject errorInfoJson = new JSONObject(errorInfo);
                    String originalCode = JSONHelper.getStringValue(errorInfoJson, "originalCode");
                    String codeMsg = JSONHelper.getStringValue(errorInfoJson, "codeMsg");
                    if (originalCode == null || codeMsg == null) {
                        resultDesc = returnDesc;
                    } else {
                        resultDesc = originalCode + "|" + codeMsg;
                    }
                }
                retCode = retCode2;
                reportEvent(resultDesc, String.valueOf(retCode2), commander, this.receiveMsgAction, srcTranID);
            }
        } catch (NumberFormatException e) {
            LogC.e(getSubProcessPrefix(), "readSuccessResponse, NumberFormatException");
            resultDesc = "NumberFormatException error";
            reportEvent("readSuccessResponse, NumberFormatException error ", String.valueOf(-99), commander, this.receiveMsgAction, srcTranID);
        } catch (JSONException e2) {
            LogC.e(getSubProcessPrefix(), "readSuccessResponse, JSONException");
            resultDesc = "JSONException error";
            reportEvent("readSuccessResponse, JSONException error ", String.valueOf(-99), commander, this.receiveMsgAction, srcTranID);
        }
        return readSuccessResponse(retCode, resultDesc, jsonObject);
    }

    /**
     * A null response or HTTP 503 gives -4, and any other non-OK status gives -2; both report the
     * HTTP status under sendMsgAction. An OK response goes through handleResponse and then reports
     * the timing trace with code "0".
     */
    public final Result handleHttpResponse(Response submit, String dataStr, StringBuilder costStr) {
        Result readErrorResponse;
        if (submit == null) {
            reportEvent("submit is null, -10041,ioEx error ", "RESPONSE_REST_CLIENT_RESPONSE_NULL", this.commander, this.sendMsgAction, this.srcTranId);
            readErrorResponse = readErrorResponse(-4, "RESPONSE_MESSAGE_SERVER_OVERLOAD_ERROR");
        } else {
            LogC.debug(TAG, getSubProcessPrefix() + "http request end, HttpStatus code : " + submit.getCode(), false);
            if (submit.isOK()) {
                costStr.append(" |before read Response data:" + System.currentTimeMillis());
                String result = null;
                // A body that is not a String is handled as null, which handleResponse turns into
                // readSuccessResponse(-99, ...).
                if (submit.getBody() instanceof String) {
                    result = (String) submit.getBody();
                } else {
                    LogC.warn(TAG, "processResponse: response.getBody() is not instanceof String", false);
                }
                readErrorResponse = handleResponse(result, this.srcTranId, this.commander);
                costStr.append(" |after handle Response data:" + System.currentTimeMillis());
                reportEvent(costStr.toString(), "0", this.commander, this.processTimeAction, this.srcTranId);
            } else if (SERVER_OVERLOAD_CODE == submit.getCode()) {
                LogC.warn(TAG, getSubProcessPrefix() + "processTask resultCode=SERVER_OVERLOAD_ERRORCODE.", false);
                readErrorResponse = readErrorResponse(-4, "RESPONSE_MESSAGE_SERVER_OVERLOAD_ERROR");
                reportEvent("RESPONSE_MESSAGE_SERVER_OVERLOAD_ERROR", String.valueOf(submit.getCode()), this.commander, this.sendMsgAction, this.srcTranId);
            } else {
                LogC.warn(TAG, getSubProcessPrefix() + "processTask resultCode=" + submit.getCode(), false);
                readErrorResponse = readErrorResponse(-2, "RESPONSE_MESSAGE_CONNECTION_FAILED");
                reportEvent("RESPONSE_MESSAGE_CONNECTION_FAILED", String.valueOf(submit.getCode()), this.commander, this.sendMsgAction, this.srcTranId);
            }
        }
        return readErrorResponse;
    }

    /**
     * Returns true only for non-blank, digit-only strings whose value fits in an int. For example,
     * "007" gives true, "2147483648" gives false because of the range check, "-1" gives false
     * because of the minus sign, and a 20-digit string gives false because parseLong throws.
     */
    public boolean isNumber(String str) {
        if (!(str == null || "".equals(str.trim()) || !TextUtils.isDigitsOnly(str))) {
            try {
                long l = Long.parseLong(str);
                if (l <= 2147483647L && l >= -2147483648L) {
                    return true;
                }
            } catch (NumberFormatException e) {
                LogC.debug(TAG, "isNumber parseLong ex", false);
            }
        }
        return false;
    }
}
