// Stand-in for the mobile-services SDK's download answer: the HTTP code and headers (names in
// lower case).
package com.huawei.hms.framework.network.download;

import java.util.List;
import java.util.Map;

public class DownloadResponse {
    private final int code;
    private final Map<String, List<String>> headers;

    DownloadResponse(int code, Map<String, List<String>> headers) {
        this.code = code;
        this.headers = headers;
    }

    public int getCode() {
        return code;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }
}
