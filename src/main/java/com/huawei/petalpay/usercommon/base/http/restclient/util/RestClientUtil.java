/*
 * Prepares outgoing requests, resolves server URLs, turns raw JSON responses into typed beans, and
 * reports each network outcome to analytics. A caller first uses buildRestClientRequest to add
 * device and risk data to a request, then getServerAddress for the URL. After the call it passes
 * the response text to handleResponse. handleResponse reports through onReportEvent and builds the
 * result with readSuccessResponse, which falls back to readErrorResponse if Gson cannot map the
 * JSON. requestFail is a separate failure hook that, for certain DNS types, reports the failed
 * host and refreshes GRS URLs on a background thread.
 */
package com.huawei.petalpay.usercommon.base.http.restclient.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.json.JsonSanitizer;
import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.hianalytics.RequestFinishedInfo;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.petalpay.userapi.api.bi.ReportDataContext;
import com.huawei.petalpay.userapi.impl.common.thread.ThreadPoolManager;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayPackageUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.grs.PetalPayGrsUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.hianalytics.HiAnalyticsWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.http.bean.DeviceInfo;
import com.huawei.petalpay.usercommon.base.http.request.BaseRequest;
import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.manager.RiskTokenManager;
import com.huawei.petalpay.usercommon.walletapi.util.PetalUtil;

import java.io.IOException;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http Rest Client请求工具类
 */
public final class RestClientUtil {
    public static final String PETAL_CLIENT_CONFIG = "CLIENT_CONFIG";

    // 钱包模块静态变量定义
    public static final String PETAL_PAY_MODULE = "PETALPAY"; // 电子钱包模块名称
    /**
     * Module names are handed to getServerAddress as the module key that PetalPayGrsUtil resolves
     * to a base URL.
     */
    public static final String PETAL_PAY_PARAM_CONFIG_MODULE = "PARAM_CONFIG";
    public static final String PETAL_PAY_AGREEMENT_MODULE = "AGREEMENT"; // 协议模块名称
    public static final String PETAL_PAY_VISITOR_MODULE = "VISITOR"; // 电子钱包访客模式名称

    // HiAnalytic event name
    private static final String HTTP_EVENT = "PetalPay_http";
    /**
     * Passed as the action value when handleResponse reports a received response.
     */
    private static final String RECIEVE_MSG = "Petal_Recv_http_msg";

    private static final String TAG = "RestClientUtil";

    /**
     * These four keys are shared by parsed server responses and by the beans built locally in
     * readSuccessResponse and readErrorResponse, so the response classes must map them.
     */
    private static final String RESULT_CODE = "resultCode";
    private static final String RESULT_DES = "resultDesc";
    private static final String RESUTE_EXTEND = "resultExtend";
    private static final String DISPLAY_MSG = "displayMsg";

    /**
     * 构建Http Rest Client接口调用请求
     * 
     * @param request 业务请求类
     * @param context 上下文
     * @return 补充设备信息后的请求
     */
    public static BaseRequest buildRestClientRequest(BaseRequest request, Context context) {
        // A null request yields null, so callers must check before sending.
        if (request == null) {
            LogPetalPay.debug(TAG, "RestClientUtil prepareRequestStr, params invalid.", false);
            return null;
        }

        // Only UserBaseRequest carries DeviceInfo; any other BaseRequest is returned unchanged.
        // getDeviceInfo is assumed to return a non-null object here.
        if (request instanceof UserBaseRequest) {
            UserBaseRequest userBaseRequest = (UserBaseRequest) request;
            DeviceInfo deviceInfo = userBaseRequest.getDeviceInfo();
            // The risk token is set before buildDeviceInfo, so the rebuilt object starts from an
            // instance that already holds it; the returned object then replaces the old one on the
            // request.
            deviceInfo.setRiskToken(RiskTokenManager.getRiskToken(context));
            deviceInfo = deviceInfo.buildDeviceInfo(deviceInfo, context);
            userBaseRequest.setDeviceInfo(deviceInfo);
        }

        return request;
    }

    /**
     * 获取服务器地址
     * 
     * @param commander commander
     * @param module module
     * @return serverAddress
     */
    public static String getServerAddress(String commander, String module) {
        // The URL is the module's GRS base, then the command path, then the app version code. For
        // example, base B, commander "pay" and version 100 give B + "pay?clientVersion=100". An
        // unresolved base is concatenated as is.
        String serverAddress = PetalPayGrsUtil.getPetalPayModuleGrsUrls(module)
                + commander + "?clientVersion="
                + PetalPayPackageUtil.getVersionCode(AppContextWrapper.getApplicationContext());
        LogPetalPay.debug(TAG, "commander = " + commander + " module = " + module + " serverAddress = " + serverAddress, false);
        return serverAddress;
    }

