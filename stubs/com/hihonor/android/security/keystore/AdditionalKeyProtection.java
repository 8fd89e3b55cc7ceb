// Stand-in for the Honor key store's AdditionalKeyProtection: extra protection for a stored key
// (which biometric must authorise its use).
package com.hihonor.android.security.keystore;

import java.security.KeyStore;

public final class AdditionalKeyProtection implements KeyStore.ProtectionParameter {
    private final int biometricType;
    private final boolean biometricRequired;

    private AdditionalKeyProtection(int biometricType, boolean biometricRequired) {
        this.biometricType = biometricType;
        this.biometricRequired = biometricRequired;
    }

    public int getBiometricType() {
        return biometricType;
    }

    public boolean isBiometricAuthenticationRequired() {
        return biometricRequired;
    }

    public static final class Builder {
        private int biometricType;
        private boolean biometricRequired;

        public Builder setBiometricAuthenticationRequired(int type, boolean required) {
            biometricType = type;
            biometricRequired = required;
            return this;
        }

        public AdditionalKeyProtection build() {
            return new AdditionalKeyProtection(biometricType, biometricRequired);
        }
    }
}
