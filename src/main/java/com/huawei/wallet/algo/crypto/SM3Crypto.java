package com.huawei.wallet.algo.crypto;

import org.bouncycastle.crypto.digests.SM3Digest;

/**
 * The SM3 hash (32 bytes).
 */
public class SM3Crypto {
    public byte[] sm3Digest(byte[] data) {
        SM3Digest digest = new SM3Digest();
        digest.update(data, 0, data.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return out;
    }
}
