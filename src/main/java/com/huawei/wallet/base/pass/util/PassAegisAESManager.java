/*
 * Wraps AesCbc string encryption and decryption for pass data. It uses either the shared
 * persistent key from CommonAegisAESManager or a key the caller supplies. One instance is shared
 * through a holder class, and getAesKey builds a hex string by bit-rotating fixed hex segments.
 */
package com.huawei.wallet.base.pass.util;

import com.huawei.secure.android.common.encrypt.aes.AesCbc;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.crypto.AES;

/**
 * Pass SDK AesManager
 */
public class PassAegisAESManager {
    /**
     * Holder class: the JVM creates INSTANCE on the first getInstance call, and class
     * initialization runs it once across threads.
     */
    static class Singletone {
        public static final PassAegisAESManager INSTANCE = new PassAegisAESManager();

        private Singletone() {
        }
    }

    public static PassAegisAESManager getInstance() {
        return Singletone.INSTANCE;
    }

    public String encryptAegisPersistent(String value) {
        LogC.i("PassAegisAESManager", "encryptAegisPersistent enter", false);
        return AesCbc.encrypt(value, getPersistentAesKey());
    }

    public String encryptAegisKeyAndIvPersistent(String value) {
        LogC.i("PassAegisAESManager", "encryptAegisKeyAndIvPersistent enter", false);
        // Uses the same key and call as the one-argument encryptAegisPersistent, so its output
        // also decrypts with descryptAegisPersistent(String).
        return AesCbc.encrypt(value, getPersistentAesKey());
    }

    public String encryptAegisPersistent(String value, String aesKey) {
        LogC.i("PassAegisAESManager", "encryptAegisPersistent enter", false);
        return AesCbc.encrypt(value, aesKey);
    }

    public String descryptAegisPersistent(String encrypted, String aesKey) {
        LogC.i("PassAegisAESManager", "descryptAegisPersistent enter", false);
        return AesCbc.decrypt(encrypted, aesKey);
    }

    public String descryptAegisPersistent(String encrypted) {
        LogC.i("PassAegisAESManager", "descryptAegisPersistent enter", false);
        return AesCbc.decrypt(encrypted, getPersistentAesKey());
    }

    /**
     * Protected so a subclass can supply another key; each one-argument encrypt or decrypt call
     * reads it afresh.
     */
    protected String getPersistentAesKey() {
        return CommonAegisAESManager.getInstance().getPersistentAesKey();
    }

    public String getAesKey() {
        String firstString = recycleLeftMoveBit("00000000", 5);
        String secondString = recycleLeftMoveBit("000000", 7);
        String thirdString = recycleLeftMoveBit("000000", 6);
        String fouthString = recycleLeftMoveBit("000000", 5);
        String fifthString = recycleLeftMoveBit("000000", 4);
        return firstString + secondString + thirdString + fouthString + fifthString;
    }

    protected String recycleLeftMoveBit(String str, int leftMove) {
        if (str == null) {
            return str;
        }
        // A shift of 8 or more returns the input unchanged. A shift of 0 also leaves each byte as
        // it was, because the right shift by 8 yields 0.
        if (leftMove >= 8) {
            return str;
        }
        byte[] input = AES.asBin(str);
        int length = input.length;
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            // Rotates each byte left with wraparound, and the cast to byte drops bits above the
            // eighth. Example: 0x81 rotated by 1 gives 0x02 | 0x01 = 0x03.
            int and1 = (input[i] & 255) << leftMove;
            int andNot1 = (input[i] & 255) >>> (8 - leftMove);
            result[i] = (byte) (and1 | andNot1);
        }
        String stringResult = AES.asHex(result);
        return stringResult;
    }
}
