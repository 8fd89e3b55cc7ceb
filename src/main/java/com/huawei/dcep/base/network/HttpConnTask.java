/*
 * Base class for one HTTP exchange built on BaseRestClient, driven by processTask. processTask
 * first checks connectivity, then asks the subclass to build a request string through
 * prepareRequestStr, inspects that string, and passes it to the inherited doRestClientProcessTask
 * together with a TimeExecuteBuilder that gathers timing markers. Local failures (no network,
 * client setup errors, bad URL, IO errors) become negative codes handed to the subclass's
 * readErrorResponse. The handleSucceedResult and handleFailResult overrides delegate to
 * readSuccessResponse and readErrorResponse.
 */
package com.huawei.dcep.base.network;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.dcep.base.network.bean.ErrorInfo;
import com.huawei.dcep.base.network.response.BaseResponse;
import com.huawei.dcep.base.network.restclienthttp.BaseRestClient;
import com.huawei.dcep.base.network.restclienthttp.httputil.TimeExecuteBuilder;
import com.huawei.dcep.base.network.restclienthttp.restclientexception.RestClientInitNullException;
import com.huawei.dcep.base.network.restclienthttp.restclientexception.RestClientInitNullSubmitException;
import com.huawei.dcep.base.network.restclienthttp.restclientexception.RestClientResponseNullException;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理Http异步连接的任务，对RestClient进程封装
 *
 * @param <Result>        返回结果类型
 * @param <RequestParams> 请求参数类型
 */
