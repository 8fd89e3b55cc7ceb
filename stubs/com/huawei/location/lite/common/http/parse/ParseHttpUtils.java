/*
 * Stand-in for the location library's conversions between its HTTP request/response and
 * OkHttp's.
 */
package com.huawei.location.lite.common.http.parse;

import com.huawei.location.lite.common.http.adapter.ResponseAdapter;
import com.huawei.location.lite.common.http.request.BaseRequest;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class ParseHttpUtils {
    private ParseHttpUtils() {
    }

    public static Request toOkRequest(BaseRequest request, Request.Builder builder) {
        builder.url(request.getUrl());
        if (request.getHeaders() != null) {
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        RequestBody body = request.getBody() == null ? null
            : RequestBody.create(request.getContentType() == null ? null : MediaType.parse(request.getContentType()),
                request.getBody());
        builder.method(request.getMethod(), body);
        return builder.build();
    }

    public static ResponseAdapter toResponseAdapter(Response response) throws IOException {
        byte[] body = response.body() == null ? null : response.body().bytes();
        return new ResponseAdapter(response.code(), response.headers().toMultimap(), body);
    }
}
