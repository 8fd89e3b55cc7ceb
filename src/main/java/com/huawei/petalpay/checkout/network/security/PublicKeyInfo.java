/*
 * Holds a cached public key with its index, secret type and the time it was stored, and decides
 * whether that cache is still usable. isValid only checks that a key is present, and isExpired
 * only checks age. A key can therefore be valid and expired at once.
 */
package com.huawei.petalpay.checkout.network.security;

import android.text.TextUtils;

public class PublicKeyInfo {

    /**
     * 公钥加密有效期时长，默认值30天
     * Unit  毫秒
     */
    public static final Long PUBLIC_KEY_INFO_CACHE_TIME = 30L * 24 * 60 * 60 * 1000;

    /**
     * 公钥加密有效期时长生效时间（默认是0，表示公钥信息过期）
     * Unit 毫秒
     */
    private long generateDate = 0L;
    /**
     * 密钥Index
     */
    private int keyIndex;
    /**
     * 密钥
     */
    private String publicKey;

    private String secretType;

    /**
     * 是否过期
     *
     * @return 是否过期
     */
    public boolean isExpired() {
        // The absolute value also treats a generateDate more than 30 days in the future as
        // expired. Example: stored 31 days ago gives 2,678,400,000 > 2,592,000,000, so the key is
        // expired.
        return Math.abs(System.currentTimeMillis() - generateDate) > PUBLIC_KEY_INFO_CACHE_TIME;
    }

    public boolean isValid() {
        // Empty and null keys are both invalid.
        return !TextUtils.isEmpty(publicKey);
    }

    public long getGenerateDate() {
        return this.generateDate;
    }

    public void setGenerateDate(long generateDate) {
        this.generateDate = generateDate;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getSecretType() {
        return secretType;
    }

    public void setSecretType(String secretType) {
        this.secretType = secretType;
    }
}