    /**
     * 处理响应报文
     * 
     * @param context 上下文
     * @param response 响应报文数据
     * @param srcTranID srcTranID
     * @param commander 具体Action
     * @param responseClass 解析报文返回的类
     * @return responseClass
     */
    public static <T> T handleResponse(Context context, String response, String srcTranID,
        String commander, Class<T> responseClass, String localPubKey, String localPriKey, long requestTime) {
        // returnCode and desc drive both the analytics report and the fallback bean when no usable
        // JSON object exists.
        String returnCode = "";
        String desc = "";
        if (TextUtils.isEmpty(response)) {
            // An empty body is reported with "Error with unknown", but readSuccessResponse gets a
            // null desc, so the returned bean carries resultDesc "unknown exception" instead.
            returnCode = "-99";
            desc = "Error with unknown";
            onReportEvent(context, desc, returnCode, commander, RECIEVE_MSG, srcTranID, requestTime);
            return readSuccessResponse(returnCode, null, null, responseClass);
        }

        JSONObject jsonResponse = null;
        try {
            jsonResponse = new JSONObject(response);
            // A null default separates a missing resultCode from an empty one, which is still
            // accepted as a code.
            returnCode = jsonResponse.optString(RESULT_CODE, null);
            if (returnCode == null) {
                LogPetalPay.debug(TAG, "handleResponse, returnCode is invalid.", true);
                returnCode = "-99";
                desc = "handleResponse, returnCode is invalid.";
                onReportEvent(context, desc, returnCode, commander, RECIEVE_MSG, srcTranID, requestTime);
                return readSuccessResponse(returnCode, null, null, responseClass);
            }
            desc = jsonResponse.optString(RESULT_DES);
            // Only for this code, the sensitized local keys are appended to desc. This affects
            // only the report, because a parsed jsonResponse is mapped whole into the bean.
            if (TextUtils.equals(returnCode, "PGW100006")) {
                LogPetalPay.info(TAG, "report localKey");
                desc = desc + "localPriKey:" + PetalUtil.getSensitizeValue(localPriKey)
                        + "localPubKey:" + PetalUtil.getSensitizeValue(localPubKey);
            }
            // With a valid code, the event name becomes "PetalPay_http_" plus the commander, since
            // commander is passed in onReportEvent's event slot.
            onReportEvent(context, desc, returnCode, commander, RECIEVE_MSG, srcTranID, requestTime);
        } catch (NumberFormatException e) {
            LogPetalPay.debug(TAG, "HttpRestClientRequest, NumberFormatException : ", e, true);
            returnCode = "-99";
            desc = "HttpRestClientRequest, NumberFormatException error ";
            onReportEvent(context, desc, returnCode, commander, RECIEVE_MSG, srcTranID, requestTime);
        } catch (JSONException e) {
            LogPetalPay.debug(TAG, "HttpRestClientRequest, JSONException : ", e, true);
            returnCode = "-99";
            desc = "HttpRestClientRequest, JSONException error ";
            onReportEvent(context, desc, returnCode, commander, RECIEVE_MSG, srcTranID, requestTime);
        }

        // On success the whole server JSON becomes the bean; returnCode and desc matter only when
        // jsonResponse is null or Gson fails.
        return readSuccessResponse(returnCode, desc, jsonResponse, responseClass);
    }

    /**
     * 组网上报thiry party请求返回数据
     * 
     * @param context 上下文
     * @param desc desc
     * @param returnCode 错误码
     * @param event 事件名称
     * @param action action
     * @param srcTranID srcTranID
     * @param requestTime 请求时间戳
     */
    public static void onReportEvent(Context context, String desc, String returnCode, String event, 
            String action, String srcTranID, long requestTime) {
        long endTime = System.currentTimeMillis();
        // Duration is wall-clock time since requestTime. For example, a request at 1000 ms
        // reported at 1350 ms gives a cost and delayTotal of 350.
        long duration = endTime - requestTime;
        String eventName = HTTP_EVENT + "_" + event;
        String mailString = "commander:" + event + "; srcTranID:" + srcTranID + "; returnCode:"
                + returnCode + "; cost: " + duration;
        LogPetalPay.info(TAG, "[Network-Request]" + mailString + "; action:" + action, false);
        String openId = PetalPayAccountManager.getInstance(AppContextWrapper.getApplicationContext())
                .getPetalPayOpenId();
        // State "0" is sent only for the exact code "000000"; every other code, including "-99",
        // reports "-1".
        String desState = "-1";
        if ("000000".equals(returnCode)) {
            desState = "0";
        }
        // The report carries the context's collected data plus this request's transaction id and
        // delay.
        LinkedHashMap<String, String> extInfo = ReportDataContext.of(context).getAllData();
        extInfo.put("transactionId", srcTranID);
        extInfo.put("delayTotal", String.valueOf(duration));

        HiAnalyticsWrapper.reportDev(eventName, openId, action, eventName, returnCode, desc,
            desState, "0", extInfo);
    }

