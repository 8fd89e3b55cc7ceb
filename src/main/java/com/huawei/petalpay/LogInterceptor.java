/*
 * Network interceptor that times each request, reports its outcome and keeps per-order timing. It
 * reads a trace id from the auth header chosen by the request path, then looks up the current
 * order state through the last cached key. It proceeds with the request, reads resultCode and
 * resultDesc from the body, reports them with the elapsed milliseconds, and records selected
 * request times via handleCostTime. On parse or transport errors it reports a mapped error and
 * rethrows as IOException.
 */
package com.huawei.petalpay;

import android.text.TextUtils;

import com.huawei.hms.framework.network.restclient.Headers;
import com.huawei.hms.framework.network.restclient.HttpException;
import com.huawei.hms.framework.network.restclient.hwhttp.Interceptor;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;
import com.huawei.petalpay.checkout.request.base.CheckoutRepository;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.base.ErrorMessageFactory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * log interceptor
 */
public final class LogInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Headers headers = request.getHeaders();
        // The tag names the request in event ids as "PetalPay_Http_" plus the tag, and it selects
        // which session timing field handleCostTime updates.
        String requestTag = headers.newBuilder().get("requestTag");
        String traceId = "";
        long startTime;
        String path = "";
        try {
            path = request.getUrl().getURL().getPath();
        } catch (MalformedURLException e) {
            LogUtil3.logError("LogInterceptor", "get url path occur MalformedURLException", false);
        }
        // Paths in the HW auth list carry the trace id in PayHwAuth and others in PayCustAuth; a
        // header that is not valid JSON leaves traceId empty after logging.
        String petalPayAuth = headers.get(CheckoutRepository.getHWAuthList().contains(path)
            ? "PayHwAuth" : "PayCustAuth");
        try {
            JSONObject authObject = new JSONObject(petalPayAuth);
            traceId = authObject.optString("traceId");
        } catch (JSONException e) {
            LogUtil3.logError("LogInterceptor", "obtainTraceIdFromAuth occur JSONException", false);
        }
        String innerCacheKey = TemporaryPairCache.getLastValue();
        InnerParams orderState = CacheStore.getPetalInnerParams(innerCacheKey);
        startTime = System.nanoTime();
        Response response = null;
        try {
            response = chain.proceed(request);
            // The clock starts just before chain.proceed, so this covers only the call itself;
            // nanoseconds are divided by 1E6 and rounded, so 12,600,000 ns gives 13 ms.
            long totalTimeMillis = Math.round((System.nanoTime() - startTime) / 1E6);
            ResponseBody body = response.getBody();
            // The body is read fully into bytes here, so the response is rebuilt with those bytes
            // before returning and callers can still read it.
            byte[] resultByte = new ResponseBody.Builder(body).build().bytes();
            String stringBody = RestClientUtil2.toUtf8String(resultByte);
            JSONObject jsonObject = new JSONObject(stringBody);
            String resultCode = jsonObject.optString("resultCode");
            String resultDesc = jsonObject.optString("resultDesc");
            // A body without resultCode or resultDesc falls back to the HTTP status code and
            // message.
            if (TextUtils.isEmpty(resultCode)) {
                resultCode = String.valueOf(response.getCode());
            }
            if (TextUtils.isEmpty(resultDesc)) {
                resultDesc = response.getMessage();
            }
            String eventId = "PetalPay_Http_" + requestTag;
            ReportUtil2.reportPayResult(eventId, resultCode, resultDesc, totalTimeMillis, traceId, orderState);
            handleCostTime(requestTag, totalTimeMillis);
            PetalPayLogger.logDebug("[Network-Request]" + requestTag + " resultCode = "
                + resultCode + " resultDesc = " + resultDesc + " spentTime = " + totalTimeMillis);
            return RestClientUtil2.withBodyBytes(response, resultByte);
        } catch (JSONException | HttpException | IOException e) {
            String exceptionMsg = e.getMessage();
            if (e instanceof FileNotFoundException) {
                exceptionMsg = "FileNotFoundException";
            }
            // A non-200 status is prefixed to the message; a 500 gives "Http code is :500： "
            // followed by the exception text, and ErrorMessageFactory maps the whole string.
            if (response != null && response.getCode() != 200) {
                LogUtil3.logError("LogInterceptor", "dealException, but http code is not 200", false);
                exceptionMsg = "Http code is :" + response.getCode() + "： " + exceptionMsg;
            }
            ErrorMessage errorMessage = ErrorMessageFactory.getErrorMessage(exceptionMsg);
            long failTime = Math.round((System.nanoTime() - startTime) / 1E6);
            String eventId = "PetalPay_Http_" + requestTag;
            ReportUtil2.reportPayResult(eventId, errorMessage.getErrorCode(), errorMessage.getDesc(),
                failTime, traceId, orderState);
            // Callers see an IOException carrying the built message, not the original exception
            // type.
            throw new IOException(exceptionMsg);
        }
    }

    /**
     * Stores a request's rounded duration in the current order's TraceRecord and writes the params
     * back to CacheStore. It does nothing when the tag or cache key is empty or when no params are
     * cached.
     */
    public void handleCostTime(String requestTag, double time) {
        String innerCacheKey = TemporaryPairCache.getLastValue();
        if (TextUtils.isEmpty(requestTag) || TextUtils.isEmpty(innerCacheKey)) {
            LogUtil3.logError("LogInterceptor", "handleCostTime, but requestTag or cacheKey is null", false);
            return;
        }
        InnerParams innerParams = CacheStore.getPetalInnerParams(innerCacheKey);
        if (innerParams == null) {
            LogUtil3.logError("LogInterceptor", "handleCostTime, but innerParams is null", false);
            return;
        }
        TraceRecord session = innerParams.getSession();
        // Only reportRiskControl, confirmBindCard and payOrder set a field; other tags still write
        // the unchanged params back.
        switch (requestTag) {
            case "reportRiskControl":
                session.receiveTime = Math.round(time);
                break;
            case "confirmBindCard":
                session.sendTime = Math.round(time);
                break;
            case "payOrder":
                session.responseTime = Math.round(time);
                break;
            default:
                break;
        }
        innerParams.session = session;
        CacheStore.putPetalInnerParams(innerCacheKey, innerParams);
    }
}
