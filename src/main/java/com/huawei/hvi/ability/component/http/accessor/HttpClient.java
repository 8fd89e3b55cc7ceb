package com.huawei.hvi.ability.component.http.accessor;

import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.hwhttp.ClientConfiguration;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;
import com.huawei.hvi.ability.component.http.transport.HttpContext;
import com.huawei.hvi.ability.component.http.transport.HttpRequest;
import com.huawei.hvi.ability.component.http.transport.HttpsInitialiser;
import com.huawei.hvi.ability.component.http.transport.IHttpResponseParser;
import com.huawei.hvi.ability.component.http.transport.beans.NameValuePair;
import com.huawei.hvi.ability.component.http.transport.constants.HttpMethod;
import com.huawei.hvi.ability.component.http.transport.entity.IEntity;
import com.huawei.hvi.ability.component.http.transport.entity.StringEntity;
import com.huawei.hvi.ability.component.http.transport.interceptor.HttpRequestInterceptor;
import com.huawei.hvi.ability.component.http.transport.interceptor.HttpResponseInterceptor;
import com.huawei.hvi.ability.component.http.transport.utils.ParamBuncher;
import com.huawei.hvi.ability.component.httpv2.ClientManager;
import com.huawei.hvi.ability.component.httpv2.HttpV2Service;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.ArrayUtils;
import com.huawei.hvi.ability.util.CharsetUtils;
import com.huawei.hvi.ability.util.CloseUtils;
import com.huawei.hvi.ability.util.HttpClientUtils;
import com.huawei.hvi.ability.util.HttpProtocolConfig;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.analyze.SafeDelayAnalyzerWrapper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

/**
 * <pre>
 * Http Client。该类和{@link HttpRequest}、{@link HttpContext} 密切相关。
 * </pre>
 */
public class HttpClient {

    /**
     * 换行符
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * The http/https connection to the specified URL
     */
    private HttpURLConnection connection;

    /**
     * Whether follow redirects or not
     */
    private boolean followRedirects = true;

    /**
     * 请求
     */
    private final HttpRequest request;

    /**
     * HTTP context for this request
     */
    private final HttpContext context;

    /**
     * Request-level interceptor
     */
    private final List<HttpRequestInterceptor> requestInterceptors;

    /**
     * Response-level interceptor
     */
    private final List<HttpResponseInterceptor> responseInterceptors;

    /**
     * HTTP网络请求器
     *
     * @param request 请求参数
     * @param context 请求上下文
     */
    public HttpClient(HttpRequest request, HttpContext context) {
        this.request = request;
        this.context = context == null ? new HttpContext() : context;
        this.requestInterceptors = new ArrayList<>();
        this.responseInterceptors = new ArrayList<>();
    }

    /**
     * 添加请求拦截器
     *
     * @param interceptor 请求拦截器
     * @return 请求客户端
     */
    public HttpClient addRequestInterceptor(HttpRequestInterceptor interceptor) {
        requestInterceptors.add(interceptor);
        return this;
    }

    /**
     * 添加应答拦截器
     *
     * @param interceptor 应答拦截器
     * @return 请求客户端
     */
    public HttpClient addResponseInterceptor(HttpResponseInterceptor interceptor) {
        responseInterceptors.add(interceptor);
        return this;
    }

    /**
     * 发送请求到服务器，并返回解析后的结果（即响应实体）
     *
     * @param responseParser response解析器
     * @param <T>            解析后的响应实体类型
     * @return 请求响应实体
     * @throws IOException {@link IOException}
     */
    public <T> T send(final IHttpResponseParser<T> responseParser) throws IOException {
        // Request interceptors run first, so any parameters, form fields or entity they add are
        // seen by buildUrl and prepareFormEntity.
        if (responseParser == null) {
            throw new IllegalArgumentException("Null object IHttpResponseParser input");
        }
        // Step 1: Apply request-level interceptors
        for (HttpRequestInterceptor interceptor : requestInterceptors) {
            interceptor.intercept(request, this.context);
        }

        // Step 2: Prepare request entity
        String url = buildUrl();
        prepareFormEntity();

        // Step 3: Send request with retries
        T rst = sendWithRetry(url, responseParser);

        // Step 4: Apply response-level interceptors
        this.context.setAttribute("HTTP-Response-Time", SystemClock.uptimeMillis());

        for (HttpResponseInterceptor interceptor : responseInterceptors) {
            interceptor.intercept(responseParser, context);
        }

        return rst;
    }

