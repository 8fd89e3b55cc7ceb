package com.ralvalor.alg;

/** SM2 public key: the affine point (x, y), 32 bytes each, big-endian; XdjaCrypto fills it. */
public class SM2PublicKey {
    public byte[] x = new byte[32];
    public byte[] y = new byte[32];
}
