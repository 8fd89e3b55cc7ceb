/*
 * Stand-in for the ROM hardware keystore's key generation parameters.
 */
package com.huawei.security.keystore;

import java.security.spec.AlgorithmParameterSpec;
import java.util.Date;

public class HwKeyGenParameterSpec implements AlgorithmParameterSpec {
    private HwKeyGenParameterSpec() {
    }

    public static class Builder {
        public Builder(String alias, int purposes) {
        }

        public Builder setDigests(String... digests) {
            return this;
        }

        public Builder setSignaturePaddings(String... paddings) {
            return this;
        }

        public Builder setCertificateNotBefore(Date date) {
            return this;
        }

        public Builder setCertificateNotAfter(Date date) {
            return this;
        }

        public Builder setAttestationChallenge(byte[] challenge) {
            return this;
        }

        public Builder setUserAuthenticationRequired(boolean required) {
            return this;
        }

        public Builder setIsAddtionalProtectionAllowed(boolean allowed) {
            return this;
        }

        public HwKeyGenParameterSpec build() {
            return new HwKeyGenParameterSpec();
        }
    }
}
