// Stand-in for the mobile-services SDK's HTTP request body: bytes with a content type.
package com.huawei.hms.framework.network.restclient.hwhttp;

public class RequestBody {
    private final String contentType;
    private final byte[] body;

    private RequestBody(String contentType, byte[] body) {
        this.contentType = contentType;
        this.body = body == null ? new byte[0] : body;
    }

    public static RequestBody create(String contentType, byte[] body) {
        return new RequestBody(contentType, body);
    }

    public String contentType() {
        return contentType;
    }

    public long contentLength() {
        return body.length;
    }

    public byte[] body() {
        return body;
    }
}
