package com.huawei.hvi.ability.component.http.transport;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Turns an http response (status, headers, body stream) into a result.
 */
public interface IHttpResponseParser<T> {
    void doHeader(int statusCode, Map<String, List<String>> responseHeaders);

    T doParse(HttpContext httpContext, InputStream in, String charset) throws IOException;

    String getResponseBody();

    long getResponseBodySize();
}
