/*
 * Sends a wallet server request through the HMS RestClient and turns the outcome into an instance
 * of the caller's response class. doRestClientRequest checks network and agreement state.
 * doRequest then builds the body, reads srcTranID, commander and accessTokenAuth from its JSON
 * header, rewrites the URL on the first attempt, sends through executeRequest, and maps the HTTP
 * result or exception to a response. When the request opts into token-fail retry, doRequest calls
 * itself with a higher attempt count, reusing the URL and isRestFul flag that the first attempt
 * stored on the instance.
 */
package com.huawei.wallet.restclient;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.server.uniwallet.restclient.RestClientSettings;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.RestFulConverter;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.restclient.request.RestClientRequest;
import com.huawei.wallet.restclient.service.RestClientService;
import com.huawei.wallet.restclient.util.RestClientUtil;
import com.huawei.wallet.util.WalletAgreementUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.ResetTransferOutUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRestClientRequest {
    public static final int EXEC_COUNT = 2;
    private static final String SEND_MSG = "Send_http_msg";
    private static final String TAG = "HttpRestClientRequest";
    private static final int SERVER_OVERLOAD_ERROR_CODE = 503;
    /**
     * Delay in milliseconds (3 seconds) that doRequest sleeps before a token-fail retry when the
     * request does not need access token auth. It is static, so every instance shares it.
     */
    private static long retryInterval = 3 * 1000L;
    private BaseLibCardServerBaseRequest request;
    private String bankId;
    private String serviceCmd;
    /**
     * Target URL. Attempt 0 of doRequest may overwrite it with its RESTful form, and later
     * attempts send to that rewritten value.
     */
    private String mUrl;
    private Context mContext;
    /**
     * Decided on attempt 0 and kept for retries. It selects which RestClientService method
     * executeRequest uses and is passed on to handleResponse.
     */
    private boolean isRestFul;
    /**
     * When false, a URL that RestFulConverter recognises is still sent in RESTful mode, but its
     * path is left unconverted. It is consulted only when isRestfulStyle is false.
     */
    private boolean isConvertRestfulUrl = true;
    /**
     * When true, attempt 0 rewrites the URL with getRestfulUrl instead of RestFulConverter.
     */
    private boolean isRestfulStyle;

    public HttpRestClientRequest(BaseLibCardServerBaseRequest request, String serviceCmd, Context context, String url) {
        this.request = request;
        this.serviceCmd = serviceCmd;
        this.mContext = context;
        this.mUrl = url;
    }

    /**
     * This is the only constructor that sets isRestfulStyle; the other two leave it false.
     */
    public HttpRestClientRequest(BaseLibCardServerBaseRequest request, String serviceCmd, Context context, String url, boolean restfulStyle) {
        this.request = request;
        this.serviceCmd = serviceCmd;
        this.mContext = context;
        this.mUrl = url;
        this.isRestfulStyle = restfulStyle;
    }

    /**
     * This is the only constructor that sets bankId, which buildRestClientRequest receives; the
     * others pass null.
     */
    public HttpRestClientRequest(BaseLibCardServerBaseRequest request, String bankId, String serviceCmd, Context context, String url) {
        this.request = request;
        this.bankId = bankId;
        this.serviceCmd = serviceCmd;
        this.mContext = context;
        this.mUrl = url;
    }

    /**
     * Fails fast with an error response of classOfT: code -1 when there is no network, and -5 when
     * the agreement is not accepted and no reset transfer-out is in progress. Otherwise it starts
     * attempt 0.
     */
    public <T> T doRestClientRequest(Class<T> classOfT) {
        if (!NetworkUtil.isNetworkConnected(this.mContext)) {
            LogC.logError(TAG, "HttpRestClientRequest, no network.", false);
            return RestClientUtil.readErrorResponse(-1, "RESPONSE_MESSAGE_NO_NETWORK_FAILED", "15", classOfT);
        }
        if (!(WalletAgreementUtil.isAgreementAccepted() || ResetTransferOutUtil.isResetTransferOut())) {
            LogC.logInfo(TAG, "processTask, no agree license.", false);
            return RestClientUtil.readErrorResponse(-5, "RESPONSE_MESSAGE_NO_ACCEPT_LICENSE_FAILED", "01", classOfT);
        }
        return doRequest(this.mContext, classOfT, 0);
    }

    /**
     * Runs one attempt. A retry needs execCount < 2, so at most three attempts run (0, 1, 2), each
     * nested in the previous call.
     */
    private <T> T doRequest(Context context, Class<T> classOfT, int execCount) {
        // buildRestClientRequest is called again on every attempt, including retries.
        RestClientRequest request = RestClientUtil.buildRestClientRequest(this.request, this.bankId, this.serviceCmd, context);
        // These start empty so that the JSONException report still has values when parsing fails
        // before they are read.
        String srcTranID = "";
        String commander = "";
        if (request == null || request.getData() == null) {
            LogC.logError(TAG, "HttpRestClientRequest, invalid request params.", false);
            return RestClientUtil.readErrorResponse(1, "RESPONSE_MESSAGE_PARAMS_ERROR", "11", classOfT);
        }
        try {
            JSONObject jo = new JSONObject(request.getData());
            // The header is read as a string and parsed again. Invalid JSON there lands in the
            // JSONException branch and returns the params error (code 1).
            JSONObject headerJo = new JSONObject(JSONHelper.getStringValue(jo, "header"));
            srcTranID = JSONHelper.getStringValue(headerJo, "srcTranID");
            commander = JSONHelper.getStringValue(headerJo, "commander");
            Object obj = headerJo.opt("accessTokenAuth");
            // The integer 1048832 in accessTokenAuth is the not-logged-in case; it returns -7000
            // before any network traffic.
            if (obj != null && (obj instanceof Integer)) {
                if (((Integer) obj).intValue() == 1048832) {
                    LogC.logInfo(TAG, "The client not login", false);
                    RestClientUtil.onReportEvent("The client not login", String.valueOf(AccountManager.getInstance().getAccountState()), commander, SEND_MSG, srcTranID);
                    return RestClientUtil.readErrorResponse(-7000, "SERVICE_TOKEN_INVALID", "12", classOfT);
                }
            } else if (obj != null && request.isOnlyChinaRequest()) {
                String stSite = JSONHelper.getStringValue(new JSONObject(obj.toString()), "stSite");
                if (!TextUtils.isEmpty(stSite) && !TextUtils.equals(stSite, "0") && !TextUtils.equals(stSite, "1")) {
                    return RestClientUtil.readErrorResponse(-10012599, "CROSS_SITE_ACCESS_ERROR", "18", classOfT);
                }
            }
        } catch (JSONException e) {
            LogC.logError(TAG, "Something wrong when get srcTranID and commander", false);
            RestClientUtil.onReportEvent("Something wrong when get srcTranID", "-1", commander, SEND_MSG, srcTranID);
            return RestClientUtil.readErrorResponse(1, "RESPONSE_MESSAGE_PARAMS_ERROR", "11", classOfT);
        }
        LogC.debug(TAG, "request_url " + this.mUrl);
        // mUrl is overwritten here, so retries reuse the result instead of converting the URL
        // again.
        if (execCount == 0) {
            this.isRestFul = false;
            if (this.isRestfulStyle) {
                String restfulUrl = getRestfulUrl(this.mUrl, commander);
                // getRestfulUrl returns null for an empty URL or commander, or when the URL lacks
                // the expected service segment.
                if (restfulUrl == null) {
                    LogC.logError(TAG, "HttpRestClientRequest, invalid restful url.", false);
                    return RestClientUtil.readErrorResponse(1, "RESPONSE_MESSAGE_PARAMS_ERROR", "11", classOfT);
                }
                this.isRestFul = true;
                this.mUrl = restfulUrl;
            } else {
                this.isRestFul = RestFulConverter.getInstance().isRestFulUrl(this.mUrl);
                if (this.isRestFul && this.isConvertRestfulUrl) {
                    this.mUrl = RestFulConverter.getInstance().convertToRestFulUrl(this.mUrl, commander);
                }
            }
            LogC.debug(TAG, "request_url " + this.mUrl);
        }
        // Each branch overwrites this value. The IOException, Exception and VerifyError branches
        // leave it at -2 for the analytics report.
        int errorCode = -2;
        // The scene gets its start time and is posted before sending. postSceneInfoReport reports
        // it again later with the outcome.
        HianalyticsSceneInfo sceneInfo = HianalyticsManage.getInstance().createSceneInfo("Wallet_113cmd_request_cost_time", "", 10);
        sceneInfo.setStartTime(System.currentTimeMillis());
        NfcHianalyticsUtil.postSwipeSceneInfo(sceneInfo);
        Response<String> response = null;
        Object response2;
        try {
            RestClient restClient = RestClientSettings.getRestClient(this.mUrl, context);
            // The network is checked again here, and a null client is handled too; both return -1
            // with detail "15".
            if (restClient == null || !NetworkUtil.isNetworkConnected(context)) {
                LogC.logError(TAG, "HttpRestClientRequest, no network1.", false);
                NfcHianalyticsUtil.postSceneInfoReport(sceneInfo, false, -1, this.serviceCmd);
                return RestClientUtil.readErrorResponse(-1, "RESPONSE_MESSAGE_NO_NETWORK_FAILED", "15", classOfT);
            }
            // An empty body is only logged and reported; the request is still sent.
            if (TextUtils.isEmpty(request.getData())) {
                errorCode = -2;
                LogC.logError("doRestClientProcessTask", "HttpRestClientRequest request params is null", false);
                ReportUtil.newReport("Wallet_null_post_request").setMessage("commander = " + commander + ", url = " + this.mUrl + ", srcTranID = " + srcTranID + ", HttpRestClientRequest request body is empty").report();
            }
            response = executeRequest(this.isRestFul, restClient, request);
            // A null Response is mapped like overload (-4) but with detail "21", while a real 503
            // uses "14".
            if (response == null) {
                errorCode = -4;
                response2 = RestClientUtil.readErrorResponse(-4, "RESPONSE_MESSAGE_SERVER_OVERLOAD_ERROR", "21", classOfT);
            } else if (response.isOK()) {
                errorCode = response.getCode();
                response2 = RestClientUtil.handleResponse(context, this.isRestFul, this.request.isNeedTokenFailRetry(), execCount, response.getBody(), srcTranID, commander, classOfT);
                // Retry only when the request opts in, the result is a CardServerBaseResponse with
                // code -4001 or -4002, and execCount < 2. The scene is reported as successful with
                // the HTTP code, and the retry's result is returned directly.
                if (this.request.isNeedTokenFailRetry() && isTokenFail(response2) && execCount < 2) {
                    // Without access token auth, wait before retrying
                    if (!this.request.isNeedAccessTokenAuth()) {
                        try {
                            Thread.sleep(retryInterval);
                        } catch (InterruptedException e3) {
                            LogC.error(TAG, "doRequest is failed, ST FailRetry InterruptedException");
                            // Restoring the interrupt flag keeps the interruption visible to
                            // callers; the retry still goes ahead.
                            Thread.currentThread().interrupt();
                        }
                    }
                    LogC.logInfo(TAG, "doRequest retry " + (execCount + 1), false);
                    NfcHianalyticsUtil.postSceneInfoReport(sceneInfo, true, errorCode, this.serviceCmd);
                    return doRequest(context, classOfT, execCount + 1);
                }
            } else if (503 == response.getCode()) {
                LogC.logError(TAG, "HttpRestClientRequest resultCode=SERVER_OVERLOAD_ERRORCODE.", false);
                errorCode = -4;
                response2 = RestClientUtil.readErrorResponse(-4, "RESPONSE_MESSAGE_SERVER_OVERLOAD_ERROR", "14", classOfT);
                RestClientUtil.onReportEvent("RESPONSE_MESSAGE_SERVER_OVERLOAD_ERROR", String.valueOf(response.getCode()), commander, SEND_MSG, srcTranID);
            } else {
                // Any other non-OK status, for example 404, becomes -2 with detail "19", and the
                // status code is reported.
                LogC.logError(TAG, "HttpRestClientRequest resultCode=" + response.getCode(), false);
                errorCode = -2;
                response2 = RestClientUtil.readErrorResponse(-2, "RESPONSE_MESSAGE_CONNECTION_FAILED", "19", classOfT);
                RestClientUtil.onReportEvent("RESPONSE_MESSAGE_CONNECTION_FAILED", String.valueOf(response.getCode()), commander, SEND_MSG, srcTranID);
            }
        } catch (SocketTimeoutException e4) {
            // SocketTimeoutException and UnknownHostException are subclasses of IOException, so
            // they must be caught before it to get their own codes: -11 with "16", and -12 with
            // "17".
            LogC.logError(TAG, "Request Http RestClient timeout.", true);
            errorCode = -11;
            response2 = RestClientUtil.readErrorResponse(-11, "SocketTimeoutException.", "16", classOfT);
            RestClientUtil.onReportEvent("Send request timeout, RESPONSE_CONNECTION_TIMEOUT_MESSAGE,tEx error ", String.valueOf(-11), commander, SEND_MSG, srcTranID);
        } catch (UnknownHostException e5) {
            LogC.logError(TAG, "Request Http RestClient UnknownHost.", true);
            errorCode = -12;
            response2 = RestClientUtil.readErrorResponse(-12, "UnknownHostException.", "17", classOfT);
            RestClientUtil.onReportEvent("Send request UnknownHost, RESPONSE_CONNECTION_UNKNOWNHOST_MESSAGE,uEx error ", String.valueOf(-12), commander, SEND_MSG, srcTranID);
        } catch (IllegalArgumentException e6) {
            LogC.logError(TAG, "Request Http RestClient IllegalArgument.", true);
            errorCode = -13;
            response2 = RestClientUtil.readErrorResponse(-13, "IllegalArgumentException.", "18", classOfT);
            RestClientUtil.onReportEvent("Send request IllegalArgument, -13,lEx error ", String.valueOf(-13), commander, SEND_MSG, srcTranID);
        } catch (IOException e7) {
            LogC.logError(TAG, "Request Http RestClient failed.", true);
            response2 = RestClientUtil.readErrorResponse(-2, "IOException.", "19", classOfT);
            RestClientUtil.onReportEvent("Send request failed, RESPONSE_CONNECTION_FAILED_MESSAGE,ioEx error ", String.valueOf(-2), commander, SEND_MSG, srcTranID);
        } catch (Exception e8) {
            LogC.logError(TAG, "Http RestClient Request failed.", false);
            response2 = RestClientUtil.readErrorResponse(-2, "RESPONSE_CONNECTION_FAILED_MESSAGE,Exception.", "19", classOfT);
            RestClientUtil.onReportEvent("Send request failed, RESPONSE_CONNECTION_FAILED_MESSAGE,urlEx error ", String.valueOf(-2), commander, SEND_MSG, srcTranID);
        } catch (VerifyError e9) {
            // VerifyError is an Error, not an Exception, so the preceding Exception catch does not
            // cover it.
            LogC.logError(TAG, "Http RestClient Request VerifyError.", false);
            response2 = RestClientUtil.readErrorResponse(-2, "RESPONSE_CONNECTION_FAILED_MESSAGE,VerifyError.", "19", classOfT);
            RestClientUtil.onReportEvent("Send request failed, RESPONSE_CONNECTION_FAILED_MESSAGE,VerifyError ", String.valueOf(-2), commander, SEND_MSG, srcTranID);
        }
        // The success flag reflects only the HTTP status, not the parsed body.
        NfcHianalyticsUtil.postSceneInfoReport(sceneInfo, response != null && response.isOK(), errorCode, this.serviceCmd);
        // This cast is unchecked. response2 is whatever readErrorResponse or handleResponse
        // produced for classOfT.
        return (T) response2;
    }

    /**
     * RESTful mode posts only the trimmed body string, and the other mode passes the whole
     * RestClientRequest. Both run synchronously through execute(), whose IOException reaches
     * doRequest's catches.
     */
    private Response<String> executeRequest(boolean restFul, RestClient restClient, RestClientRequest request) throws IOException {
        RestClientService restClientService = restClient.create(RestClientService.class);
        return (restFul ? restClientService.executeRestFulClientRequest("", request.getData().trim()) : restClientService.executeRestClientRequest("", request)).execute();
    }

    /**
     * Only return codes -4001 and -4002 count as token failures. Any other code or response type
     * gives false.
     */
    private <T> boolean isTokenFail(T response) {
        if (response instanceof CardServerBaseResponse) {
            int resultCode = ((CardServerBaseResponse) response).getReturnCode();
            if (resultCode == -4001 || resultCode == -4002) {
                return true;
            }
        }
        return false;
    }

    /**
     * This has an effect only if called before doRestClientRequest, since the flag is read on
     * attempt 0 alone.
     */
    public void setConvertRestfulUrl(boolean convertRestfulUrl) {
        this.isConvertRestfulUrl = convertRestfulUrl;
    }

    private String getRestfulUrl(String urlString, String commander) {
        if (TextUtils.isEmpty(urlString) || TextUtils.isEmpty(commander)) {
            return null;
        }
        try {
            String regex = "(WiseCloudVirtualCardMgmtService|WiseCloudWalletLifeService)/(.*?)\\?clientVersion";
            Matcher matcher = Pattern.compile(regex).matcher(urlString);
            if (matcher.find()) {
                String serviceCmdInUrl = matcher.group(2);
                String url = urlString.replace(serviceCmdInUrl, commander);
                url = url.replaceAll("//", "/");
                return url.replace(":/", "://");
            }
        } catch (IllegalStateException e) {
            LogC.error(TAG, "IllegalStateException");
        }
        return null;
    }
}
