// Stand-in for the mobile-services SDK's network kit response: the converted body, or the raw
// error body for a non-2xx answer.
package com.huawei.hms.network.httpclient;

public class Response<T> {
    private final int code;
    private final String message;
    private final T body;
    private final ResponseBody errorBody;

    public Response(int code, String message, T body, ResponseBody errorBody) {
        this.code = code;
        this.message = message;
        this.body = body;
        this.errorBody = errorBody;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getBody() {
        return body;
    }

    public ResponseBody getErrorBody() {
        return errorBody;
    }
}
