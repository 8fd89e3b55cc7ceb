/*
 * Builds JSON request bodies, rebuilds responses around replacement body bytes, and reacts to
 * failed requests. onRequestFail reads the DNS type from the failed request's metrics. For
 * DNKeeper or HttpDns resolution, it queues forceRefreshGrsUrls on the shared thread pool, and
 * that method asks the GrsManager2 singleton to fetch its URLs again with the context held by
 * ContextHolder2.
 */
package com.huawei.petalpay;

import android.content.Context;

import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.hianalytics.RequestFinishedInfo;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Helpers for REST client requests and responses.
 */
public final class RestClientUtil2 {
    public static RequestBody toRequestBody(String requestBody) {
        // The bytes are the UTF-8 encoding of the string, which matches the charset declared in
        // the content type.
        return RequestBody.create("application/json; charset=utf-8", requestBody.getBytes(Charset.forName("UTF-8")));
    }

    public static Response withBodyBytes(Response response, byte[] responseBytes) {
        ResponseBody body = response.getBody();
        // The new body keeps the original content length and type but reads from responseBytes;
        // the length is cast to int and is not recomputed from the new bytes.
        ResponseBody.Builder modifiedResponseBody = new ResponseBody.Builder()
            .contentLength((int) body.getContentLength())
            .contentType(body.getContentType())
            .inputStream(new ByteArrayInputStream(responseBytes))
            .charSet("UTF-8");
        // Code, headers and message are copied, so only the body differs from the original
        // response.
        return new Response.Builder()
            .body(modifiedResponseBody.build())
            .code(response.getCode())
            .headers(response.getHeaders())
            .message(response.getMessage())
            .build();
    }

    public static String toUtf8String(byte[] responseBytes) {
        return new String(responseBytes, StandardCharsets.UTF_8);
    }

    public static void forceRefreshGrsUrls() {
        GrsManager2 grsManager = GrsManager2.InstanceHolder.INSTANCE;
        Context context = ContextHolder2.Holder.INSTANCE.context;
        PetalPayLogger.logWithTag("GrsManager", "enter forceRefreshGrsUrls", false);
        if (context == null) {
            LogUtil3.logError("GrsManager", "forceRefreshGrsUrls but context is null", false);
        } else {
            // Passes true as the force flag; when the context is null, the refresh is skipped
            // after logging.
            grsManager.asyncGetGrsUrls(context, null, true);
        }
    }

    /**
     * onRequestFail.
     *
     * @param submit submit
     */
    public static void onRequestFail(Submit submit) {
        PetalPayLogger.logWithTag("RestClientUtil", "enter requestFail process", false);
        // Each lookup from submit through metrics stops at the first null after logging which link
        // was missing, and then no refresh is triggered.
        if (submit == null) {
            LogUtil3.logError("RestClientUtil", "requestFail submit is null", false);
            return;
        }
        try {
            Request request = submit.request();
            if (request == null) {
                LogUtil3.logError("RestClientUtil", "requestFail request is null", false);
                return;
            }
            RequestFinishedInfo requestFinishedInfo = request.getRequestFinishedInfo();
            if (requestFinishedInfo == null) {
                LogUtil3.logError("RestClientUtil", "requestFail RequestFinishedInfo is null", false);
                return;
            }
            RequestFinishedInfo.Metrics metrics = requestFinishedInfo.getMetrics();
            if (metrics == null) {
                LogUtil3.logError("RestClientUtil", "requestFail RequestFinishedInfo.Metrics is null", false);
                return;
            }
            String dnsType = metrics.getDnsType();
            // Calling equalsIgnoreCase on the literal also handles a null dnsType, which matches
            // neither; any other DNS type ends without a refresh.
            if ("DNKeeper".equalsIgnoreCase(dnsType) || "HttpDns".equalsIgnoreCase(dnsType)) {
                LogUtil3.logError("RestClientUtil", "petalpay_url_request_fail: dnsType "
                    + dnsType + " host " + requestFinishedInfo.getHost(), true);
                // The refresh runs on the pool's executor instead of the calling thread.
                ThreadPoolManager2.SingletonHolder.instance.executor.execute(
                    RestClientUtil2::forceRefreshGrsUrls);
            }
        } catch (IOException e) {
            // An IOException from these lookups is logged here and does not reach the caller.
            LogUtil3.logError("RestClientUtil", "requestFail IOException", false);
        }
    }
}