    /**
     * Send request to server with retry
     * which is determined by the retry policy
     *
     * @param url            url
     * @param responseParser response解析器
     * @param <T>            解析后的响应实体类型
     * @return 请求响应实体
     * @throws IOException {@link IOException}
     */
    @SuppressWarnings("PMD.SystemPrintln")
    private <T> T sendWithRetry(String url, IHttpResponseParser<T> responseParser) throws IOException {
        int retryCount = 0;
        long startTime = System.currentTimeMillis();
        IOException ioEx = null;
        InputStream inputStream = null;
        // 记录请求头
        String header = null;
        // 记录请求体
        String body = null;
        String httpVersion = "";
        SafeDelayAnalyzerWrapper delayAnalyzer = SafeDelayAnalyzerWrapper.from(request.getDelayAnalyzer());
        // The return statements call doParse before the finally block closes the stream. Parsing
        // must finish inside this block, because the stream is unusable afterwards.
        while (true) {
            retryCount++;
            try {
                // Both the request flag and the global switch must be on to use HTTP/2. Otherwise
                // the HttpURLConnection path is used.
                if (request.isHttpV2() && HttpProtocolConfig.getInstance().isUseHttpV2()) {
                    httpVersion = "2.0";
                    IEntity requestEntity = request.getRequestEntity();
                    if (requestEntity != null) {
                        body = requestEntity.toString();
                    }
                    header = buildHeaderString();
                    ClientManager clientManager = new ClientManager(request.getConfig());
                    HttpV2Service httpV2Service = clientManager.getRestClient().create(HttpV2Service.class);

                    Response<ResponseBody> response;
                    Integer connectTimeout = getTimeoutAt(
                        request.getConfig().getMultiConnectTimeout(),
                        retryCount - 1);
                    // With no per-attempt connect timeout, the default client settings are used,
                    // and the read-timeout list is ignored for that attempt.
                    if (connectTimeout == null) {
                        response = httpV2Service.post(url, buildHeaderMap(), body).execute();
                    } else {
                        ClientConfiguration.Builder builder = new ClientConfiguration.Builder();
                        // A zero or negative entry leaves that timeout at the client's default.
                        if (connectTimeout > 0) {
                            builder.connectTimeout(connectTimeout);
                        }
                        Integer readTimeout = getTimeoutAt(
                            request.getConfig().getMultiReadTimeout(), retryCount - 1);
                        if (readTimeout != null && readTimeout > 0) {
                            builder.readTimeout(readTimeout);
                        }
                        // This turns off the client's own connection retries, so the attempt count
                        // stays governed by this loop.
                        builder.retryTimeOnConnectionFailure(0);
                        ClientConfiguration clientConfiguration = builder.build();
                        // This path always posts, whatever request.getMethod() says, and does not
                        // call doHeader.
                        response = httpV2Service.post(url, buildHeaderMap(), body, clientConfiguration)
                                .execute();
                    }
                    if (response.isSuccessful()) {
                        inputStream = response.getBody().getInputStream();
                    } else {
                        inputStream = new ByteArrayInputStream(response.getErrorBody());
                    }

                    context.setAttribute("HTTP Status-Code", response.getCode());
                    String charset = getResponseCharset(response);
                    return responseParser.doParse(context, inputStream, charset);
                } else {
                    httpVersion = "1.1";
                    delayAnalyzer.recordPoint("http_begn_conn_poit");
                    // Open HTTP connection
                    openConnection(url, retryCount - 1);
                    delayAnalyzer.recordPoint("http_end_conn_poit");
                    // Write request body. NULL might be returned if there is no request entity.
                    body = writeRequestBody();
                    header = buildHeaderString();
                    delayAnalyzer.recordPoint("http_end_send_poit");
                    // Retrieve response from server
                    inputStream = connection.getInputStream();

                    context.setAttribute("HTTP Status-Code", connection.getResponseCode());

                    // getResponseCode() is called before parsing so that the parser receives the
                    // status and headers first.
                    responseParser.doHeader(connection.getResponseCode(), connection.getHeaderFields());
                    String charset = getConnectionCharset();
                    return responseParser.doParse(context, inputStream, charset);
                }
            } catch (IOException e) {
                ioEx = e;
            } finally {
                CloseUtils.close(inputStream);
                CloseUtils.close(connection);
                // Print logs
                logRequest(url, header, body, responseParser, startTime, retryCount, httpVersion);
            }
            // If no exception, the target method must have returned
            // Exception handling (if any)
            if (shouldRetry(retryCount, ioEx)) {
                // if need to retry
                continue;
            } else {
                // On final failure the response time is recorded here, because the caller's send()
                // never reaches its own timestamp.
                context.setAttribute("HTTP-Response-Time", SystemClock.uptimeMillis());
                break;
            }
        }
        throw ioEx;
    }

