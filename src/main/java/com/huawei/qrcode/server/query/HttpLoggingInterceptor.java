/*
 * Logs HTTP traffic passing through a restclient interceptor chain at a chosen detail level and
 * hands back a response whose body is an in-memory copy. intercept reads the level once and logs
 * the request line, its headers and its body as far as that level allows. It then times the
 * downstream call, logs the response line and headers, and rebuilds the response around the body
 * bytes. With the initial NONE level, every request passes straight to the chain without logging
 * or rebuilding.
 */
package com.huawei.qrcode.server.query;

import android.text.TextUtils;

import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.network.restclient.Headers;
import com.huawei.hms.framework.network.restclient.hwhttp.Interceptor;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;
import com.huawei.qrcode.util.LogX;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * An interceptor which logs request and response information.
 */
public final class HttpLoggingInterceptor implements Interceptor {
    /**
     * Charset attached to every rebuilt response body.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Header names are matched exactly and case-sensitively through Set.contains; a matching
     * header has its value logged as two block characters instead of the real value.
     */
    private volatile Set<String> headersToRedact = Collections.emptySet();

    private volatile Level level = Level.NONE;

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Copied into a local so that one call uses a single level throughout, even if the
        // volatile field changes while the request is in flight.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }

        // BODY implies headers as well; HEADERS logs headers without bodies; BASIC logs only the
        // request and response lines.
        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;

        RequestBody requestBody = request.getBody();
        boolean hasRequestBody = requestBody != null;

        String requestStartMessage = "--> " + request.getMethod() + " " + request.getUrl().getUrl();
        // In BASIC mode the body size goes on the start line, for example "--> POST <url> (12-byte
        // body)"; with headers enabled the size is logged separately by logBody.
        if (!logHeaders && hasRequestBody) {
            requestStartMessage +=" (" + requestBody.contentLength() + "-byte body)" ;
        }
        LogX.d(requestStartMessage);

        if (logHeaders) {
            // Logs Content-Type and Content-Length from the body object, which is why the loop
            // below skips those two names, so they are not printed twice.
            logBody(hasRequestBody, requestBody);

            Headers headers = request.getHeaders();
            for (int i = 0, count = headers.size(); i < count; i++) {
                String name = headers.name(i);
                // Skip headers from the request body as they are explicitly logged above.
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    logHeader(headers, i);
                }
            }

            logMethod(logBody, hasRequestBody, request, requestBody);
        }

        // Only the downstream proceed call is timed, so the request logging above is excluded; for
        // example 250000000 ns elapsed gives 250 ms.
        long startNs = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.getBody();
        long contentLength = responseBody.getContentLength();
        // A content length of -1 means the length is unknown and is shown as "unknown-length".
        String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";
        StringBuilder sb = new StringBuilder();
        sb.append("<-- ").append(response.getCode());
        sb.append(TextUtils.isEmpty(response.getMessage()) ? "" : (' ' + response.getMessage()));
        sb.append(' ').append(request.getUrl()).append(" (").append(tookMs).append("ms");
        // The body size appears on the response line only in BASIC mode.
        sb.append(!logHeaders ? (", " + bodySize + " body") : "").append(')');
        LogX.e(sb.toString(), true);
        logVoid(logHeaders, response, logBody, responseBody);

        // The body is read into a byte array and wrapped in a new response, so the caller receives
        // a body it can still read.
        return rebuildResponse(response, responseBody.bytes());
    }

    /**
     * Below BODY level, or without a request body, only the END marker is logged; otherwise the
     * body is turned into text with StringUtils.byte2Str and logged before an END line with its
     * length.
     */
    private void logMethod(boolean logBody, boolean hasRequestBody, Request request, RequestBody requestBody)
            throws IOException {
        if (!logBody || !hasRequestBody) {
            LogX.e("--> END " + request.getMethod());
            return;
        }
        LogX.e("");
        LogX.e(StringUtils.byte2Str(requestBody.body()));
        LogX.e("--> END " + request.getMethod() + " (" + requestBody.contentLength() + "-byte body)");
    }

    /**
     * Prints the body's own content type and length when they are known, since they may not appear
     * among the request headers.
     */
    private void logBody(boolean hasRequestBody, RequestBody requestBody) throws IOException {
        if (!hasRequestBody) {
            return;
        }
        if (requestBody.contentType() != null) {
            LogX.e("Content-Type: " + requestBody.contentType());
        }
        if (requestBody.contentLength() != -1) {
            LogX.e("Content-Length: " + requestBody.contentLength());
        }
    }

    /**
     * Logs response headers only when headers are enabled; in BODY mode the END line embeds the
     * body converted to text, and an IOException while reading it is logged and not rethrown.
     */
    private void logVoid(boolean logHeaders, Response response, boolean logBody, ResponseBody responseBody) {
        if (logHeaders) {
            final Headers httpHeader = response.getHeaders();
            for (int i = 0, count = httpHeader.size(); i < count; i++) {
                logHeader(httpHeader, i);
            }
            if (!logBody) {
                LogX.e("<-- END HTTP");
            } else {
                try {
                    LogX.e("<-- END HTTP (" + StringUtils.byte2Str(responseBody.bytes()) + "-byte body)", true);
                } catch (IOException e) {
                    LogX.e("<-- logVoid HTTP IOException");
                }
            }
        }
    }

    /**
     * Shared by request and response logging, so redaction applies in both directions.
     */
    private void logHeader(Headers headers, int i) {
        String value = headersToRedact.contains(headers.name(i)) ? "\u2588\u2588" : headers.value(i);
        LogX.e(headers.name(i) + ": " + value);
    }

    /**
     * This method is used to rebuild the response data.
     *
     * @param httpResponse HTTPResponse
     * @param data byte[]
     * @return Response
     */
    public static Response rebuildResponse(Response httpResponse, byte[] data) {
        final ResponseBody httpResponseBody = httpResponse.getBody();
        final ResponseBody body = new ResponseBody.Builder()
                .contentLength((int)httpResponseBody.getContentLength())
                .contentType(httpResponseBody.getContentType())
                .inputStream(new ByteArrayInputStream(data))
                .charSet(UTF8).build();

        final Response.Builder builder = new Response.Builder();
        final Response response = builder.body(body)
                .code(httpResponse.getCode())
                .headers(httpResponse.getHeaders())
                .message(httpResponse.getMessage()).build();
        return response;
    }

    public enum Level {
        /** No logs. */
        NONE,
        /** Logs request and response lines. */
        BASIC,
        /** Logs request and response lines and their respective headers. */
        HEADERS,
        /** Logs request and response lines and their respective headers and bodies (if present). */
        BODY
    }
}
