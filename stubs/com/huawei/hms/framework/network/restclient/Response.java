// Stand-in for the mobile-services SDK's REST client response: the converted body, or the raw
// error body for a non-2xx answer.
package com.huawei.hms.framework.network.restclient;

public class Response<T> {
    private final int code;
    private final String message;
    private final Headers headers;
    private final T body;
    private final byte[] errorBody;
    private final com.huawei.hms.framework.network.restclient.hwhttp.Response rawResponse;

    Response(com.huawei.hms.framework.network.restclient.hwhttp.Response raw, T body, byte[] errorBody) {
        this.rawResponse = raw;
        this.code = raw.getCode();
        this.message = raw.getMessage();
        this.headers = raw.getHeaders();
        this.body = body;
        this.errorBody = errorBody;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Headers getHeaders() {
        return headers;
    }

    public T getBody() {
        return body;
    }

    public byte[] getErrorBody() {
        return errorBody;
    }

    /** The HTTP answer this was converted from. */
    public com.huawei.hms.framework.network.restclient.hwhttp.Response getRawResponse() {
        return rawResponse;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public boolean isOK() {
        return code == 200;
    }
}
