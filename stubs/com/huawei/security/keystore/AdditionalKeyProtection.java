/*
 * Stand-in for the ROM hardware keystore's extra key protection (biometric binding).
 */
package com.huawei.security.keystore;

import java.security.KeyStore;

public class AdditionalKeyProtection implements KeyStore.ProtectionParameter {
    private AdditionalKeyProtection() {
    }

    public static class Builder {
        public Builder setBiometricAuthenticationRequired(int biometricType, boolean required) {
            return this;
        }

        public AdditionalKeyProtection build() {
            return new AdditionalKeyProtection();
        }
    }
}