    /**
     * A header name given more than once keeps only its last value in this map, unlike
     * openConnection, which sends every value.
     */
    private Map<String, String> buildHeaderMap() {
        List<NameValuePair> headers = request.getHeaders();
        Map<String, String> headerMap = new HashMap<>();
        for (NameValuePair nameValuePair : headers) {
            headerMap.put(nameValuePair.getName(), nameValuePair.getValue());
        }
        return headerMap;
    }

    private String getResponseCharset(Response<ResponseBody> response) {
        String charset = response.getHeaders().get("Content-Type");
        if (!StringUtils.isEmpty(charset)) {
            // For "text/html; charset=utf-8" this keeps "utf-8". Without "charset=", indexOf gives
            // -1 and the cut starts at index 7. The supported-charset check below then falls back
            // to the configured charset.
            int startIndex = charset.indexOf("charset=") + "charset=".length();
            charset = StringUtils.cutString(charset, startIndex);
        }
        if (!CharsetUtils.isSupportedCharset(charset)) {
            charset = request.getConfig().getCharsetName();
        }
        return charset;
    }

    /**
     * Build the url string according to original url and query parameter
     * If no parameter existed, return the original url string.
     * Otherwise,append and return a new url string.
     *
     * @return The final url string
     */
    private String buildUrl() {
        ParamBuncher params = request.getParameters();
        if (!params.hasAppended()) {
            return request.getUrl();
        } else {
            return params.append(request.getUrl());
        }
    }

    /**
     * Prepare form entity according to form parameters
     * and set it as the request entity inside the {@link HttpRequest}.
     * It is NOT allowed to use both form parameters and a request entity,
     * so an IOException is thrown if a request entity already exists.
     * However,do nothing if no form parameter.
     *
     * @throws IOException {@link IOException}
     */
    private void prepareFormEntity() throws IOException {
        // Form parameters require POST and no existing entity. The body is always encoded as
        // UTF-8, whatever charset is configured.
        ParamBuncher formParams = request.getFormParameters();
        if (!formParams.hasAppended()) {
            return;
        } else if (HttpMethod.POST != request.getMethod()) {
            throw new IOException("Form request but no POST method!");
        } else if (request.getRequestEntity() != null) {
            throw new IOException("Form request but with request body!");
        }
        String formStr = formParams.toString();
        // Use "UTF-8" forcibly
        IEntity formEntity = new StringEntity(formStr, "UTF-8");
        request.setRequestEntity(formEntity);
    }

