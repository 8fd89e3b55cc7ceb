/*
 * SM4 symmetric cryptor whose Cipher objects come from DefaultCipherFactory using the provider
 * name currently set in SecurityProviders. Builder gathers algorithm, codec and key settings and
 * copies them into a new instance on build; Sm4SecretKey wraps raw bytes in an SM4Key so they can
 * serve as a SecretKeyEntry.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

import java.security.InvalidKeyException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * 基于SM4的对称加解密工具
 * 
 */
public class Sm4Cryptor extends BaseCipherCryptor
{
    @Override
    public Cipher getCipher(String alg) throws CipherException
    {
        // The default provider name is read on every call, so a change through
        // setDefaultProviderName affects all later ciphers.
        return DefaultCipherFactory.getInstance()
            .newCipher(alg, SecurityProviders.getDefaultProviderName());
    }
    
    /** 基于SM4算法的密钥基类 */
    public static class Sm4SecretKey implements SecretKeyEntry
    {
        public SecretKey secretKey;
        
        public Sm4SecretKey(byte[] k) throws InvalidKeyException
        {
            secretKey = new SM4Key(k);
        }
        
        /**
         * 获取SecretKey
         * 
         * @param version int
         * @return SecretKey
         * @throws KeyProviderException KeyProviderException
         */
        @Override
        public SecretKey getSecretKey(int version) throws KeyProviderException
        {
            // The version argument is ignored; every version maps to the one key given at
            // construction.
            return secretKey;
        }
        
        /**
         * 获取版本号
         * 
         * @return int
         * @throws KeyProviderException KeyProviderException
         */
        @Override
        public int getVersion() throws KeyProviderException
        {
            // Always reports version 0, the same value as KeyVersion.DEFAULT_VERSION.
            return 0;
        }
    }
    
    /** Builder构造类 */
    public static class Builder
    {
        public SecretKeyEntry keyEntry;
        
        public CipherTextCodec codec = CipherTextCodec.DEFAULT;
        
        /**
         * Defaults are SM4-CBC, CipherTextCodec.DEFAULT, and key-version mode on with version 0.
         */
        public SecurityAlg alg = Sm4Alg.SM4_CBC;
        
        public boolean useKeyVersion = true;
        
        public int keyVersion;
        
        /**
         * 设置算法
         * 
         * @param alg 算法
         * @return Builder
         */
        public Builder withAlgorithm(SecurityAlg alg)
        {
            this.alg = alg;
            return this;
        }
        
        /**
         * 根据Key创建KeyEntry
         * 
         * @param secretKey Key
         * @return Builder
         * @throws InvalidKeyException InvalidKeyException
         */
        public Builder withSecretKey(byte[] secretKey) throws InvalidKeyException
        {
            this.keyEntry = new Sm4SecretKey(secretKey);
            // Call order matters: withSecretKey or withKeyEntry switch key-version mode off, but a
            // later withKeyVersion turns it back on, so withSecretKey(k).withKeyVersion(2) ends
            // with useKeyVersion true, version 2 and the key still set.
            useKeyVersion = false;
            return this;
        }
        
        /**
         * 设置Codec
         * 
         * @param newCodec Codec
         * @return Builder
         */
        public Builder withCodec(CipherTextCodec newCodec)
        {
            this.codec = newCodec;
            return this;
        }
        
        /**
         * 设置KeyEntry，注意当设置了KeyEntry，将不再支持密钥轮转
         * 
         * @param keyEntry KeyEntry
         * @return Builder
         */
        public Builder withKeyEntry(SecretKeyEntry keyEntry)
        {
            this.keyEntry = keyEntry;
            this.useKeyVersion = false;
            return this;
        }
        
        /**
         * 设置密钥版本，并启用密钥版本
         * 
         * @param keyIndex 密钥版本
         * @return Builder
         */
        public Builder withKeyVersion(int keyIndex)
        {
            this.useKeyVersion = true;
            this.keyVersion = keyIndex;
            return this;
        }
        
        /**
         * 构造Sm4Cryptor
         * 
         * @return Sm4Cryptor
         */
        public Sm4Cryptor build()
        {
            // No setting is validated here; a null keyEntry is copied as it stands, and
            // useKeyVersion and keyVersion go into useKeyStore and keyIndex.
            Sm4Cryptor sm4Cryptor = new Sm4Cryptor();
            sm4Cryptor.alg = this.alg;
            sm4Cryptor.key = this.keyEntry;
            sm4Cryptor.codec = this.codec;
            sm4Cryptor.useKeyStore = useKeyVersion;
            sm4Cryptor.keyIndex = keyVersion;
            return sm4Cryptor;
        }
    }
    
    /** 基于SM4算法的密钥 */
    public static class SM4Key implements SecretKey
    {
        static final long serialVersionUID = -4795878709595146953L;
        
        // 最小密钥长度
        public static final int MIN_KEY_SIZE = 8;
        
        public final byte[] keyBytes;
        
        public SM4Key(byte[] encoded) throws InvalidKeyException
        {
            // Only a lower bound is checked: 7 bytes are rejected, 8 or 16 bytes are accepted, and
            // no upper limit applies.
            if (encoded == null || encoded.length < MIN_KEY_SIZE)
            {
                throw new InvalidKeyException("Wrong key size, min key size is " + MIN_KEY_SIZE + '.');
            }
            // The input is copied and getEncoded returns a clone, so neither the caller's array
            // nor a returned array can alter the stored key.
            this.keyBytes = new byte[encoded.length];
            System.arraycopy(encoded, 0, keyBytes, 0, encoded.length);
        }
        
        @Override
        public String getAlgorithm()
        {
            return "SM4-CBC";
        }
        
        @Override
        public String getFormat()
        {
            return "RAW";
        }
        
        /**
         * Returns a copy of the key.
         */
        @Override
        public byte[] getEncoded()
        {
            return keyBytes.clone();
        }
    }
}
