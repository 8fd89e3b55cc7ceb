/*
 * Creates SM4 ciphers from the shared DefaultCipherFactory, using whatever default provider name
 * SecurityProviders holds at call time. It also defines an SM4 SecretKey wrapper, a key entry with
 * a fixed version, and a Builder that fills the inherited fields. The Builder starts with SM4_CBC,
 * work key index 0 and the WALLET_SYS codec. Whichever of withKey, withSecretKeyEntry or
 * withSysWorkKey runs last sets isUseWorkKey.
 */
package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

import java.security.InvalidKeyException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * Sm4Cryptor
 * 
 *
 */
public class Sm4Cryptor extends BaseCipherCryptor {
    @Override
    public Cipher newCipher(String transformation) throws CipherException {
        // The default provider name is read on each call, so a later setDefaultProviderName
        // affects only ciphers created after it.
        return DefaultCipherFactory.getInstance().newCipher(transformation, SecurityProviders.getDefaultProviderName());
    }

    public static class SM4Key implements SecretKey {

        /**
         * serialVersionUID
         */
        static final long serialVersionUID = -4795878709595146953L;

        private static final int MIN_SM4_KEY_LENGTH = 8;

        /**
         * key
         */
        private final byte[] key;

        /**
         * construction
         * 
         * @param key sm4 key
         */
        public SM4Key(byte[] key) throws InvalidKeyException {
            // A null key or one shorter than 8 bytes throws; a 16-byte key passes.
            if (key == null || key.length < MIN_SM4_KEY_LENGTH) {
                throw new InvalidKeyException("Wrong key size, min key size is 8.");
            }

            // Copies into a new array, so later changes to the caller's buffer do not alter the
            // stored key.
            this.key = new byte[key.length];
            System.arraycopy(key, 0, this.key, 0, key.length);
        }

        @Override
        public String getAlgorithm() {
            return "SM4-CBC";
        }

        @Override
        public byte[] getEncoded() {
            // Returns a clone, so callers cannot modify the stored key bytes.
            return this.key.clone();
        }

        @Override
        public String getFormat() {
            return "RAW";
        }
    }

    /**
     * Wraps one SM4Key made at construction; getSecretKey ignores the requested version, and
     * getVersion always reports LEGACY_VERSION, which is 0.
     */
    public static class Sm4SecretKey implements SecretKeyEntry {
        SecretKey secretKey;

        public Sm4SecretKey(byte[] key) throws InvalidKeyException {
            this.secretKey = new SM4Key(key);
        }

        @Override
        public SecretKey getSecretKey(int version) throws KeyProviderException {
            return this.secretKey;
        }

        @Override
        public int getVersion() throws KeyProviderException {
            return KeyVersion.LEGACY_VERSION;
        }

    }

    public static class Builder {

        private SecurityAlg securityAlg = Sm4Alg.SM4_CBC;

        private boolean isUseWorkKey = true;

        private int workKeyIndex;

        private SecretKeyEntry secretKeyEntry;

        private CipherTextCodec legacyCipherTextCodec = CipherTextCodec.WALLET_SYS;

        /**
         * build Sm4Cryptor
         */
        public Sm4Cryptor build() {
            // Copies the builder's current settings into a new cryptor, so reassigning builder
            // fields afterwards does not change a cryptor already built.
            Sm4Cryptor cryptor = new Sm4Cryptor();
            cryptor.securityAlg = this.securityAlg;
            cryptor.secretKeyEntry = this.secretKeyEntry;
            cryptor.legacyCipherTextCodec = this.legacyCipherTextCodec;
            cryptor.isUseWorkKey = this.isUseWorkKey;
            cryptor.workKeyIndex = this.workKeyIndex;
            return cryptor;

        }

        /**
         * set securityAlg
         * 
         * @param securityAlg securityAlg
         */
        public Builder withAlg(SecurityAlg securityAlg) {
            this.securityAlg = securityAlg;
            return this;
        }

        /**
         * set key
         * 
         * @param key key
         */
        public Builder withKey(byte[] key) throws InvalidKeyException {
            // The key is validated here, so a short or null key fails while configuring, and
            // giving an explicit key turns the work key off.
            this.secretKeyEntry = new Sm4SecretKey(key);
            this.isUseWorkKey = false;
            return this;
        }

        /**
         * set legacyCipherTextCodec
         * 
         * @param legacyCipherTextCodec legacyCipherTextCodec
         */
        public Builder withLegacyCipherTextCodec(CipherTextCodec legacyCipherTextCodec) {
            this.legacyCipherTextCodec = legacyCipherTextCodec;
            return this;
        }

        /**
         * set secretkeyEntry
         * 
         * @param secretkeyEntry secretkeyEntry
         */
        public Builder withSecretKeyEntry(SecretKeyEntry secretkeyEntry) {
            this.secretKeyEntry = secretkeyEntry;
            this.isUseWorkKey = false;
            return this;
        }

        /**
         * set workKeyIndex used key
         * 
         * @param workKeyIndex workKeyIndex
         */
        public Builder withSysWorkKey(int workKeyIndex) {
            // Turns the work key back on but leaves any earlier secretKeyEntry in place; only
            // isUseWorkKey records the switch.
            this.isUseWorkKey = true;
            this.workKeyIndex = workKeyIndex;
            return this;
        }
    }
}
