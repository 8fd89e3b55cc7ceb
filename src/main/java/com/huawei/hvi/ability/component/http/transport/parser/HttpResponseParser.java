/*
 * Base response parser that records the status code and headers passed to doHeader. On doParse it
 * stores the HttpContext, runs the context's abort check and hands the body to the subclass's
 * two-argument doParse. The header helpers read the stored state, so they return null or -1 until
 * doHeader has been called.
 */
package com.huawei.hvi.ability.component.http.transport.parser;

import com.huawei.hvi.ability.component.http.transport.HttpContext;
import com.huawei.hvi.ability.component.http.transport.IHttpResponseParser;
import com.huawei.hvi.ability.util.MathUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * 缺省Http响应报文解析器。<br>
 *
 * @param <T> 返回类型
 */
public abstract class HttpResponseParser<T> implements IHttpResponseParser<T> {
    private int statusCode;

    private HttpContext httpContext;

    private Map<String, List<String>> responseHeaders;

    @Override
    public void doHeader(int statusCode, Map<String, List<String>> responseHeaders) {
        this.statusCode = statusCode;
        this.responseHeaders = responseHeaders;
    }

    @Override
    public T doParse(HttpContext httpContext, InputStream in, String charset) throws IOException {
        // The context must be stored first because abortCheckup reads this field; with a null
        // context the check is skipped.
        this.httpContext = httpContext;
        abortCheckup();
        return doParse(in, charset);
    }

    /**
     * 解析http响应
     *
     * @return -
     */
    protected abstract T doParse(InputStream in, String charset) throws IOException;

    /**
     * 获取返回码。<br>
     *
     * @return 返回码
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * 获取Http连接上下文件，仅在doParse中可用。<br>
     *
     * @return Http连接上下文
     */
    public HttpContext getHttpContext() {
        return httpContext;
    }

    /**
     * 获取HTTP响应头。<br>
     *
     * @return 响应头
     */
    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }

    /**
     * 获取HTTP响应头对应的值。<br>
     *
     * @param key -
     * @return -
     */
    public String getHeaderValue(String key) {
        // Looks the header up with an exact Map.get on the key. When a header has several values,
        // only the first is returned.
        List<String> list = responseHeaders == null ? null : responseHeaders.get(key);

        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }

        return null;
    }

    /**
     * 获取内容长度。<br>
     *
     * @return 获取内容长度。<br>
     */
    public long getContentLength() {
        String length = getHeaderValue("Content-Length");

        if (length != null) {
            // Passes -1 as MathUtils.parseLong's default, the same value returned when the header
            // is absent; for example, "512" gives 512.
            return MathUtils.parseLong(length, -1);
        }

        return -1;
    }

    /**
     * 监测是否需要取消本次http连接
     */
    protected void abortCheckup() {
        HttpContext context = httpContext;
        if (context != null) {
            context.abortCheckup();
        }
    }

    @Override
    public String toString() {
        return String.valueOf(statusCode);
    }
}
