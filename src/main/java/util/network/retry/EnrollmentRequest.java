package util.network.retry;

import java.util.HashMap;
import java.util.Map;

import util.bytes.ByteUtils;

// An HTTP request to the enrollment server; its body is wiped once the request is done with.
public class EnrollmentRequest {
    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private byte[] body;

    public EnrollmentRequest(String url, String method, Map<String, String> headers, byte[] body) {
        this.url = url;
        this.method = method;
        this.headers = headers == null ? new HashMap<>() : headers;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    public synchronized void release() {
        ByteUtils.wipe(body);
        body = null;
    }

    public void finish() {
        release();
    }
}
