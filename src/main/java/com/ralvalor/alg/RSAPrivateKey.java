package com.ralvalor.alg;

/** RSA private key (modulus, public and private exponent, big-endian); XdjaCrypto fills it. */
public class RSAPrivateKey {
    public byte[] modulus;
    public byte[] publicExponent;
    public byte[] privateExponent;
}