    /**
     * 打开连接
     *
     * @param url   url
     * @param retry 重试序号
     * @throws IOException {@link IOException}
     */
    private void openConnection(String url, int retry) throws IOException {
        URL urlObj = new URL(url);
        // Abort checks are placed between the blocking steps, so an aborted request stops before
        // opening, before connect(), and after it.
        context.abortCheckup();
        // 开启连接
        if (request.isHttps()) {
            if (request.getConfig().isUseSelfCer()) {
                connection = HttpUtils.getHttpsURLConnection(urlObj);
            } else {
                boolean isInitSuccess = HttpsInitialiser.getInstance().init();
                if (!isInitSuccess) {
                    throw new IOException("HttpsInitialiser init failed!");
                }
                connection = HttpClientUtils.openSafeConnection(urlObj, request);
            }
        } else {
            connection = (HttpURLConnection) urlObj.openConnection();
        }

        // 设置参数
        if (request.getRequestEntity() != null) {
            // setDoOutput must be set before writeRequestBody calls getOutputStream.
            connection.setDoInput(true);
            connection.setDoOutput(true);
        }
        connection.setRequestMethod(request.getMethod().name());

        // Connection timeout and read timeout (if the latter defined)
        int connTimeout = pickTimeout(request.getConfig().getConnectTimeout(),
                request.getConfig().getMultiConnectTimeout(), retry);

        if (connTimeout > 0) {
            connection.setConnectTimeout(connTimeout);
        }
        int readTimeout = pickTimeout(request.getConfig().getReadTimeout(),
                request.getConfig().getMultiReadTimeout(), retry);

        if (readTimeout > 0) {
            connection.setReadTimeout(readTimeout);
        }
        // HTTP content length if included
        IEntity entity = request.getRequestEntity();
        long contentLen = entity == null ? 0L : entity.getContentLength();
        if (contentLen > 0L) {
            connection.setRequestProperty("Content-Length", String.valueOf(contentLen));
        }

        // Append HTTP header lines
        for (NameValuePair header : request.getHeaders()) {
            // addRequestProperty keeps repeated header names as separate values, so one of them
            // may already set Content-Type.
            connection.addRequestProperty(header.getName(), header.getValue());
        }

        // Use the configured content type if none was given
        if (TextUtils.isEmpty(connection.getRequestProperty("Content-Type"))) {
            String contentType = request.getConfig().getContentType();
            connection.setRequestProperty("Content-Type", contentType);
        }

        // Apply redirect setting
        connection.setInstanceFollowRedirects(followRedirects);

        context.abortCheckup();
        // Try connecting to server
        connection.connect();
        context.abortCheckup();
    }

    /**
     * 设置重定向
     *
     * @param followRedirects 是否重定向
     */
    public void controlRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    /**
     * 构建请求头
     *
     * @return 请求头
     */
    private String buildHeaderString() {
        // Repeated header names collapse to their last value, so the logged string may differ from
        // the headers actually sent.
        List<NameValuePair> headers = request.getHeaders();
        Map<String, String> headerMap = new HashMap<>();
        for (NameValuePair nameValuePair : headers) {
            headerMap.put(nameValuePair.getName(), nameValuePair.getValue());
        }
        return headerMap.toString();
    }

    /**
     * 写请求体
     *
     * @return 如果没有请求体则为NULL，否则为请求体
     * @throws IOException {@link IOException}
     */
    // Return the request entity for logging purpose or NULL
    private String writeRequestBody() throws IOException {
        IEntity requestEntity = request.getRequestEntity();
        if (requestEntity == null) {
            return null;
        }
        context.abortCheckup();
        // Send request data to server
        OutputStream output = null;
        try {
            output = connection.getOutputStream();
            requestEntity.writeTo(output);
        } finally {
            CloseUtils.close(output);
        }
        context.abortCheckup();
        return requestEntity.toString();
    }

    /**
     * 是否需要重试
     *
     * @param retryCount 重试次数
     * @param ioEx       {@link IOException}
     * @return true if need to retry; else false
     */
    private boolean shouldRetry(int retryCount, IOException ioEx) {
        // Check retry times
        if (retryCount > request.getConfig().getRetryTimes()) {
            return false;
        }
        // Stop if the request has been aborted
        if (context.isAborted()) {
            return false;
        }
        // Unknown host, connection refused and SSL failures are not retried. Other IOExceptions,
        // such as read timeouts, are retried until the limit is reached.
        return !(ioEx instanceof UnknownHostException) && !(ioEx instanceof ConnectException)
                && !(ioEx instanceof SSLException);
    }