    /**
     * Builds an error bean shaped as {resultCode, resultDesc, resultExtend:{displayMsg}}. Null
     * comes back when responseClass is null or both mapping attempts fail.
     */
    public static <T> T readErrorResponse(String code, String errDesc, Class<T> responseClass) {
        if (responseClass == null) {
            return null;
        }
        Gson gson = new GsonBuilder().create();
        // 由于错误响应格式固定，可直接转换为字符串进行解析
        JSONObject jo = new JSONObject();
        JSONObject extend = new JSONObject();
        try {
            extend.put(DISPLAY_MSG, errDesc);
            jo.put(RESULT_CODE, code);
            jo.put(RESULT_DES, errDesc);
            jo.put(RESUTE_EXTEND, extend);
            return gson.fromJson(JsonSanitizer.sanitize(jo.toString()), responseClass);
        } catch (JSONException | JsonSyntaxException | IllegalArgumentException | UnsupportedOperationException e) {
            LogPetalPay.error(TAG, "convert gson to bean failed. Exception", false);
            String msg = "convert gson to bean failed. Exception";
            if (!TextUtils.isEmpty(msg)) {
                try {
                    // The retry keeps errDesc as displayMsg but replaces resultDesc with the fixed
                    // failure text.
                    extend.put(DISPLAY_MSG, errDesc);
                    jo.put(RESULT_CODE, code);
                    jo.put(RESULT_DES, msg);
                    jo.put(RESUTE_EXTEND, extend);
                    return gson.fromJson(JsonSanitizer.sanitize(jo.toString()), responseClass);
                } catch (JSONException | JsonSyntaxException | IllegalArgumentException | UnsupportedOperationException ex) {
                    LogPetalPay.error(TAG, "convert gson to bean failed.", false);
                }
            }
        }
        return null;
    }

    /**
     * service返回HTTP错误码解析
     *
     * @param returnCode 错误码
     * @param desc 错误描述
     * @param jsonResponse jsonObj
     * @return 成功响应Bean
     */
    public static <T> T readSuccessResponse(String returnCode, String desc, JSONObject jsonResponse,
            Class<T> responseClass) {
        if (responseClass == null) {
            return null;
        }
        Gson gson = new GsonBuilder().create();
        try {
            // A parsed server response is sanitized and mapped directly; returnCode and desc are
            // ignored on this path.
            if (jsonResponse != null) {
                return gson.fromJson(JsonSanitizer.sanitize(jsonResponse.toString()), responseClass);
            }

            // The fallback text uses single-quoted values, relying on JsonSanitizer to normalize
            // them. For example, code "-99" with an empty desc becomes resultCode "-99" and
            // resultDesc "unknown exception".
            return gson.fromJson(JsonSanitizer.sanitize("{" + RESULT_CODE + ":'" + returnCode + "';" + RESULT_DES + ":'"
                    + (!TextUtils.isEmpty(desc) ? desc : "unknown exception") + "'}"), responseClass);
        } catch (JsonSyntaxException | IllegalArgumentException | UnsupportedOperationException e) {
            LogPetalPay.error(TAG, "convert gson to bean failed. Exception", false);
            // A mapping failure on either path is retried through the JSONObject-built error
            // shape.
            return readErrorResponse(returnCode, desc, responseClass);
        }
    }

    /**
     * requestFail
     * @param call call
     */
    public static void requestFail(Submit call) {
        LogPetalPay.info(TAG, "enter requestFail process", false);
        // Each missing link in the chain of call, request, finished info and metrics ends the
        // method after logging, with no report.
        if (call == null) {
            LogPetalPay.error(TAG, "requestFail submit is null", false);
            return;
        }
        try {
            Request request = call.request();
            if (request == null) {
                LogPetalPay.error(TAG, "requestFail request is null", false);
                return;
            }
            RequestFinishedInfo requestFinishedInfo = request.getRequestFinishedInfo();
            if (requestFinishedInfo == null) {
                LogPetalPay.error(TAG, "requestFail RequestFinishedInfo is null", false);
                return;
            }
            RequestFinishedInfo.Metrics metrics = requestFinishedInfo.getMetrics();
            if (metrics == null) {
                LogPetalPay.error(TAG, "requestFail RequestFinishedInfo.Metrics is null", false);
                return;
            }
            String dnsType = metrics.getDnsType();
            // The failure is reported and GRS refreshed only when the DNS type is DNKeeper or
            // HttpDns, compared without regard to case. Other DNS types are ignored.
            if ("DNKeeper".equalsIgnoreCase(dnsType) || "HttpDns".equalsIgnoreCase(dnsType)) {
                String errMsg = "petalpay_url_request_fail: dnsType " + dnsType
                    + " host " + requestFinishedInfo.getHost();
                LogPetalPay.logAndReport(TAG, errMsg, true, true);
                // The GRS refresh runs on the shared thread pool, so this method returns without
                // waiting for it.
                ThreadPoolManager.getInstance().execute(TAG, "getGrsUrls", () -> {
                    PetalPayGrsUtil.getGrsUrls("com.huawei.cloud.petalpay.hwpayment", true);
                });
            }
        } catch (IOException e) {
            LogPetalPay.error(TAG, "requestFail IOException", false);
        }
    }
}
