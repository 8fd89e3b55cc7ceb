// Stand-in for the mobile-services SDK's network kit response body.
package com.huawei.hms.network.httpclient;

import java.io.IOException;

public class ResponseBody {
    private final byte[] bytes;

    public ResponseBody(byte[] bytes) {
        this.bytes = bytes == null ? new byte[0] : bytes;
    }

    public byte[] bytes() throws IOException {
        return bytes;
    }
}