public abstract class HttpConnTask<Result, RequestParams>
        extends BaseRestClient<Result, RequestParams> {
    private static final String TAG = "HttpConnTask";
    /**
     * Used for the connectivity check in processTask and also available to subclasses.
     */
    protected Context mContext;
    /**
     * Created anew at the start of each processTask call and then used by executeRestClient, which
     * passes it on; it stays null until processTask first runs.
     */
    private TimeExecuteBuilder timeExecuteBuilder;

    public HttpConnTask(Context context, String restUrl, int requestType, int timeout) {
        super(context, restUrl, null, null);
        this.mContext = context;
        this.mRequestType = requestType;
    }

    /**
     * Does not assign mRequestType, and passes null header and body maps to the base class.
     */
    public HttpConnTask(Context context, String restUrl) {
        super(context, restUrl, null, null);
        this.mContext = context;
    }

    public HttpConnTask(Context context, String restUrl, Map<String, String> headMaps) {
        super(context, restUrl, headMaps, null);
        this.mContext = context;
    }

    public HttpConnTask(
            Context context,
            String restUrl,
            int requestType,
            Map<String, String> headMaps,
            Map<String, String> bodyMaps) {
        super(context, restUrl, headMaps, bodyMaps);
        this.mContext = context;
        // mRequestType is inherited. Only the constructors taking a requestType assign it.
        this.mRequestType = requestType;
    }

    public HttpConnTask(
            Context context,
            String restUrl,
            int requestType,
            Map<String, String> headMaps,
            Map<String, String> bodyMaps,
            String bodyString) {
        super(context, restUrl, headMaps, bodyMaps);
        this.mContext = context;
        this.mRequestType = requestType;
    }

    /**
     * 处理任务总调用流程
     *
     * @param requestParams 参数
     * @return 返回结果类型
     */
    public Result processTask(RequestParams requestParams) {
        // A fresh builder on every call keeps timing markers from an earlier request out of this
        // one.
        timeExecuteBuilder = new TimeExecuteBuilder();
        // Without a connection no request is built or sent; the subclass receives error code -1
        // instead.
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            LogC.d(TAG, "processTask, no network.");
            reportLogEvent(TAG, "processTask no network", "");
            return readErrorResponse(-1);
        }

        timeExecuteBuilder.append(" |prepareRequestStr:" + System.currentTimeMillis());

        String request = null;

        // With null parameters prepareRequestStr is skipped and request stays null;
        // preGetWalletReportStr treats that as empty, and the null is still passed on to the rest
        // client.
        if (requestParams != null) {
            request = prepareRequestStr(requestParams);
        }

        LogC.d(TAG, "processTask, request is: " + request);
        // Only inspects the request for logging; whatever it finds, it neither changes the request
        // nor stops the call.
        preGetWalletReportStr(request);

        // Markers are labelled text followed by System.currentTimeMillis(), so the gap from the
        // previous marker shows how long request preparation took.
        timeExecuteBuilder.append(" |before open https connection:" + System.currentTimeMillis());
        return executeRestClient(request);
    }

    /**
     * Checks whether the request parses as a JSON object containing a baseRequest object. A
     * missing head is only logged, and a parse failure is logged and sent to reportLogEvent;
     * nothing is returned or stored.
     */
    private void preGetWalletReportStr(String request) {
        if (TextUtils.isEmpty(request)) {
            LogC.d(TAG, "preGetWalletReportStr requestStr is null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(request);
            JSONObject head = jsonObject.optJSONObject("baseRequest");
            if (head == null) {
                LogC.i(TAG, "preGetWalletReportStr head == null");
                return;
            }
        } catch (JSONException e) {
            LogC.e(TAG, getSubProcessPrefix() + "Something wrong when get srcTranID and commander");
            reportLogEvent(
                    TAG, "preGetWalletReportStr JSONException send msg", e.getMessage());
        }
    }

    /**
     * 处理准备请求数据
     *
     * @param requestParams 参数
     * @return 请求数据
     */
    protected abstract String prepareRequestStr(RequestParams requestParams);

    /**
     * 处理成功结果数据
     *
     * @param result 结果数据
     * @return 成功结果数据
     */
    protected abstract Result readSuccessResponse(String result);

    /**
     * 处理错误结果数据
     *
     * @param errCode 结果码
     * @return 错误结果数据
     */
    protected abstract Result readErrorResponse(int errCode);

    /**
     * Reporting hook that is empty here, so events are reported only when a subclass overrides it;
     * the callers in this class pass TAG as the id.
     */
    protected void reportLogEvent(String id, String event, String result) {
    }

    /**
     * 解析服务器返回的errorInfo数据
     *
     * @param content  服务端返回数据
     * @param response 返回响应对象
     */
    protected void setErrorInfo(String content, BaseResponse response) {
        if (null == content) {
            LogC.w(TAG, "setErrorInfo fail, dataObject is null");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(content);
            // For example, {"errorInfo":{...}} sets the parsed ErrorInfo on response, {} changes
            // nothing, and text that is not JSON ends in the outer catch, where it is only logged.
            if (jsonObject.has("errorInfo")) {
                ErrorInfo errorInfo = null;
                // The inner try separates two cases: a malformed errorInfo entry sets return code
                // -99 and no ErrorInfo, while a body that is not JSON at all leaves response
                // untouched.
                try {
                    errorInfo = ErrorInfo.build(jsonObject.getJSONObject("errorInfo"));
                } catch (JSONException e2) {
                    LogC.e(TAG, getSubProcessPrefix() + "setErrorInfo, JSONException", false);
                    response.setReturnCode(-99);
                }
                if (errorInfo != null) {
                    LogC.e(TAG, "errorInfo: " + errorInfo.toString());
                    response.setErrorInfo(errorInfo);
                }
            }
        } catch (JSONException e1) {
            LogC.i(TAG, "setErrorInfo,JSONException happened", false);
        }
    }

    /**
     * Maps rest-client exceptions to codes for readErrorResponse: -2 for a missing client, a
     * missing response or an IOException, and -3 for a missing submit, a bad URL or an illegal
     * argument. Exceptions of any other type propagate to the caller.
     */
    private Result executeRestClient(String request) {
        try {
            return doRestClientProcessTask(timeExecuteBuilder, request);

        } catch (RestClientInitNullException e) {
            LogC.e(TAG, "executeRestClient fail, restClient is null");
            reportLogEvent(TAG, "RestClientInitNullException", "");
            return readErrorResponse(-2);
        } catch (RestClientInitNullSubmitException e) {
            LogC.e(TAG, "executeRestClient fail, submit is null");
            reportLogEvent(TAG, "RestClientInitNullSubmitException", "");
            return readErrorResponse(-3);
        } catch (RestClientResponseNullException e) {
            LogC.e(TAG, "executeRestClient fail, response is null");
            reportLogEvent(TAG, "RestClientResponseNullException", "");
            return readErrorResponse(-2);
        } catch (MalformedURLException e) {
            LogC.e(TAG, "executeRestClient fail, MalformedURLException.");
            reportLogEvent(TAG, "MalformedURLException", "");
            return readErrorResponse(-3);
        } catch (IllegalArgumentException e) {
            LogC.e(TAG, "executeRestClient fail, IllegalArgumentException.");
            reportLogEvent(TAG, "IllegalArgumentException ", e.getMessage());
            return readErrorResponse(-3);
        } catch (IOException e) {
            LogC.e(TAG, "executeRestClient fail, IOException.");
            reportLogEvent(TAG, "IOException", e.getMessage());
            return readErrorResponse(-2);
        }
    }

    /**
     * Parses the body through the subclass before reporting success, so the report happens only if
     * readSuccessResponse did not throw.
     */
    @Override
    public Result handleSucceedResult(String responseData) {
        Result result = readSuccessResponse(responseData);
        reportLogEvent(TAG, "post success and got reply", "");
        return result;
    }

    /**
     * The error code is passed unchanged to readErrorResponse; responseData and object are not
     * used.
     */
    @Override
    public Result handleFailResult(int errCode, String responseData, Object object) {
        reportLogEvent(TAG, "post error, returnCode:" + errCode, "");
        return readErrorResponse(errCode);
    }
}