    /**
     * 从http 请求中获取获取charSet
     *
     * @return char set
     */
    private String getConnectionCharset() {
        String charset = connection.getContentType();
        int charsetIndex = charset == null ? -1 : charset.indexOf("charset=");
        charset = charsetIndex < 0 ? null : StringUtils.cutString(charset, charsetIndex + "charset=".length());
        if (!CharsetUtils.isSupportedCharset(charset)) {
            charset = request.getConfig().getCharsetName();
        }
        return charset;
    }

    /**
     * 记录日志
     *
     * @param url          请求条目
     * @param header       请求头
     * @param body         消息体
     * @param parser       解析类
     * @param startTime    发送时间
     * @param amount       请求发送次数
     * @param httpVersion 使用http
     */
    private synchronized void logRequest(String url, String header, String body, IHttpResponseParser<?> parser,
                                         long startTime, int amount, String httpVersion) {
        StringBuilder logBuilder = new StringBuilder(500);
        // Outside debug builds, only the method and the URL without query parameters are logged.
        // Headers, body and parser stay out of the log.
        if (!Logger.isDebuggable()) {
            logBuilder.append(request.getMethod()).append(" ").append(request.getUrl())
                    .append(LINE_SEPARATOR);
        } else {
            logBuilder.append(request.getMethod()).append(" ").append(url)
                    .append(LINE_SEPARATOR).append("HttpClient: request headers: ").append(header)
                    .append(LINE_SEPARATOR).append("HttpClient: request body: ").append(body)
                    .append(LINE_SEPARATOR).append("HttpClient: response: ").append(parser)
                    .append(LINE_SEPARATOR);
        }
        // Retry message
        if (amount > 1) {
            // The number shown is the total attempt count, not the number of retries.
            logBuilder.append("HttpClient: ").append("retried ").append(amount).append(" times ");
        }

        long spendTime = System.currentTimeMillis() - startTime;
        logBuilder.append("HttpClient: ").append("and spent ").append(spendTime).append(" ms,");
        logBuilder.append("http protocol: ").append(httpVersion).append(",");
        logBuilder.append(" response body size: " + parser.getResponseBodySize() + ",");
        if (request.getConfig().isAegisCertificate() && request.isHttps()) {
            logBuilder.append(" https connection use aegis certificate.");
        }
        String logStr = logBuilder.toString();
        // The message is split into chunks of 3500 characters. An 8000-character message logs
        // 0–3500, 3500–7000 and 7000–8000.
        int perCount = 3500;
        for (int i = 0; i <= logStr.length() / perCount; i++) {
            int start = i * perCount;
            int end = (i + 1) * perCount;
            if (end > logStr.length()) {
                end = logStr.length();
            }

            Logger.i(HttpClient.class.getSimpleName(), StringUtils.cutString(logStr, start, end));
        }
    }

    /**
     * 选择一个超时设置
     *
     * @param singleTimeout  超时配置
     * @param multiTimeout   配置列表
     * @param retry          序号
     * @return timeout/0
     */
    private int pickTimeout(int singleTimeout, int[] multiTimeout, int retry) {
        // An empty list, or an attempt index past its end, falls back to the single value.
        if (ArrayUtils.isEmpty(multiTimeout) || retry >= multiTimeout.length) {
            return singleTimeout;
        } else {
            return multiTimeout[retry];
        }
    }

    /**
     *
     * @param timeouts 超时列表
     * @param index 序号
     * @return timeout/null
     */
    private Integer getTimeoutAt(int[] timeouts, int index) {
        // Returning null instead of 0 tells the caller to skip the custom client configuration
        // altogether.
        if (ArrayUtils.isEmpty(timeouts) || index >= timeouts.length) {
            return null;
        } else {
            return timeouts[index];
        }
    }
}
