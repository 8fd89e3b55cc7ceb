/*
 * Stand-in for the location library's HTTP response: status code, headers and body.
 */
package com.huawei.location.lite.common.http.adapter;

import java.util.List;
import java.util.Map;

public class ResponseAdapter {
    private final int code;
    private final Map<String, List<String>> headers;
    private final byte[] body;

    public ResponseAdapter(int code, Map<String, List<String>> headers, byte[] body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }
}
