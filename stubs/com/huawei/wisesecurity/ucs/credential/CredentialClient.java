/*
 * Stand-in for the user credential service's client. The credential server is not rebuilt here:
 * every request fails with SERVICE_NOT_AVAILABLE.
 */
package com.huawei.wisesecurity.ucs.credential;

import android.content.Context;

import com.huawei.wisesecurity.ucs.common.exception.UcsException;

public class CredentialClient {
    /** The credential service cannot be reached. */
    public static final long SERVICE_NOT_AVAILABLE = 1001L;

    private CredentialClient() {
    }

    public Credential applyCredentialByEC(String businessName) throws UcsException {
        throw new UcsException(SERVICE_NOT_AVAILABLE, "credential service not available");
    }

    public Credential genCredentialFromString(String credential) throws UcsException {
        throw new UcsException(SERVICE_NOT_AVAILABLE, "credential service not available");
    }

    public static class Builder {
        public Builder context(Context context) {
            return this;
        }

        public Builder serCountry(String country) {
            return this;
        }

        public Builder networkRetryTime(int retryTime) {
            return this;
        }

        public Builder networkTimeOut(int timeOut) {
            return this;
        }

        public Builder appId(String appId) {
            return this;
        }

        public CredentialClient build() throws UcsException {
            return new CredentialClient();
        }
    }
}
