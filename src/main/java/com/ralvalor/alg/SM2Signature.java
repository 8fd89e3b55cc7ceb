package com.ralvalor.alg;

/** SM2 signature: the values r and s, 32 bytes each, big-endian; XdjaCrypto fills it. */
public class SM2Signature {
    public byte[] r = new byte[32];
    public byte[] s = new byte[32];
}
