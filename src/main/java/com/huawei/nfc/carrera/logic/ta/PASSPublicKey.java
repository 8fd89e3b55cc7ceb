/*
 * Holds an RSA public key's modulus and exponent bytes together with the transId that
 * getPassPublicKey pairs them with. Arrays are copied on the way in and on the way out, so neither
 * side's later changes to its own array reach the other.
 */
package com.huawei.nfc.carrera.logic.ta;

import java.util.Arrays;

public class PASSPublicKey {
    public byte[] modulus;
    public byte[] publicExponent;
    public byte[] transId;

    /**
     * A null argument leaves its field null.
     */
    public PASSPublicKey(byte[] modulus, byte[] publicExponent, byte[] transId) {
        if (modulus != null) {
            this.modulus = modulus.clone();
        }
        if (publicExponent != null) {
            this.publicExponent = publicExponent.clone();
        }
        if (transId != null) {
            this.transId = transId.clone();
        }
    }

    /**
     * Each getter returns a fresh copy, or an empty array when the field is null, so callers never
     * receive null.
     */
    public byte[] getModulus() {
        if (this.modulus != null) {
            return Arrays.copyOf(this.modulus, this.modulus.length);
        }
        return new byte[0];
    }

    public byte[] getPublicExponent() {
        if (this.publicExponent != null) {
            return Arrays.copyOf(this.publicExponent, this.publicExponent.length);
        }
        return new byte[0];
    }

    public byte[] getTransId() {
        if (this.transId != null) {
            return Arrays.copyOf(this.transId, this.transId.length);
        }
        return new byte[0];
    }
}
