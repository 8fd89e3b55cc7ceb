/*
 * Wraps two AES cipher instances with no padding and exposes the three block operations the digit
 * cipher needs: single ECB encryption, a CBC-MAC chained by hand through ECB, and the last block
 * of a CBC encryption with a zero IV. Every method checks for a non-null AES key and an input of 1
 * to 4096 bytes before any cipher work. Each call initializes the shared Cipher again, so nothing
 * carries over from one call to the next. The cipher objects belong to the one instance, so
 * callers sharing an instance also share them.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.util.fpe;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

class Ciphers {
    /**
     * Created once in the constructor. A missing algorithm or padding becomes an unchecked
     * RuntimeException, so construction never throws checked exceptions.
     */
    public Cipher cbcCipher;
    public Cipher ecbCipher;

    public Ciphers() {
        try {
            this.ecbCipher = Cipher.getInstance("AES/ECB/NoPadding");
            this.cbcCipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * With NoPadding, any length that is not a multiple of 16 makes doFinal throw
     * IllegalBlockSizeException, which is rethrown as a RuntimeException. A 16-byte input gives
     * one 16-byte block.
     */
    public byte[] encryptEcb(SecretKey secretKey, byte[] bytes) throws InvalidKeyException {
        if (secretKey == null) {
            throw new NullPointerException("secretKey must not be null");
        } else if (!secretKey.getAlgorithm().equals("AES")) {
            throw new InvalidKeyException("secretKey must be an AES key");
        } else if (bytes == null) {
            throw new NullPointerException("X must not be null");
        } else if (bytes.length < 1 || bytes.length > 4096) {
            throw new IllegalArgumentException("The length of X is not within the permitted range of 1..4096: " + bytes.length);
        } else {
            try {
                this.ecbCipher.init(Cipher.ENCRYPT_MODE, secretKey);
                return this.ecbCipher.doFinal(bytes);
            } catch (IllegalBlockSizeException | BadPaddingException exception) {
                throw new RuntimeException(exception);
            }
        }
    }

    // CBC-MAC over whole 16-byte blocks, chained manually through the ECB cipher.
    public byte[] cbcMac(SecretKey secretKey, byte[] bytes) throws InvalidKeyException {
        if (secretKey == null) {
            throw new NullPointerException("secretKey must not be null");
        } else if (!secretKey.getAlgorithm().equals("AES")) {
            throw new InvalidKeyException("secretKey must contain an AES key");
        } else if (bytes == null) {
            throw new NullPointerException("X must not be null");
        } else if (bytes.length < 1 || bytes.length > 4096) {
            throw new IllegalArgumentException("The length of X is not within the permitted range of 1..4096: " + bytes.length);
        } else {
            // Integer division drops a trailing partial block, so 40 bytes are processed as two
            // blocks. Input shorter than 16 bytes returns the starting value unchanged.
            int blockCount = bytes.length / 16;
            byte[] mac = Common.bitString(false, 16 * 8);
            for (int i = 0; i < blockCount; i++) {
                byte[] block = Arrays.copyOfRange(bytes, i * 16, (i * 16) + 16);
                try {
                    this.ecbCipher.init(Cipher.ENCRYPT_MODE, secretKey);
                    // Each step encrypts the running value XORed with the next block, which chains
                    // the blocks the way CBC does.
                    mac = this.ecbCipher.doFinal(Common.xor(mac, block));
                } catch (IllegalBlockSizeException | BadPaddingException exception) {
                    throw new RuntimeException(exception);
                }
            }
            return mac;
        }
    }

    // Returns the last ciphertext block of an AES-CBC encryption with a zero IV.
    public byte[] encryptCbcZeroIv(SecretKey secretKey, byte[] bytes) throws InvalidKeyException {
        if (secretKey == null) {
            throw new NullPointerException("secretKey must not be null");
        } else if (!secretKey.getAlgorithm().equals("AES")) {
            throw new InvalidKeyException("secretKey must be an AES key");
        } else if (bytes == null) {
            throw new NullPointerException("bytes must not be null");
        } else if (bytes.length < 1 || bytes.length > 4096) {
            throw new IllegalArgumentException("The length of bytes is not within the permitted range of 1..4096: " + bytes.length);
        } else {
            try {
                // The fresh 16-byte array is all zero, so for whole-block input this gives the
                // same final block as cbcMac.
                this.cbcCipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(new byte[16]));
                byte[] encrypted = this.cbcCipher.doFinal(bytes);
                // Only the final 16 bytes are kept, because the chained value in the last block is
                // all the caller needs.
                return Arrays.copyOfRange(encrypted, encrypted.length - 16, encrypted.length);
            } catch (IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException exception) {
                throw new RuntimeException(exception);
            }
        }
    }
}
