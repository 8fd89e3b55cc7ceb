/*
 * Stand-in for the user credential service's app authentication. It needs an issued
 * credential, which the stand-in service never issues: building fails with
 * SERVICE_NOT_AVAILABLE.
 */
package com.huawei.wisesecurity.ucs.credential;

import android.content.Context;

import com.huawei.wisesecurity.ucs.common.exception.UcsException;
import com.huawei.wisesecurity.ucs.credential.crypto.signer.CredentialSignAlg;

public class AppAuthticationClient {
    private AppAuthticationClient() {
    }

    public String getAppAuthtication() throws UcsException {
        throw new UcsException(CredentialClient.SERVICE_NOT_AVAILABLE, "credential service not available");
    }

    public static class Builder {
        public Builder context(Context context) {
            return this;
        }

        public Builder credential(Credential credential) {
            return this;
        }

        public Builder extra(String extra) {
            return this;
        }

        public Builder alg(CredentialSignAlg alg) {
            return this;
        }

        public AppAuthticationClient build() throws UcsException {
            throw new UcsException(CredentialClient.SERVICE_NOT_AVAILABLE, "credential service not available");
        }
    }
}
