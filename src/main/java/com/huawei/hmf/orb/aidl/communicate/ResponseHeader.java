package com.huawei.hmf.orb.aidl.communicate;

import com.huawei.hmf.orb.IMessageEntity;

/**
 * The status sent back with a remote response: 0 for success, else the error code.
 */
public class ResponseHeader implements IMessageEntity {
    public int statusCode;

    public ResponseHeader() {
    }

    public ResponseHeader(int statusCode) {
        this.statusCode = statusCode;
    }
}
