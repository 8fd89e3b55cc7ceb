// Stand-in for the module framework's remote part (com.huawei.hmf.orb.aidl.request): the answer to
// a remote call.
package com.huawei.hmf.orb.aidl.request;

import com.huawei.hmf.services.codec.Variant;

public final class InvokeService {
    private InvokeService() {
    }

    public static class Response {
        public final int code;

        /** The return value; on failure, the error code. */
        public final Variant ret;

        public Response(int code, Variant ret) {
            this.code = code;
            this.ret = ret;
        }

        public boolean isSuccessful() {
            return code == 0;
        }
    }
}
