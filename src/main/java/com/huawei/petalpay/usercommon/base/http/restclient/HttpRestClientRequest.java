/*
 * Sends one JSON request through a RestClient for a given module, builds its auth and signature
 * headers, turns HTTP and transport failures into error responses of the caller's type, and can
 * resend once after refreshing credentials. doRestClientRequest is the entry point. It checks the
 * network, builds the body, takes the auth bean from getAuth and calls executeRequest. It then
 * passes the outcome to againRequest, which may refresh tokens and call doRestClientRequest again
 * through doRetryRequest. The auth bean, header map and hasAgainRequest flag live on the instance,
 * so setters like setModuleName, setNeedAppSign and setAuthSessionKey must run before the request,
 * and one instance retries at most once over its lifetime.
 */
package com.huawei.petalpay.usercommon.base.http.restclient;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayPackageUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.http.bean.PetalPayCustAuth;
import com.huawei.petalpay.usercommon.base.http.request.BaseRequest;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.http.restclient.service.RestClientService;
import com.huawei.petalpay.usercommon.base.http.restclient.util.HttpCommonErrorDesc;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientSettings;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;
import com.huawei.petalpay.usercommon.base.manager.DeviceInfoManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.PetalPayInfoCache;
import com.huawei.petalpay.usercommon.base.util.PublicKeyManager;
import com.huawei.petalpay.usercommon.base.util.sortsign.ToStringUtil;
import com.huawei.petalpay.usercommon.function.account.common.ServerResultCode;
import com.huawei.petalpay.usercommon.function.account.http.request.ThirdAuthInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.RefreshATResponse;
import com.huawei.petalpay.usercommon.function.account.http.response.ThirdAuthInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.PetalPayAuthTask;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceImp;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.walletapi.util.PetalUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRestClientRequest {
    public static final String REQUEST_HEADER_SIGN_KEY = "custSignValue";
    public static final String REQUEST_HEADER_TOKEN = "hwAccessToken";
    public static final int REQUEST_POST = 1;
    public static final int REQUEST_GET = 2;

    private static final String SEND_MSG = "Petal_Send_http_msg";

    private static final String TAG = HttpRestClientRequest.class.getSimpleName();

    /**
     * When true, executeRequest sends the result of getCustomRequest as the body instead of the
     * Gson form of the request, and signs that string.
     */
    private boolean isNeedCustomRequest = false;

    /**
     * Passed to RestClientSettings.getRestClient to choose the client; off by default.
     */
    private boolean mRetryEnable = false;

    private BaseRequest request;

    private String mUrl;

    private Context mContext;

    private int requestType;

    /**
     * Created lazily and kept across calls; getAuth, setAuthSessionKey and doRetryRequest all
     * change this one bean, so a token or session key set earlier stays unless overwritten.
     */
    private PetalPayCustAuth auth;

    /**
     * When true, executeRequest adds SM2 signatures made with the private key from
     * PublicKeyManager; which data is signed depends on moduleName.
     */
    private boolean needAppSign;

    /**
     * Extra headers from addHeaderKey; executeRequest puts its fixed headers into this same map,
     * so they remain on the instance and are overwritten with fresh values on each send.
     */
    private Map<String, String> headers;

    /**
     * Set through setAuthorizeTempToken; for the VISITOR module it takes priority over the cached
     * temp token unless useHwAccessToken is set.
     */
    private String mAuthorizeTempToken;

    private boolean useHwAccessToken = false;

    /**
     * Set only by doRetryRequest and never cleared, so after one retry this instance no longer
     * calls againRequest.
     */
    private boolean hasAgainRequest;

    /**
     * Chooses the token source in getAuth, the missing-token checks, the auth header name and
     * signing scheme in executeRequest, and whether againRequest retries; null falls into the
     * default branches.
     */
    private String moduleName;

    public boolean isUseHwAccessToken() {
        return this.useHwAccessToken;
    }

    public void setUseHwAccessToken(boolean useHwAccessToken) {
        this.useHwAccessToken = useHwAccessToken;
    }

    public void setAutoRetryEnable(boolean retryEnable) {
        mRetryEnable = retryEnable;
    }

    /**
     * Defaults to POST with the Gson body.
     */
    public HttpRestClientRequest(BaseRequest request, Context context, String url) {
        this.request = request;
        this.mContext = context;
        this.mUrl = url;
        this.requestType = REQUEST_POST;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Same as the three-argument constructor, but can switch the body to getCustomRequest.
     */
    public HttpRestClientRequest(BaseRequest request, final Context context, final String url, final boolean isNeedCustomRequest) {
        this.request = request;
        this.mContext = context;
        this.mUrl = url;
        this.requestType = REQUEST_POST;
        this.isNeedCustomRequest = isNeedCustomRequest;
    }

    /**
     * Any type other than REQUEST_GET is sent as POST by executeRequest.
     */
    public HttpRestClientRequest(BaseRequest request, Context context, String url, int type) {
        this.request = request;
        this.mContext = context;
        this.mUrl = url;
        this.requestType = type;
    }

    /**
     * Forwards the event to RestClientUtil together with this instance's context.
     */
    public void onReportEvent(String errorMsg, String errorCode, String methodName,
            String transKey, String transType,
            long startTime) {
        RestClientUtil.onReportEvent(mContext, errorMsg, errorCode, methodName, transKey, transType, startTime);
    }

    /**
     * Body used when isNeedCustomRequest is set; here it returns an empty string, and a subclass
     * can override it.
     */
    public String getCustomRequest() {
        return "";
    }

    /**
     * Creates the auth bean if needed and fills in the access token for the current module.
     *
     * @return PetalPayCustAuth
     */
    private PetalPayCustAuth getAuth() {
        if (auth == null) {
            auth = new PetalPayCustAuth();
        }

        // VISITOR order: the account AT when useHwAccessToken is set, then an explicit temp token,
        // then the cached temp token; if all are empty the bean keeps whatever token it already
        // held.
        if (TextUtils.equals(moduleName, "VISITOR")) {
            if (useHwAccessToken) {
                auth.setAccessToken(HwAccountManagerWrapper.syncQueryAccountAT(mContext));
            } else if (TextUtils.isEmpty(mAuthorizeTempToken)) {
                if (!StringUtil.isEmpty(PetalPayAccountManager.getInstance(mContext).getTempToken(), true)) {
                    auth.setAccessToken(PetalPayAccountManager.getInstance(mContext).getTempToken());
                }
            } else {
                auth.setAccessToken(mAuthorizeTempToken);
            }
        } else if (TextUtils.equals(moduleName, "PARAM_CONFIG")) {
            String hwATStr = HwAccountManagerWrapper.syncQueryAccountAT(mContext);
            if (TextUtils.isEmpty(hwATStr)) {
                LogPetalPay.error(TAG, "getAuth at is null.");
            }
            auth.setAccessToken(hwATStr);
        } else if (!StringUtil.isEmpty(PetalPayAccountManager.getInstance(mContext).getPetalPayAccountAT(), true)) {
            auth.setAccessToken(PetalPayAccountManager.getInstance(mContext).getPetalPayAccountAT());
        }
        return auth;
    }

    /**
     * rest client请求
     *
     * @param clazz 响应体类型
     * @param <T>   泛型标识类型
     * @return 响应实体
     */
    public <T> T doRestClientRequest(Class<T> clazz) {
        T response = null;
        HttpCommonErrorDesc errorDesc = new HttpCommonErrorDesc();
        // Fails fast with -1 before anything is built or signed.
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            LogPetalPay.error(TAG, "HttpRestClientRequest, no network.", false);
            response = RestClientUtil.readErrorResponse(
                    "-1",
                    errorDesc.queryDesc(mContext,
                            "-1"),
                    clazz);
            return response;
        }
        // 构造报文
        BaseRequest newRequest = RestClientUtil.buildRestClientRequest(request, mContext);
        // A null result from buildRestClientRequest means the params were rejected; -98 is
        // returned without a network call.
        if (newRequest == null) {
            LogPetalPay.error(TAG, "HttpRestClientRequest, invalid request params.", false);
            response = RestClientUtil.readErrorResponse(
                    "-98",
                    errorDesc.queryDesc(mContext, "-98"),
                    clazz);
            return response;
        }
        String transKey = "";
        // Short path used in reports; for example '.../a/b/c/d?x=1' gives '/b/c/d' (see
        // getCommander).
        String methodName = getCommander(mUrl);
        // Every reported event below uses this start time.
        long startTime = System.currentTimeMillis();

        try {
            RestClient restClient = RestClientSettings.getRestClient(mRetryEnable);
            PetalPayCustAuth authRequest = getAuth();
            // The trace id is read before sending so the catch blocks report it too; an exception
            // thrown before this line reports an empty string.
            transKey = authRequest.getTraceId();
            // Without a token the PETALPAY module stops here with CST600005, the same code
            // againRequest sets when credential recovery fails.
            if (StringUtil.isEmpty(authRequest.getAccessToken(), true)
                    && TextUtils.equals(moduleName, "PETALPAY")) {
                LogPetalPay.error(TAG, "HttpRestClientRequest, at is empty.", false);
                onReportEvent("SERVICE_TOKEN_INVALID",
                        "CST600005", methodName,
                        SEND_MSG,
                        transKey, startTime);
                return RestClientUtil.readErrorResponse(
                        "CST600005",
                        errorDesc.queryDesc(mContext,
                                "CST600005"),
                        clazz);
            }
            // VISITOR without a token stops with -97 unless useHwAccessToken is set, in which case
            // even an empty account AT is sent.
            if (StringUtil.isEmpty(authRequest.getAccessToken(), true)
                    && TextUtils.equals(moduleName, "VISITOR") && !isUseHwAccessToken()) {
                LogPetalPay.error(TAG, "HttpRestClientRequest, at is empty.", false);
                onReportEvent("SERVICE_TOKEN_INVALID",
                        "-97", methodName,
                        SEND_MSG,
                        transKey, startTime);
                return RestClientUtil.readErrorResponse(
                        "-97",
                        errorDesc.queryDesc(mContext,
                                "-97"),
                        clazz);
            }
            // A null client and a connection lost since the first check both return -1.
            if (restClient != null) {
                if (NetworkUtil.isNetworkConnected(mContext)) {
                    // Keys are read once per attempt: the private key signs the request, both go
                    // to handleResponse, and on the 401 path masked copies go into the event.
                    String privateKey = PublicKeyManager.getInstance(mContext).getPrivateKey();
                    String publicKey = PublicKeyManager.getInstance(mContext).getPublicKey();
                    Response<String> rawResponse = executeRequest(restClient, mUrl, authRequest,
                            newRequest, requestType, privateKey);
                    if (rawResponse != null) {
                        if (!rawResponse.isOK()) {
                            // HTTP 503 maps to -4 and is not retried.
                            if (503
                                    == rawResponse.getCode()) {
                                LogPetalPay.error(TAG,
                                        "HttpRestClientRequest resultCode=SERVER_OVERLOAD_ERRORCODE.", false);
                                response = RestClientUtil
                                        .readErrorResponse(
                                                "-4",
                                                errorDesc.queryDesc(mContext,
                                                        "-4"),
                                                clazz);
                                onReportEvent("RESPONSE_MESSAGE_SERVER_OVERLOAD_ERROR",
                                        String.valueOf(rawResponse.getCode()),
                                        methodName,
                                        SEND_MSG, transKey, startTime);
                            } else if (401
                                    == rawResponse.getCode()) {
                                // HTTP 401 takes its code from the resultCode field of the error
                                // body, falling back to "401" if the body is not JSON or lacks
                                // that field; the description is always the generic system error
                                // string.
                                LogPetalPay.error(TAG,
                                        "HttpRestClientRequest resultCode=SERVER_OVERLOAD_ERRORCODE.", false);
                                String errorResultCode = "401";
                                String errorResultDesc =
                                        mContext.getResources()
                                                .getString(R.string.petalpay_common_system_error);
                                try {
                                    JSONObject jsonObject =
                                            new JSONObject(new String(rawResponse.getErrorBody(),
                                                    Charset.forName("UTF-8")));
                                    errorResultCode = jsonObject.getString("resultCode");
                                } catch (JSONException e) {
                                    LogPetalPay.error(TAG, "HttpRestClientRequest JSONException",
                                            false);
                                }
                                response = RestClientUtil.readErrorResponse(errorResultCode,
                                        errorResultDesc,
                                        clazz);
                                String eventMsg = "RESPONSE_MESSAGE_GW_AUTH_ERROR";
                                // For PGW100006 masked key values are appended to the event
                                // message.
                                if (TextUtils.equals(errorResultCode,
                                        "PGW100006")) {
                                    LogPetalPay.info(TAG, "report localKey");
                                    String localKeyInfo =
                                            "localPriKey:" + PetalUtil.getSensitizeValue(privateKey)
                                                    + "localPubKey:"
                                                    + PetalUtil.getSensitizeValue(publicKey);
                                    eventMsg += localKeyInfo;
                                }
                                onReportEvent(eventMsg, errorResultCode, methodName, SEND_MSG,
                                        transKey, startTime);
                                LogPetalPay.info(TAG,
                                        "response.SERVER_GW_AUTH_ERROR:" + hasAgainRequest, false);
                                // A 401 still goes through againRequest, so a token or trust
                                // failure code read from the body can trigger a refresh and one
                                // retry.
                                if (!hasAgainRequest) {
                                    response = againRequest(clazz, response);
                                }
                            } else {
                                // Any other non-OK status logs the error body and returns -2.
                                LogPetalPay.error(TAG,
                                        "HttpRestClientRequest commander is " + methodName
                                                + " and errorCode is " + rawResponse.getCode()
                                                + " and error is "
                                                + new String(rawResponse.getErrorBody(),
                                                Charset.forName("UTF-8")), false);
                                response = RestClientUtil.readErrorResponse(
                                        "-2",
                                        errorDesc.queryDesc(mContext,
                                                "-2"),
                                        clazz);
                                onReportEvent(
                                        "RESPONSE_MESSAGE_CONNECTION_FAILED,error is "
                                                + new String(rawResponse.getErrorBody(),
                                                Charset.forName("UTF-8")),
                                        String.valueOf(rawResponse.getCode()),
                                        methodName,
                                        SEND_MSG, transKey, startTime);
                            }
                        } else {
                            // A successful HTTP status is decoded by handleResponse; its business
                            // result code then decides in againRequest whether to refresh and
                            // resend.
                            response = RestClientUtil.handleResponse(mContext,
                                    rawResponse.getBody(), transKey, methodName,
                                    clazz, publicKey, privateKey,
                                    startTime);
                            LogPetalPay.info(TAG, "Is need hasAgainRequest ? - >" + hasAgainRequest, false);
                            if (!hasAgainRequest) {
                                response = againRequest(clazz, response);
                            }
                        }
                    } else {
                        // No response object from executeRequest gives -3.
                        return RestClientUtil.readErrorResponse(
                                "-3",
                                errorDesc.queryDesc(mContext,
                                        "-3"),
                                clazz);
                    }
                } else {
                    LogPetalPay.error(TAG, "HttpRestClientRequest, no network1.", false);
                    return RestClientUtil.readErrorResponse(
                            "-1",
                            errorDesc.queryDesc(mContext,
                                    "-1"),
                            clazz);
                }
            } else {
                LogPetalPay.error(TAG, "HttpRestClientRequest, no network1.", false);
                return RestClientUtil.readErrorResponse(
                        "-1",
                        errorDesc.queryDesc(mContext,
                                "-1"),
                        clazz);
            }
        } catch (IllegalArgumentException e) {
            // IllegalArgumentException, including the one rethrown from signing in executeRequest,
            // maps to -15.
            LogPetalPay.error(TAG, "Request Http RestClient timeout.", e, true);
            onReportEvent(e.toString(), "-15",
                    methodName, SEND_MSG,
                    transKey, startTime);
            response = RestClientUtil.readErrorResponse(
                    "-15",
                    errorDesc.queryDesc(mContext,
                            "-15"),
                    clazz);
        } catch (SocketTimeoutException te) {
            // Timeouts map to -11 and unknown hosts to -12.
            LogPetalPay.error(TAG, "Request Http RestClient timeout.", te, true);
            onReportEvent(te.toString(), "-11",
                    methodName, SEND_MSG,
                    transKey, startTime);
            response = RestClientUtil.readErrorResponse(
                    "-11",
                    errorDesc.queryDesc(mContext,
                            "-11"),
                    clazz);
        } catch (UnknownHostException e) {
            LogPetalPay.error(TAG, "Request Http RestClient UnknownHost.", e, true);
            onReportEvent(e.toString(), "-12",
                    methodName, SEND_MSG,
                    transKey, startTime);
            response = RestClientUtil.readErrorResponse(
                    "-12",
                    errorDesc.queryDesc(mContext,
                            "-12"),
                    clazz);
        } catch (IOException | JsonIOException | JsonSyntaxException e) {
            // SocketTimeoutException and UnknownHostException extend IOException, so their catch
            // blocks must stay above this multi-catch or the code will not compile.
            LogPetalPay.error(TAG, "Request Http RestClient failed.", e, true);
            onReportEvent(e.toString(), "-2", methodName,
                    SEND_MSG,
                    transKey, startTime);
            response = RestClientUtil.readErrorResponse(
                    "-2",
                    errorDesc.queryDesc(mContext,
                            "-2"),
                    clazz);
        } catch (VerifyError e) {
            // A class verification failure during the request yields -2 instead of propagating to
            // the caller.
            LogPetalPay.error(TAG, "Http RestClient Request VerifyError.", false);
            response = RestClientUtil.readErrorResponse(
                    "-2",
                    errorDesc.queryDesc(mContext, "-2"),
                    clazz);
            onReportEvent(e.toString(), "-2", methodName,
                    SEND_MSG,
                    transKey, startTime);
        }
        // Reached only on paths that leave the try or a catch; the early returns above leave
        // clientTransId unset.
        newRequest.clientTransId = transKey;
        return response;
    }

    /**
     * Decides from the business result code whether to recover credentials and resend once; other
     * codes are returned unchanged, and non-BaseResponse types and the VISITOR module are never
     * retried.
     */
    private <T> T againRequest(Class<T> clazz, T response) {
        if (response instanceof BaseResponse) {
            BaseResponse response1 = (BaseResponse) response;
            if (TextUtils.equals(moduleName, "VISITOR")) {
                LogPetalPay.info(TAG, "againRequest, moduleName is visitor", false);
                return response;
            }
            String resultCode = response1.getResultCode();
            // An AT failure is PGW500001 or any code ServerResultCode.isReFreshATResult accepts; a
            // trust failure is PGW100006.
            boolean isATFailResult =
                    TextUtils.equals(resultCode, "PGW500001")
                    || ServerResultCode.isReFreshATResult(resultCode);
            boolean isTrustFailResult =
                    "PGW100006".equals(resultCode);
            // PGW500004 skips token refresh and retries only if the synchronous account login
            // returns true.
            if ("PGW500004".equals(resultCode)) {
                if (!HwAccountManagerWrapper.syncLoginHWAccountNeedAuth(mContext)) {
                    LogPetalPay.info(TAG, "refresh hwAT fail");
                    return response;
                }
            } else {
                if (!isATFailResult && !isTrustFailResult) {
                    return response;
                }
                LogPetalPay.info(TAG, "againRequest start. ", false);
                BaseResponse refreshResponse;
                // A trust failure re-runs the trust login; an AT failure starts from a success
                // result and calls the refresh only when judgeNeedRefreshAT says so, so a token
                // that needs no refresh goes straight to the retry.
                if (isTrustFailResult) {
                    refreshResponse = VerifyAccountServiceModel.getInstance().executeTrustLoginTokenSync(mContext);
                } else {
                    refreshResponse = new RefreshATResponse();
                    refreshResponse.setResultCode("000000");
                    if (PetalPayAccountManager.getInstance(mContext).judgeNeedRefreshAT()) {
                        RefreshATResponse refreshATResponse = VerifyAccountServiceModel.getInstance()
                                .executeRefreshATBySync(mContext);
                        refreshResponse = refreshATResponse;
                        // May turn a failed refresh into success through a trust login.
                        dealOtherBranch(refreshATResponse);
                    }
                }
                // When recovery fails the caller gets CST600005, cached account data is deleted
                // and a new authorization login runs synchronously; no retry is made.
                if (!TextUtils.equals(refreshResponse.getResultCode(), "000000")) {
                    LogPetalPay.info(TAG, "againRequest result failed ", false);
                    response1.setResultCode("CST600005");
                    PetalPayInfoCache.getInstance(mContext).deleteAccountCacheInfo();
                    new PetalPayAuthTask(mContext).syncAuthorizeLogin();
                    return response;
                }
            }
            // Both the successful PGW500004 login and a successful refresh end here.
            response = doRetryRequest(clazz);
        }
        return response;
    }

    /**
     * When refreshing the access token failed, tries a trust login and marks the refresh as successful if it works.
     *
     * @param refreshATResponse result of the access token refresh
     */
    private void dealOtherBranch(RefreshATResponse refreshATResponse) {
        String logMsg;
        if (TextUtils.equals(refreshATResponse.getResultCode(), "000000")) {
            logMsg = "dealOtherBranch. not need";
        } else {
            LogPetalPay.info(TAG, "dealOtherBranch.", false);
            // Asks whether trust login is allowed for the current account AT; only a success code
            // with trustFlag set leads on.
            ThirdAuthInfoRequest authInfoRequest = new ThirdAuthInfoRequest();
            authInfoRequest.setAccountType("HUAWEI_UP");
            authInfoRequest.setAccessToken(HwAccountManagerWrapper.syncQueryAccountAT(mContext));
            ThirdAuthInfoResponse authInfoResponse = new VerifyAccountServiceImp(mContext).authorizePetalPay(authInfoRequest);
            if (authInfoResponse != null && TextUtils.equals(authInfoResponse.getResultCode(), "000000")
                    && authInfoResponse.getTrustFlag()) {
                if (TextUtils.equals(VerifyAccountServiceModel.getInstance().executeTrustLoginTokenSync(mContext)
                        .getResultCode(), "000000")) {
                    LogPetalPay.info(TAG,
                            "dealOtherBranch refresh trustToken success, refresh atResponse");
                    // Changes the caller's object, so the result check in againRequest sees
                    // success and retries.
                    refreshATResponse.setResultCode("000000");
                }
                return;
            }
            logMsg = "dealOtherBranch. not need trust login";
        }
        LogPetalPay.info(TAG, logMsg, false);
    }

    /**
     * Resends with a new trace id and a cleared header signature so the bean is signed afresh;
     * setting hasAgainRequest before the nested call stops it from retrying again, limiting
     * recursion to one level.
     */
    private <T> T doRetryRequest(Class<T> clazz) {
        T result;
        LogPetalPay.info(TAG, "againRequest result success ", false);
        if (auth != null) {
            auth.setTraceId(PetalUtil.generateTransactionId());
            auth.setHeaderSign(null);
        }
        hasAgainRequest = true;
        LogPetalPay.info(TAG, "Auto deal business ", false);
        result = doRestClientRequest(clazz);
        LogPetalPay.info(TAG, "againRequest end.", false);
        return result;
    }

    /**
     * Builds the body and headers, signs them as moduleName requires, and runs one synchronous
     * POST or GET.
     */
    private Response<String> executeRequest(final RestClient restClient, final String url,
            PetalPayCustAuth auth,
            BaseRequest request, int requestType, String appPrivKey)
            throws IllegalArgumentException, UnknownHostException, SocketTimeoutException,
            IOException, JsonIOException, JsonSyntaxException {
        RestClientService restClientService = restClient.create(RestClientService.class);
        Response<String> response = null;
        // The same string is signed and sent, so body signatures cover exactly the text that is
        // sent.
        String bodyMessage = new Gson().toJson(request);
        if (isNeedCustomRequest) {
            bodyMessage = getCustomRequest();
        }
        Map<String, String> headers = getHeaders();
        headers.put("Content-Type", "application/json");
        headers.put("Charset", "UTF-8");
        Locale defaultLocale = Locale.getDefault();
        // Example: a locale with script Hans in China gives zh_Hans_CN; en-US with no script gives
        // en_US.
        String language =
                !StringUtil.isEmpty(defaultLocale.getScript(), true)
                        ? defaultLocale.getLanguage()
                        + "_" + defaultLocale.getScript() : defaultLocale.getLanguage();
        headers.put("language", language + "_" + defaultLocale.getCountry());
        String authHeaderKey = "PetalPayRegisterAuth";
        String authHeaderValue;
        // PETALPAY and PARAM_CONFIG sign the body and then the auth bean (see handleAuthSign) and
        // serialize without HTML escaping; they differ only in the header name.
        if (TextUtils.equals(getModuleName(), "PETALPAY")) {
            if (isNeedAppSign()) {
                handleAuthSign(auth, appPrivKey, bodyMessage);
            }
            authHeaderValue = new GsonBuilder().disableHtmlEscaping().create().toJson(auth);
            authHeaderKey = "PetalPayCustAuth";
        } else if (TextUtils.equals(getModuleName(), "PARAM_CONFIG")) {
            if (isNeedAppSign()) {
                handleAuthSign(auth, appPrivKey, bodyMessage);
            }
            authHeaderValue = new GsonBuilder().disableHtmlEscaping().create().toJson(auth);
            authHeaderKey = "PayHwAuth";
        } else {
            // Other modules sign the signString form of the request object, not bodyMessage, into
            // custSignValue, and rethrow a key error after reporting it, so doRestClientRequest
            // returns -15; default Gson escapes HTML characters in this header's JSON.
            if (isNeedAppSign()) {
                try {
                    String signature = SmCryptoUtil.signWithSm2(appPrivKey,
                            ToStringUtil.signString(request));
                    auth.setCustSignValue(signature);
                } catch (IllegalArgumentException ex) {
                    handleReportIllegalArgument(appPrivKey.length(), ex.getMessage());
                    throw ex;
                }
            }
            authHeaderValue = new Gson().toJson(auth);
        }
        headers.put(authHeaderKey, authHeaderValue);
        headers.put("deviceInfo", getDeviceInfo());
        Submit<String> call = null;
        try {
            // Only REQUEST_GET uses GET, which sends no body.
            if (requestType != REQUEST_GET) {
                call = restClientService.executeRestClientRequestByPost(url, headers,
                        bodyMessage);
            } else {
                call = restClientService.executeRestClientRequestByGet(url, headers);
            }
            response = call.execute();
            debugLog(url, bodyMessage, headers, response);
        } catch (IOException e) {
            // The failed call goes to RestClientUtil.requestFail before the exception reaches the
            // catch blocks in doRestClientRequest.
            RestClientUtil.requestFail(call);
            throw e;
        }
        return response;
    }

    @NonNull
    private String getDeviceInfo() {
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("osType", "ANDROID");
            deviceInfo.put("deviceType", DeviceInfoManager.isPad() ? "TABLET" : "PHONE");
            deviceInfo.put("model", DeviceInfoManager.getDeviceModel());
            deviceInfo.put("brand", DeviceInfoManager.getBrand());
        } catch (JSONException ex) {
            LogPetalPay.error(TAG, "getDeviceInfo occurred JSONException");
        }
        return deviceInfo.toString();
    }

    private String getCommander(String commander) {
        if (StringUtil.isEmpty(commander, true)) {
            return "";
        }
        if (!commander.contains("?")) {
            return "";
        }

        String[] strings = commander.split("\\?");
        if (strings.length > 1) {
            commander = strings[0];
        }

        if (!commander.contains("/")) {
            return "";
        } else {
            String[] strings2 = commander.split("/");
            String resUri = "";
            int len = strings2.length;
            if (len > 3) {
                resUri = resUri + "/" + strings2[len - 3];
            }

            if (len > 2) {
                resUri = resUri + "/" + strings2[len - 2];
            }

            if (len > 1) {
                resUri = resUri + "/" + strings2[len - 1];
            }

            return resUri;
        }
    }

    /**
     * Headers added here go out with every send on this instance; keys executeRequest sets itself
     * (Content-Type, Charset, language, deviceInfo and the auth key) overwrite same-named entries.
     */
    public void addHeaderKey(final String key, final String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, value);
    }

    private Map<String, String> getHeaders() {
        if (headers == null) {
            headers = new HashMap<>();
        }
        return headers;
    }

    /**
     * Creates the shared auth bean if needed; getAuth reuses it, so the session key is carried
     * into the request.
     */
    public void setAuthSessionKey(final String sessionKey) {
        if (auth == null) {
            auth = new PetalPayCustAuth();
        }
        auth.setSessionKey(sessionKey);
    }

    private boolean isNeedAppSign() {
        return needAppSign;
    }

    private String getModuleName() {
        return moduleName;
    }

    public void setNeedAppSign(boolean needAppSign) {
        this.needAppSign = needAppSign;
    }

    /**
     * Logs the URL, headers and both bodies only when PetalPayPackageUtil.isDebug() is true.
     */
    private void debugLog(final String url, final String body, final Map<String, String> headerMap,
            final Response<String> responseString) {
        if (PetalPayPackageUtil.isDebug()) {
            LogPetalPay.debug(TAG, "Petal http request url = " + url, false);
            LogPetalPay.debug(TAG, "Petal http request Header : " + new Gson().toJson(headerMap),
                    false);
            LogPetalPay.debug(TAG, "Petal http request body : " + body, false);
            LogPetalPay.debug(TAG, "Petal http response body : " + responseString.getRawResponse()
                    .getBody(), false);
        }
    }

    /**
     * Reports only the key length and the exception message, not the key itself.
     */
    private void handleReportIllegalArgument(int keyLength, String errorMsg) {
        String logValue = "privateKey length=" + keyLength + ",ex=" + errorMsg;
        LogPetalPay.info(TAG, "handleReportIllegalArgument privateKey length=" + keyLength);
        DevOpsBiUtil.reportFail("Wallet_PetalPay_044",
                "Wallet_PetalPay_044001", "-15",
                logValue);
    }

    public void setAuthorizeTempToken(String token) {
        mAuthorizeTempToken = token;
    }

    /**
     * Signs bodyMessage into bodySign, then signs the signString form of the bean into headerSign,
     * so the header signature is taken after bodySign is set. If body signing throws
     * IllegalArgumentException it is reported and no header signature is made, while a failure in
     * the second call propagates.
     */
    private void handleAuthSign(PetalPayCustAuth authRequest, String appPrivKey,
            String bodyMessage) {
        LogPetalPay.info(TAG, "handleAuthSign");
        String resstr;
        try {
            resstr = SmCryptoUtil.signWithSm2(appPrivKey, bodyMessage);
            authRequest.setBodySign(resstr);
        } catch (IllegalArgumentException ex) {
            handleReportIllegalArgument(appPrivKey.length(), ex.getMessage());
            return;
        }
        String signature = SmCryptoUtil.signWithSm2(appPrivKey,
                ToStringUtil.signString(authRequest));
        authRequest.setHeaderSign(signature);
    }
}
