package com.huawei.server.uniwallet;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.restclienthttp.BaseRestClient;
import com.huawei.server.uniwallet.restclienthttp.httputil.TimeExecuteBuilder;
import com.huawei.server.uniwallet.restclienthttp.restclientexception.RestClientInitNullException;
import com.huawei.server.uniwallet.restclienthttp.restclientexception.RestClientInitNullSubmitException;
import com.huawei.server.uniwallet.restclienthttp.restclientexception.RestClientResponseNullException;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.WalletAgreementUtil;
import com.huawei.wallet.utils.ResetTransferOutUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one server call: the subclass builds the body (prepareRequestStr), BaseRestClient sends it
 * to mUrl, and the answer goes to readSuccessResponse, failures to readErrorResponse with -1 no
 * network, -2 connection failed, -3 bad params/url, -4 agreement not accepted, or the HTTP status.
 */
public abstract class HttpConnTask<Result, RequestParams> extends BaseRestClient<Result, RequestParams> {
    private static final String TAG = "HttpConnTask";

    protected Context mContext;

    protected String commander = "";

    protected String reportCommander = "";

    /** Whether the request waits for the accepted user agreement; the agreement queries skip it. */
    protected boolean isForceCheckAgreement = true;

    private String srcTranID = "";

    /** Whether the request needs a connected network first; a local-only step clears it. */
    private boolean isNeedNetwork = true;

    public void setNeedNetwork(boolean isNeedNetwork) {
        this.isNeedNetwork = isNeedNetwork;
    }

    public HttpConnTask(Context context, String url) {
        super(context, url, null, null);
        this.mContext = context;
    }

    public HttpConnTask(Context context, String url, int requestType, int timeout) {
        super(context, url, null, null);
        this.mContext = context;
        this.mRequestType = requestType;
        if (timeout > 0) {
            this.mTimeout = timeout;
        }
    }

    public HttpConnTask(Context context, String url, int requestType, Map<String, String> headMaps,
                        Map<String, String> bodyMaps) {
        super(context, url, headMaps, bodyMaps);
        this.mContext = context;
        this.mRequestType = requestType;
    }

    public HttpConnTask(Context context, String url, int requestType, Map<String, String> headMaps,
                        Map<String, String> bodyMaps, String commander) {
        this(context, url, requestType, headMaps, bodyMaps);
        if (!TextUtils.isEmpty(commander)) {
            this.commander = commander;
        }
    }

    protected abstract String prepareRequestStr(RequestParams requestParams);

    protected abstract Result readSuccessResponse(String response);

    protected abstract Result readErrorResponse(int errorCode);

    public static boolean isDebugBuild() {
        return com.huawei.nfc.carrera.server.card.impl.HttpConnTask.isDebugBuild();
    }

    public abstract void onReportEvent(String result, String returnCode, String commander, String action,
                                       String srcTranID, String description);

    public Result processTask(RequestParams params) {
        TimeExecuteBuilder builder = new TimeExecuteBuilder();
        if (isNeedNetwork && !NetworkUtil.isNetworkConnected(mContext)) {
            LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + "processTask, no network.", false);
            return readErrorResponse(ERROR_CODE_NO_NETWORK);
        }
        if (isForceCheckAgreement && !WalletAgreementUtil.isLocalAgreementAccepted() && !ResetTransferOutUtil.isResetTransferOutValid()) {
            LogC.infoWithFlag(TAG, getSubProcessPrefix() + "processTask, no agree license.", false);
            return readErrorResponse(ERROR_CODE_NO_ACCECP);
        }
        builder.append(" |prepareRequestStr:" + System.currentTimeMillis());
        String requestStr = params == null ? null : prepareRequestStr(params);
        if (requestStr == null && mRequestType == 2) {
            LogC.infoWithFlag(TAG, getSubProcessPrefix() + "processTask, invalid request params.", false);
            return readErrorResponse(ERROR_CODE_PARAMS_ERROR);
        }
        readReportHeader(requestStr);
        builder.append(" |before open https connection:" + System.currentTimeMillis());
        int errorCode;
        String errorDesc;
        try {
            return doRestClientProcessTask(builder, requestStr);
        } catch (RestClientInitNullException | RestClientResponseNullException e) {
            errorCode = ERROR_CODE_CONNECTION_FAILED;
            errorDesc = "restClient or response is null";
        } catch (RestClientInitNullSubmitException | MalformedURLException | IllegalArgumentException e) {
            errorCode = ERROR_CODE_PARAMS_ERROR;
            errorDesc = "invalid request: " + e.getMessage();
        } catch (IOException e) {
            errorCode = ERROR_CODE_CONNECTION_FAILED;
            errorDesc = "IOException: " + e.getMessage();
        }
        LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + "processTask failed, " + errorDesc, false);
        onReportEvent("Send request failed", String.valueOf(errorCode), reportCmd(), sendMsg, srcTranID, errorDesc);
        return readErrorResponse(errorCode);
    }

    /**
     * Takes commander and srcTranID for the reports from the request's "header" object, if any.
     */
    private void readReportHeader(String requestStr) {
        if (TextUtils.isEmpty(requestStr)) {
            return;
        }
        try {
            JSONObject header = new JSONObject(requestStr).optJSONObject("header");
            if (header != null) {
                srcTranID = header.optString("srcTranID", srcTranID);
                commander = header.optString("commander", commander);
            }
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, getSubProcessPrefix() + "request is not a json object", false);
        }
    }

    private String reportCmd() {
        return TextUtils.isEmpty(commander) ? reportCommander : commander;
    }

    @Override
    public Result handleSucceedResult(String response) {
        onReportEvent("post success and got reply", "0", reportCmd(), receiveMsg, srcTranID, "");
        return readSuccessResponse(response);
    }

    @Override
    public Result handleFailResult(int code, String info, Object object) {
        LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + "processTask resultCode=" + code, false);
        onReportEvent("post error: " + info, String.valueOf(code), reportCmd(), receiveMsg, srcTranID, "");
        return readErrorResponse(code);
    }
}
