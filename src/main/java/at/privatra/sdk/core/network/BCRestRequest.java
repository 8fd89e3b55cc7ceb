package at.privatra.sdk.core.network;

import java.util.Map;

/** One REST call: path below the root URL (null for the root itself), method, headers and body fields. */
public class BCRestRequest {
    private final String path;
    private final BCRestRequestMethod method;
    private final Map<String, String> headers;
    private final Map<String, Object> body;
    private final BCRestRequestCertificateSpec certificateSpec;

    public BCRestRequest(String path, BCRestRequestMethod method, Map<String, String> headers,
            Map<String, Object> body, BCRestRequestCertificateSpec certificateSpec) {
        this.path = path;
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.certificateSpec = certificateSpec;
    }

    public BCRestRequest(String path, BCRestRequestMethod method, Map<String, String> headers, Map<String, Object> body) {
        this(path, method, headers, body, null);
    }

    public String getPath() {
        return path;
    }

    public BCRestRequestMethod getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, Object> getBody() {
        return body;
    }

    public BCRestRequestCertificateSpec getCertificateSpec() {
        return certificateSpec;
    }
}
