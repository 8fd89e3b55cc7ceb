package com.ralvalor.alg;

/** RSA public key (modulus and public exponent, big-endian); XdjaCrypto fills it. */
public class RSAPublicKey {
    public byte[] modulus;
    public byte[] publicExponent;
}
