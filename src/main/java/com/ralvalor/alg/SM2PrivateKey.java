package com.ralvalor.alg;

/** SM2 private key: the scalar d, 32 bytes, big-endian; XdjaCrypto fills it. */
public class SM2PrivateKey {
    public byte[] d = new byte[32];
}
