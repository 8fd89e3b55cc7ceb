/*
 * Stand-in for the user credential service's signer. It needs an issued credential, which the
 * stand-in service never issues: building fails with SERVICE_NOT_AVAILABLE.
 */
package com.huawei.wisesecurity.ucs.credential.crypto.signer;

import com.huawei.wisesecurity.ucs.common.exception.UcsCryptoException;
import com.huawei.wisesecurity.ucs.common.exception.UcsException;
import com.huawei.wisesecurity.ucs.credential.Credential;
import com.huawei.wisesecurity.ucs.credential.CredentialClient;

public class CredentialSigner {
    private CredentialSigner() {
    }

    public SignHandler getSignHandler() throws UcsCryptoException {
        throw new UcsCryptoException(CredentialClient.SERVICE_NOT_AVAILABLE, "credential service not available");
    }

    public interface SignHandler {
        SignHandler from(byte[] data) throws UcsCryptoException;

        String signBase64Url() throws UcsCryptoException;
    }

    public static class Builder {
        public Builder withAlg(CredentialSignAlg alg) {
            return this;
        }

        public Builder withCredential(Credential credential) {
            return this;
        }

        public Builder withCredentialClient(CredentialClient client) {
            return this;
        }

        public CredentialSigner build() throws UcsException {
            throw new UcsException(CredentialClient.SERVICE_NOT_AVAILABLE, "credential service not available");
        }
    }
}
