// Stand-in for the Honor key store's HwKeyGenParameterSpec: what a generated key pair is for and how
// its certificate is made.
package com.hihonor.android.security.keystore;

import java.security.spec.AlgorithmParameterSpec;
import java.util.Date;

public final class HwKeyGenParameterSpec implements AlgorithmParameterSpec {
    private final Builder builder;

    private HwKeyGenParameterSpec(Builder builder) {
        this.builder = builder;
    }

    public String getKeystoreAlias() {
        return builder.alias;
    }

    public int getPurposes() {
        return builder.purposes;
    }

    public static final class Builder {
        final String alias;
        final int purposes;
        String[] digests = new String[0];
        String[] signaturePaddings = new String[0];
        Date notBefore;
        Date notAfter;
        byte[] attestationChallenge;
        boolean userAuthenticationRequired;
        boolean additionalProtectionAllowed;

        public Builder(String alias, int purposes) {
            this.alias = alias;
            this.purposes = purposes;
        }

        public Builder setDigests(String... digests) {
            this.digests = digests.clone();
            return this;
        }

        public Builder setSignaturePaddings(String... paddings) {
            this.signaturePaddings = paddings.clone();
            return this;
        }

        public Builder setCertificateNotBefore(Date date) {
            this.notBefore = date;
            return this;
        }

        public Builder setCertificateNotAfter(Date date) {
            this.notAfter = date;
            return this;
        }

        public Builder setAttestationChallenge(byte[] challenge) {
            this.attestationChallenge = challenge == null ? null : challenge.clone();
            return this;
        }

        public Builder setUserAuthenticationRequired(boolean required) {
            this.userAuthenticationRequired = required;
            return this;
        }

        public Builder setIsAddtionalProtectionAllowed(boolean allowed) {
            this.additionalProtectionAllowed = allowed;
            return this;
        }

        public HwKeyGenParameterSpec build() {
            return new HwKeyGenParameterSpec(this);
        }
    }
}
