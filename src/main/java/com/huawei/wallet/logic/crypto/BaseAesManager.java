package com.huawei.wallet.logic.crypto;

import android.text.TextUtils;

import com.huawei.secure.android.common.encrypt.aes.AesCbc;
import com.huawei.secure.android.common.util.HexUtil;

/**
 * AES-CBC with a hex key that each subclass builds. A subclass supplies the key under one of the
 * names getPersistentAesKey, getKey, buildKey or generateAesKey; each name hands on to the next.
 * Empty input, or a failure, gives "".
 */
public abstract class BaseAesManager {
    protected String getPersistentAesKey() {
        return getKey();
    }

    public String getKey() {
        return buildKey();
    }

    public String buildKey() {
        return generateAesKey();
    }

    public String generateAesKey() {
        throw new IllegalStateException(getClass().getName() + " supplies no AES key");
    }

    public String encrypt(String value) {
        return TextUtils.isEmpty(value) ? "" : AesCbc.encrypt(value, getPersistentAesKey());
    }

    public String decrypt(String value) {
        return TextUtils.isEmpty(value) ? "" : AesCbc.decrypt(value, getPersistentAesKey());
    }

    public String encryptPersistent(String value) {
        return encrypt(value);
    }

    public String descryptPersistent(String value) {
        return decrypt(value);
    }

    /**
     * Rotates each byte of a hex string left by leftMove bits (0 to 7) and returns it as hex.
     */
    protected String recycleLeftMoveBit(String hex, int leftMove) {
        if (hex == null || leftMove <= 0 || leftMove >= 8) {
            return hex;
        }
        byte[] input = HexUtil.c(hex);
        byte[] result = new byte[input.length];
        for (int i = 0; i < input.length; i++) {
            int value = input[i] & 0xFF;
            result[i] = (byte) ((value << leftMove) | (value >>> (8 - leftMove)));
        }
        return HexUtil.b(result);
    }

    protected String transformSegment(String hex, int leftMove) {
        return recycleLeftMoveBit(hex, leftMove);
    }

    protected String scramble(String hex, int leftMove) {
        return recycleLeftMoveBit(hex, leftMove);
    }
}
