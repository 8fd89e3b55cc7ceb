/*
 * Adds response headers and a message to Failure; HttpHelper fills the message with the body text,
 * an error label or a header value, and returns this object for every request.
 */
package com.huawei.oto.util.protocol.http;

import com.huawei.oto.util.protocol.failure.Failure;

import java.util.List;
import java.util.Map;

/** http 协议失败 */
public class HttpFailure extends Failure {

    public Map<String, List<String>> headers;

    public String message;

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }


    public String getMessage() {
        return message;
    }


    public void setMessage(String message) {
        this.message = message;
    }


}
